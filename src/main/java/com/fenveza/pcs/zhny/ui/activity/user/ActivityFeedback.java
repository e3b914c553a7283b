/*
 * Feedback screen with a 200-character text box, a send action in the title bar and a list of
 * earlier feedback. onCreate wires the views, shows the loading indicator and calls loadFeedbacks,
 * whose reply hides the indicator and replaces the contents of feedbacks. The adapter is built
 * over that same list, so the rows update by clearing and refilling it and then calling
 * notifyDataSetChanged. Sending and text changes are handled by SendFeedbackListener and
 * FeedbackTextWatcher, which both receive this activity.
 */
package com.fenveza.pcs.zhny.ui.activity.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import com.agri.app.core.manager.session.AppSession;
import com.agri.app.core.net.api.user.FeedbackItem;
import com.agri.app.core.net.api.user.FeedbackListRequest;
import com.agri.app.core.net.api.user.FeedbackListResponse;
import com.agri.app.core.net.callback.ResponseCallback;
import com.agri.app.core.ui.activity.base.BaseActivity;
import com.agri.app.core.ui.activity.user.FeedbackTextWatcher;
import com.agri.app.core.ui.activity.user.SendFeedbackListener;
import com.agri.app.core.ui.adapter.user.FeedbackAdapter;

import java.util.ArrayList;

public class ActivityFeedback extends BaseActivity {

    public EditText contentInput = null;
    public TextView emptyText = null;
    public ListView feedbackList = null;
    public ArrayList<FeedbackItem> feedbacks = new ArrayList<FeedbackItem>();
    public FeedbackAdapter feedbackAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.feed_back);

        // The send action is a plain TextView that addTitleAction places in the title bar.
        TextView sendButton = new TextView(this);
        sendButton.setText("发送");
        sendButton.setTextColor(getResources().getColor(R.color.blue));
        addTitleAction(sendButton, new SendFeedbackListener(this));

        contentInput = findViewById(R.id.content);
        emptyText = findViewById(R.id.empty);
        feedbackList = findViewById(R.id.feedback_list);

        // Input beyond 200 characters, whether typed or pasted, is cut off at 200.
        InputFilter fc = new InputFilter.LengthFilter(200);
        contentInput.setFilters(new InputFilter[]{fc});
        contentInput.addTextChangedListener(new FeedbackTextWatcher(this));

        feedbackAdapter = new FeedbackAdapter(this, feedbacks);
        feedbackList.setAdapter(feedbackAdapter);

        showLoading();
        loadFeedbacks();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Always asks for page 1 with 20 entries, so this screen only loads that first page.
     */
    public final void loadFeedbacks() {
        FeedbackListRequest request = new FeedbackListRequest();
        request.token = AppSession.getInstance().getToken();
        request.pageIndex = 1;
        request.pageSize = 20;
        request.key = AppSession.getInstance().getKey();
        request.send(new ResponseCallback<FeedbackListResponse>() {
            @Override
            public void onResponse(FeedbackListResponse response) {
                hideLoading();

                // Cleared before the null checks, so a null reply or a null item list leaves the
                // list empty instead of showing old entries.
                feedbacks.clear();
                if (response != null) {
                    if (response.items != null) {
                        feedbacks.addAll(response.items);
                    }
                }
                feedbackAdapter.notifyDataSetChanged();
            }
        });
    }

}
