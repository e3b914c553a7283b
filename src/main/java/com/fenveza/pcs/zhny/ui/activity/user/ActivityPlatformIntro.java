/*
 * Platform introduction screen: it finds the icon, title and detail views, shows the loading
 * indicator and sends an intro request with the session key, and PlatformIntroCallback, which
 * receives this activity, handles the reply.
 */
package com.fenveza.pcs.zhny.ui.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import com.agri.app.core.manager.session.AppSession;
import com.agri.app.core.net.api.user.PlatformIntroRequest;
import com.agri.app.core.ui.activity.base.BaseActivity;
import com.agri.app.core.ui.activity.user.PlatformIntroCallback;

public class ActivityPlatformIntro  extends BaseActivity {

    public ImageView introImage;
    public TextView introTitle;
    public TextView introContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palatform_intro);
        setTitle(R.string.user_instruction);

        introImage = findViewById(R.id.platform_icon);
        introTitle = findViewById(R.id.platform_name);
        introContent = findViewById(R.id.detail);

        // Shown before the request is sent; nothing in this class hides it again.
        showLoading();

        PlatformIntroRequest request = new PlatformIntroRequest();
        request.key = AppSession.getInstance().getKey();
        request.send(new PlatformIntroCallback(this));
    }
}
