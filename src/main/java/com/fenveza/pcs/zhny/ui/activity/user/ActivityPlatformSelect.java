/*
 * Platform picker with no back view. onCreate builds a list over platforms, requests the account's
 * platforms with PlatformSelectCallback handling the reply, and hides the inherited backView.
 * Tapping an entry whose status is "1" saves it as the session's current platform and calls
 * enterPlatform. For a logged-in session, enterPlatform opens ActivityLoading with the platform
 * id, using NEW_TASK and CLEAR_TOP, and closes this screen.
 */
package com.fenveza.pcs.zhny.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.activity.loading.ActivityLoading;

import com.agri.app.core.manager.session.AppSession;
import com.agri.app.core.net.api.user.PlatformInfo;
import com.agri.app.core.net.api.user.PlatformItem;
import com.agri.app.core.net.api.user.PlatformListRequest;
import com.agri.app.core.ui.activity.base.BaseActivity;
import com.agri.app.core.ui.activity.user.PlatformSelectCallback;
import com.agri.app.core.ui.adapter.platform.PlatformSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityPlatformSelect extends BaseActivity {

    public ListView platformList;
    public List<PlatformItem> platforms;
    public PlatformSelectAdapter platformAdapter;
    public ImageView platformIcon;
    public TextView platformName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_select);
        setTitle("平台选择");

        platformList = findViewById(R.id.list);
        platformIcon = findViewById(R.id.platform_icon);
        platformName = findViewById(R.id.platform_name);

        platforms = new ArrayList<>();
        platformAdapter = new PlatformSelectAdapter(this, platforms);
        platformAdapter.itemClickListener = new PlatformSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PlatformInfo platform) {
                // Entries whose status is not "1" are ignored; the chosen entry is stored in the
                // session even if enterPlatform then does nothing.
                if (platform.status.equals("1")) {
                    AppSession.getInstance().setCurrentPlatform(platform);

                    enterPlatform(platform.id);
                }
            }
        };
        platformList.setAdapter(platformAdapter);

        PlatformListRequest request = new PlatformListRequest();
        request.userId = AppSession.getInstance().getAccount().id;
        request.send(new PlatformSelectCallback(this));
        // backView comes from BaseActivity, and hiding it leaves no back view in the title on this
        // screen.
        backView.setVisibility(View.GONE);
    }

    /**
     * A logged-out session does nothing here. Otherwise ActivityLoading starts with the id under
     * "loding_name", CLEAR_TOP removes any activities above an existing copy of it, and finish()
     * keeps this screen out of the back stack.
     */
    public final void enterPlatform(String id) {
        if (AppSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(ActivityPlatformSelect.this, ActivityLoading.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("loding_name", id);
            startActivity(intent);
            finish();
        }
    }
}
