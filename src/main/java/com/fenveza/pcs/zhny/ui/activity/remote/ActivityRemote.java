/*
 * Remote monitoring screen with four MonitorPlayer views, a channel label that opens a drop-down
 * picker, and a device list backed by ChannelAdapter. onCreate wires the views and calls
 * loadChannels. loadChannels fetches the channel names, keeps selectedIndex in range and hands off
 * to updateChannelView. updateChannelView shows the chosen name (or the empty view), empties the
 * adapter's devices and sends a channel request whose ChannelLoadCallback gets the adapter and
 * that name. A pick in the popup goes through channelSelectListener, which stores the index and
 * runs updateChannelView again; onResume sends a device-list request and onStop halts every
 * player.
 */
package com.fenveza.pcs.zhny.ui.activity.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.view.MonitorPlayer;

import com.agri.app.core.common.listener.ChannelSelectListener;
import com.agri.app.core.net.api.ChannelListRequest;
import com.agri.app.core.net.api.ChannelListResponse;
import com.agri.app.core.net.api.SendControlRequest;
import com.agri.app.core.net.api.monitor.DeviceInfo;
import com.agri.app.core.net.api.monitor.DeviceListRequest;
import com.agri.app.core.net.callback.ResponseCallback;
import com.agri.app.core.ui.activity.base.BaseActivity;
import com.agri.app.core.ui.activity.base.ChannelItemClickListener;
import com.agri.app.core.ui.activity.remote.RemoteRefreshCallback;
import com.agri.app.core.ui.activity.remote.SendControlCallback;
import com.agri.app.core.ui.adapter.StringListAdapter;
import com.agri.app.core.ui.adapter.remote.ChannelAdapter;
import com.agri.app.core.ui.adapter.remote.ChannelLoadCallback;
import com.agri.app.core.manager.user.UserManager;
import com.agri.app.core.manager.session.AppSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityRemote extends BaseActivity {

    public TextView channelText;
    public List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Filled with the four player views in onCreate; onStop walks this list to stop each one.
     */
    public List<MonitorPlayer> players = new ArrayList<>();
    /**
     * Shared by the popup adapter and updateChannelView; loadChannels clears and refills it.
     */
    public List<String> channelNames = new ArrayList<>();
    /**
     * Index into channelNames, with -1 meaning nothing is chosen yet; loadChannels moves it to 0
     * when it is -1 or past the end of a non-empty list.
     */
    public int selectedIndex = -1;
    public View emptyView;
    public ListView deviceList;
    public ChannelAdapter deviceAdapter;

    /**
     * Only the channel label is handled; clicks on any other view fall through the switch and do
     * nothing.
     */
    public View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.channel_text:
                    // Drop-down list of the channel names, shown under the channel label
                    TextView anchor = channelText;
                    List<String> names = channelNames;
                    ChannelSelectListener listener = channelSelectListener;
                    View popupView = LayoutInflater.from(ActivityRemote.this).inflate(R.layout.popup_channel_list, null);
                    ListView popupList = (ListView) popupView.findViewById(R.id.popup_list);
                    popupList.setAdapter(new StringListAdapter(names));
                    popupList.setOnItemClickListener(new ChannelItemClickListener(ActivityRemote.this, anchor, names, listener));
                    // The last argument makes the window focusable, so it takes key and touch
                    // input while it is shown.
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_background));
                    // Giving the window the label's width lines the list up under the label, and
                    // showAsDropDown places it directly below with no offset.
                    int width = anchor.getWidth();
                    popupWindow.setWidth(width);
                    popupWindow.showAsDropDown(anchor, 0, 0);
                    break;
            }
        }
    };
    /**
     * Adds no methods of its own; onCreate assigns it to the device adapter.
     */
    public ChannelAdapter.Listener adapterListener = new ChannelAdapter.Listener() {
    };
    /**
     * The popup passes the chosen position as an Integer, which becomes selectedIndex before the
     * label and device list are refreshed.
     */
    public ChannelSelectListener channelSelectListener = new ChannelSelectListener() {
        @Override
        public void onClick(Object data) {
            selectedIndex = (Integer) data;
            updateChannelView();
        }
    };

    /**
     * Created during activity construction, so it is bound to that thread's looper; after normal
     * dispatch, every message ends with the loading indicator hidden, whatever the message holds.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            hideLoading();
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_channel_monitor);

        setTitle("远程监控");

        // The four players are gathered into one list so that onStop can treat them as a group.
        MonitorPlayer player1 = findViewById(R.id.player1);
        MonitorPlayer player2 = findViewById(R.id.player2);
        MonitorPlayer player3 = findViewById(R.id.player3);
        MonitorPlayer player4 = findViewById(R.id.player4);
        players = new ArrayList<>();
        players.add(player1);
        players.add(player2);
        players.add(player3);
        players.add(player4);

        channelText = findViewById(R.id.channel_text);
        emptyView = findViewById(R.id.empty_view);
        deviceList = findViewById(R.id.device_list);

        channelText.setOnClickListener(channelClickListener);

        deviceAdapter = new ChannelAdapter(this);
        deviceAdapter.listener = adapterListener;
        deviceList.setAdapter(deviceAdapter);

        // The first channel load starts here, while the device-list request is sent from onResume,
        // which follows onCreate.
        loadChannels();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, not just the first, so a device-list request
        // goes out each time the screen comes back; RemoteRefreshCallback receives this activity.
        DeviceListRequest request = new DeviceListRequest();
        request.userId = UserManager.instance().getUserInfo().id;
        request.token = AppSession.getInstance().getToken();
        request.key = AppSession.getInstance().getKey();
        request.send(new RemoteRefreshCallback(this));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both the list and each entry are checked, since findViewById returns null for an id
        // missing from the layout.
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                MonitorPlayer player = players.get(i);
                if (player != null) {
                    player.stopAndShowRetry();
                }
            }
        }
    }

    /**
     * Precondition: when channelNames is non-empty, selectedIndex is -1 or a valid index, which
     * loadChannels ensures after each load. With -1 the label shows an empty name, and
     * ChannelLoadCallback receives that empty name too.
     */
    public final void updateChannelView() {
        String userId = UserManager.instance().getUserInfo().id;
        String token = AppSession.getInstance().getToken();

        String channelName = "";
        if (channelNames.size() > 0) {
            if (selectedIndex >= 0) {
                channelName = channelNames.get(selectedIndex);
            }
            channelText.setVisibility(View.VISIBLE);
            channelText.setText(channelName);

            emptyView.setVisibility(View.GONE);
        } else {
            channelText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        ChannelListRequest request = new ChannelListRequest();
        request.userId = userId;
        request.token = token;
        request.code = AppSession.getInstance().getAccount().code;
        // The adapter's device list is emptied before the request is sent, so whatever
        // ChannelLoadCallback adds starts from an empty list.
        deviceAdapter.devices.clear();
        request.send(new ChannelLoadCallback(deviceAdapter, channelName));
    }

    public final void loadChannels() {
        String userId = UserManager.instance().getUserInfo().id;
        String token = AppSession.getInstance().getToken();

        // Emptied at once so no stale names remain while the request is pending; the response
        // clears the list again before refilling it.
        channelNames.clear();

        ChannelListRequest request = new ChannelListRequest();
        request.userId = userId;
        request.token = token;
        request.code = AppSession.getInstance().getAccount().code;
        request.send(new ResponseCallback<ChannelListResponse>() {
            @Override
            public void onResponse(ChannelListResponse response) {
                channelNames.clear();
                if (response != null) {
                    channelNames.addAll(response.names);
                    if (channelNames.size() > 0) {
                        // Clamp the selection: with selectedIndex 5 and a reply of three names, 5
                        // > 2, so the index resets to 0, while an index of 1 would be kept.
                        if (selectedIndex == -1 || selectedIndex > channelNames.size() - 1) {
                            selectedIndex = 0;
                        }
                    }
                }

                // Also runs for a null response, which leaves channelNames empty, so the label
                // hides and the empty view shows.
                updateChannelView();
            }
        });
    }

    /**
     * Static entry point that lets code holding the activity start a fresh channel load.
     */
    public static void reloadChannels(ActivityRemote activity) {
        activity.loadChannels();
    }

    /**
     * Sends one control command for a channel item: the item's id goes out as deviceId, along with
     * the command, the action and the session key, and SendControlCallback handles the reply with
     * this activity.
     */
    public static void sendControl(ActivityRemote activity, ChannelListResponse.Item item, String command, String action) {
        SendControlRequest request = new SendControlRequest();
        request.deviceId = item.id;
        request.command = command;
        request.action = action;
        request.key = AppSession.getInstance().getKey();
        request.send(new SendControlCallback(activity));
    }
}
