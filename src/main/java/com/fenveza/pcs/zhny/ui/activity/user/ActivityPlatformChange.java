/*
 * Screen for switching to another platform. onCreate sets up a list whose adapter is given
 * platforms, then requests the account's platforms and passes this activity to
 * PlatformChangeCallback for the reply. Tapping an entry whose status is "1" stores it as the
 * session's current platform and calls enterPlatform; entries with any other status do nothing.
 * enterPlatform acts only while the session is logged in: it starts ActivityLoading with the
 * platform id and finishes this screen.
 */
package com.fenveza.pcs.zhny.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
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
import com.agri.app.core.ui.activity.user.PlatformChangeCallback;
import com.agri.app.core.ui.adapter.user.PlatformChangeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityPlatformChange extends BaseActivity {

    public ListView platformList;
    public List<PlatformItem> platforms;
    public PlatformChangeAdapter platformAdapter;
    public ImageView platformIcon;
    public TextView platformName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_change);
        setTitle("平台切换");

        platformList = findViewById(R.id.list);
        platformIcon = findViewById(R.id.platform_icon);
        platformName = findViewById(R.id.platform_name);

        platforms = new ArrayList<>();
        platformAdapter = new PlatformChangeAdapter(this, platforms);
        platformAdapter.itemClickListener = new PlatformChangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PlatformInfo platform) {
                // The platform is stored in the session before enterPlatform runs, and it stays
                // stored even when enterPlatform does nothing because the session is not logged
                // in.
                if (platform.status.equals("1")) {
                    AppSession.getInstance().setCurrentPlatform(platform);

                    enterPlatform(platform.id);
                }
            }
        };
        platformList.setAdapter(platformAdapter);

        PlatformListRequest request = new PlatformListRequest();
        request.userId = AppSession.getInstance().getAccount().id;
        request.send(new PlatformChangeCallback(this));
    }

    /**
     * With no logged-in session nothing happens, and the user stays on this list.
     */
    public final void enterPlatform(String id) {
        if (AppSession.getInstance().isLoggedIn()) {
            c.g.e.a.h(ActivityPlatformChange.this);

            Intent intent = new Intent(ActivityPlatformChange.this, ActivityLoading.class);
            // CLEAR_TOP removes any activities above an existing ActivityLoading in the task, and
            // finish() drops this screen, so going back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The id travels under the key spelled "loding_name", and any reader of the extra must
            // use that same spelling.
            intent.putExtra("loding_name", id);
            startActivity(intent);
            finish();
        }
    }
}
