/*
 * Shows the user's consultation list, opens the details of a tapped consultation, and lets the
 * user append text, with an optional picked image, to the one last opened. List and detail queries
 * go out through PcsDataDownload; the receiver handles the replies, reading each result from
 * PcsDataManager under the same key as its broadcast action. Appends that carry an image go
 * through ToolKWHttpRequest and are answered in mKwHttpRequestListener. The position of the opened
 * consultation is kept in shared preferences under "key_user_consult_index", so sendToServer and
 * updateDetail act on whatever row was tapped last.
 */
package com.fenveza.pcs.zhny.view.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterRecordList;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterTableList;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.control.tool.Tool;
import com.fenveza.pcs.zhny.control.tool.ToolKWHttpRequest;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.my_interface.InterOnClickListener;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.user.ActivityUserConsult;
import com.solmevex.lib.lib_pcs_v3.control.log.Log;
import com.solmevex.lib.lib_pcs_v3.control.tool.ToolSharedPreferences;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.user.ConsultInfo;
import com.solmevex.libagriculture.net.user.ConsultItem;
import com.solmevex.libagriculture.net.user.PackConsultAppendDown;
import com.solmevex.libagriculture.net.user.PackConsultAppendUp;
import com.solmevex.libagriculture.net.user.PackConsultListQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultListQueryUp;
import com.solmevex.libagriculture.net.user.PackConsultQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultQueryUp;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询记录界面
 */
public class FragmentUserConsultRecord extends BaseFragment implements View.OnClickListener {

    //选择图片的请求码
    private static final int SELECT_IMAGE = 100;
    private static final String TAG = "Consult";
    private RelativeLayout rlSubmit = null;//最底部提交层
    private TextView tvSubmit = null;//提交按钮

    private ScrollView mScrollView;//ScrollView
    private LinearLayout mLayout;//主布局
    private ListView mainListView;//ListView  主体部分
    private ListView detailListView;//详情部分
    private TextView uploadButton; //上传图片
    private TextView appendButton; //追加按钮
    private ImageView mImageView;  //显示图片的imageview
    private EditText mEditText;    //文本输入框
    private Intent mIntent;       //用于启动图片选择的intent
    private InputMethodManager mIMM; //系统输入法管理
    /**
     * Path of the picked image, read from the MediaStore DATA column; it is null when the provider
     * has no such column. It is sent as the request's file path only when withImage is true.
     */
    private String imageToUpload;
    private String imageName;
    /**
     * Set true only when a picked image decodes to a non-null bitmap, and reset by
     * mKwHttpRequestListener after a successful image append; it decides which transport
     * sendToServer uses.
     */
    private boolean withImage = false;
    private AdapterTableList mainListAdapter;
    private AdapterRecordList recordAdapter;
    /**
     * Replaced wholesale by the list held in the cached list pack on each refresh, never merged.
     */
    private ArrayList<ConsultItem> consultItemList = new ArrayList<>();
    private ArrayList<ConsultInfo> consultInfoList = new ArrayList<>();
    /**
     * Row-tap callback shared by every AdapterTableList built here, so rebuilt adapters keep the
     * same behaviour.
     */
    private InterOnClickListener listener = null;
    /**
     * KW网络请求
     */
    private ToolKWHttpRequest mKWHttpRequest;

    /**
     * Only one receiver is kept registered at a time; onViewCreated swaps it out and onDestroy
     * releases it.
     */
    private PcsDataBrocastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_consult_record, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIMM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A pick intent limited to images, built once and reused for every tap on the upload
        // button.
        mIntent = new Intent(Intent.ACTION_PICK);
        mIntent.setType("image/*");
        listener = new InterOnClickListener() {
            @Override
            public void onClick(int index) {
                // Row 0 is the table's header: it opens nothing.
                if (index == 0) {
                    return;
                }
                // Adapter rows are shifted by one because of the header, so a tap on row 3 queries
                // the consultation at list index 2.
                PackConsultQueryUp up = new PackConsultQueryUp();
                up.setConsultID(getConsultID(index - 1));
                // getConsultID returns null when no list has been cached yet; then nothing is
                // stored and no query is sent.
                if (up.getConsultID() != null) {
                    // Stored so that a later append and the detail reload after it target this
                    // same consultation.
                    ToolSharedPreferences.setInt(getActivity(), "shared_preferences_main_key",
                            "key_user_consult_index", index - 1);
                    showProgressDialog("正在查询咨询记录...");
                    PcsDataDownload.addDownload(up);
                }
            }
        };
        // Built with no data so the ListView has an adapter before the list arrives;
        // refreshConsultList replaces it.
        mainListAdapter = new AdapterTableList(getActivity(), null, listener);
        // 网络请求参数
        String verId = "";
        try {
            // The version code becomes part of the cache key, for example 12 gives "n_init#12"; if
            // the package lookup fails, verId stays "" and the key is "n_init#".
            verId = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionCode
                    + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the init pack cached under that key; its pid is handed to the request used for
        // image uploads.
        PackInitDown pi = (PackInitDown) PcsDataManager.getInstance()
                .getNetPack("n_init#" + verId);
        mKWHttpRequest = new ToolKWHttpRequest(getActivity());
        mKWHttpRequest.setURL(getResources().getString(R.string.url));
        mKWHttpRequest.setmP(pi.pid);
        // Request id 0; the listener below ignores the id, so every reply on this request is
        // handled as an append result.
        mKWHttpRequest.setListener(0, mKwHttpRequestListener);
        // A receiver left from an earlier view is unregistered before a new one is registered;
        // the last one is unregistered in onDestroy.
        if (mReceiver != null) {
            PcsDataBrocastReceiver.unregisterReceiver(getActivity(), mReceiver);
        }
        mReceiver = getReceiver();
        PcsDataBrocastReceiver.registerReceiver(getActivity(), mReceiver);
        // initView must run before refreshConsultList, which uses mainListView and mScrollView.
        // initListView asks the server for a fresh list, and refreshConsultList shows any list
        // already cached in the meantime.
        initView(view);
        initListView();
        refreshConsultList();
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
        // Unregisters the last receiver set up in onViewCreated.
        PcsDataBrocastReceiver.unregisterReceiver(getActivity(), mReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consult_second_layout:
                //隐藏键盘
                mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.upload_button:
                startActivityForResult(mIntent, SELECT_IMAGE);
                break;
            case R.id.append_button:
                // The append button only toggles the input panel; sending happens from the submit
                // button inside it.
                if (rlSubmit.getVisibility() == View.VISIBLE) {
                    rlSubmit.setVisibility(View.GONE);
                } else {
                    rlSubmit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.submit:
                String content = mEditText.getText().toString();
                // TextUtils.isEmpty checks length only, so text made of spaces is still sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("你什么都没有输入哟~");
                } else {
                    sendToServer(content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result of this screen's own image pick is handled; a cancelled pick
        // leaves the earlier image state as it was.
        if (requestCode == SELECT_IMAGE
                && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            Uri uri = intent.getData();
            try {
                // If decoding yields null, the view is cleared, but withImage, imageName and
                // imageToUpload keep whatever values they had before.
                bitmap = decodeURIToImage(uri);
                if (bitmap != null) {
                    withImage = true;
                    // The last segment of the content URI is sent as the image name.
                    imageName = uri.getLastPathSegment();
                    imageToUpload = getPathFromUri(uri);
                }
                mImageView.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                // If the stream cannot be opened, the earlier image state is left untouched.
                e.printStackTrace();
            }
        }
    }

    private void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.consult_second_scrollview);
        mLayout = (LinearLayout) view.findViewById(R.id.consult_second_layout);
        mLayout.setOnClickListener(this);

        mainListView = (ListView) view.findViewById(R.id.table_list);
        mainListView.setAdapter(mainListAdapter);
        detailListView = (ListView) view.findViewById(R.id.record_list);
        uploadButton = (TextView) view.findViewById(R.id.upload_button);
        uploadButton.setOnClickListener(this);
        appendButton = (TextView) view.findViewById(R.id.append_button);
        appendButton.setOnClickListener(this);
        mEditText = (EditText) view.findViewById(R.id.edit_text);
        mImageView = (ImageView) view.findViewById(R.id.image);


        rlSubmit = (RelativeLayout) getView().findViewById(R.id.rl_submit);
        tvSubmit = (TextView) getView().findViewById(R.id.submit);
        tvSubmit.setOnClickListener(this);
    }

    private void sendToServer(String content) {

        showProgressDialog("正在提交追加的内容...");
        // Uses the position stored by the last row tap, so an append goes to the last consultation
        // opened.
        int index = ToolSharedPreferences.getInt(getActivity(), "shared_preferences_main_key",
                "key_user_consult_index");//获取index
        PackConsultAppendUp up = new PackConsultAppendUp();
        up.setContent(content);
        up.setConsultID(getConsultID(index));
        up.setUserID(ToolUserInfo.getInstance().getUserId());
        // An append with an image is sent as a file upload and answered in mKwHttpRequestListener.
        // Without an image it goes through PcsDataDownload and comes back as the
        // "consultation_radd" broadcast.
        if (withImage) {
            up.setImageName(imageName);
            mKWHttpRequest.setFilePath(imageToUpload);
            mKWHttpRequest.addDownload(up);
            mKWHttpRequest.startAsynchronous();
        } else {
            PcsDataDownload.addDownload(up);
        }

    }

    /**
     * Maps a list position to its consultation ID using the cached list pack. It returns null if
     * no list is cached, and index must fall within that list.
     */
    private String getConsultID(int index) {

        PackConsultListQueryDown ListQueryPack = (PackConsultListQueryDown) PcsDataManager.getInstance().getNetPack("n_consultation_list");
        if (ListQueryPack == null)
            return null;
        ConsultItem consultItem = ListQueryPack.getConsults().get(index);
        return consultItem.getConsultID();
    }

    /**
     * 获取咨询列表
     */
    public void initListView() {
        PackConsultListQueryUp up = new PackConsultListQueryUp();
        up.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
        up.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        // Asks for up to 100 consultations in one page; the reply arrives as the
        // "n_consultation_list" broadcast.
        up.pagesize=100;
        PcsDataDownload.addDownload(up);
    }
    /**
     * 刷新列表
     */
    private void refreshConsultList() {
        // Does nothing until a list pack is cached, so the first call in onViewCreated may show
        // nothing yet.
        PackConsultListQueryDown listQueryPack = (PackConsultListQueryDown) PcsDataManager.getInstance().getNetPack("n_consultation_list");
        if (listQueryPack == null)
            return;

        consultItemList = listQueryPack.getConsults();
        if (consultItemList.size() >= 0) {
            // A fresh adapter is built on every refresh, and the list's height is then set from
            // its children because the ListView sits inside mScrollView.
            mainListAdapter = new AdapterTableList(getActivity(), consultItemList, listener);
            mainListView.setAdapter(mainListAdapter);//更新主列表
           Tool.setListViewHeightBasedOnChildren(mainListView);

        }

        if (recordAdapter != null) {
            // After the main list is rebuilt, the detail adapter, if one exists, is handed null.
            recordAdapter.update(null);
        }
        // Scrolls back to the top so the refreshed list is in view.
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private String getPathFromUri(Uri uri) {

        Cursor cursor = null;
        try {
            // Asks the content provider for the DATA column, which holds a file path for
            // media-store images.
            String[] proj = {MediaStore.Images.Media.DATA};//获取uri对应的图片包括最里面的参数对应的路径
            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            // An empty result or one without the DATA column gives no path.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index < 0 ? null : cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 解码选择的Image并进行压缩，防止OOM
     *
     * @param uri Uri of the image to be decoded
     * @return Bitmap that has been resized appropriately
     * @throws FileNotFoundException
     */
    private Bitmap decodeURIToImage(Uri uri) throws FileNotFoundException {
        // decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;

        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            CommUtils.closeQuietly(in);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        // Halves the size while both halves stay at least 300, doubling scale each time. For
        // example, 2000x1500 goes to 1000x750 (scale 2), then 500x375 (scale 4), and stops because
        // 250 < 300. If the bounds pass fails, outWidth is -1 and scale stays 1.
        while (true) {
            if (width / 2 < 300 || height / 2 < 300) {
                break;
            }
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        in = getActivity().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            CommUtils.closeQuietly(in);
        }
    }

    private ToolKWHttpRequest.KwHttpRequestListener mKwHttpRequestListener = new ToolKWHttpRequest.KwHttpRequestListener() {

        @Override
        public void loadFinished(int requestId, byte[] body) {
            try {
                String data = new String(body, "UTF-8");
                JSONObject json = new JSONObject(data);
                // A negative "is" in the "h" header means the server rejected the request: the
                // dialog closes and the body is not read.
                int is = json.getJSONObject("h").getInt("is");
                if (is < 0) {
                    requestErr();
                    return;
                } else {
                    requestSucc();
                }
                // The append result is nested in the body under "b" then "consultation_radd" and
                // is parsed with the same pack class used for the broadcast path.
                JSONObject JSON = json.getJSONObject("b").
                        getJSONObject("consultation_radd");
                PackConsultAppendDown down = new PackConsultAppendDown();
                down.fillData(JSON.toString());
                //追加成功
                if (down.code.equals("0")) {
                    mEditText.setText("");
                    mImageView.setImageBitmap(null);
                    withImage = false;
                    imageName = "";
                    imageToUpload = "";
                    rlSubmit.setVisibility(View.GONE);
                    showToast("追加成功");
                    updateDetail();
                    return;
                }
                //返回的数据异常
                showToast("追加失败");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                requestErr();
            } catch (JSONException e) {
                e.printStackTrace();
                requestErr();
            }
        }

        @Override
        public void loadFailed(int requestId, int failCode) {
            requestErr();
        }

        // Both outcomes do the same thing here: they close the progress dialog.
        private void requestSucc() {
            dimissProgressDialog();
        }

        private void requestErr() {
            dimissProgressDialog();
        }
    };

    /**
     * 更新详情
     */
    private void updateDetail() {
        // Re-requests the details of the stored consultation so a new append shows up; the reply
        // arrives as "n_consultation_info". Nothing is sent if the list is not cached.
        int index = ToolSharedPreferences.getInt(getActivity(), "shared_preferences_main_key", "key_user_consult_index");
        PackConsultQueryUp up = new PackConsultQueryUp();
        up.setConsultID(getConsultID(index));
        if (up.getConsultID() != null) {
            ToolSharedPreferences.setInt(getActivity(), "shared_preferences_main_key",
                    "key_user_consult_index", index);
            PcsDataDownload.addDownload(up);
        }
    }

    /*
     * 管理Pcs数据的业务逻辑
     */
    private PcsDataBrocastReceiver getReceiver() {
        // Broadcast actions double as PcsDataManager keys, so each branch reads its result with
        // getNetPack(action).
        return (new PcsDataBrocastReceiver() {
            @Override
            public void onReceive(String action, String error) {
                // A broadcast that carries an error only closes the progress dialog, and only for
                // this screen's requests.
                if (!TextUtils.isEmpty(error) && ("consultation_radd".equals(action)
                        || "n_consultation_list".equals(action) || "n_consultation_info".equals(action))) {
                    dimissProgressDialog();
                }
                // Success branches run only when there is an action and no error.
                if (!TextUtils.isEmpty(action) && TextUtils.isEmpty(error)) {
                    if (action.equals("consultation_radd")) {
                        dimissProgressDialog();
                        PackConsultAppendDown pack = (PackConsultAppendDown) PcsDataManager
                                .getInstance().getNetPack(action);
                        if (pack == null) {
                            Log.e("error",
                                    "Json is null on load element type.");
                            return;
                        } else {
                            // A text-only append that succeeds clears the input and reloads the
                            // details; unlike the upload path, it does not hide the panel or clear
                            // the image fields.
                            if (pack.code.equals("0")) {
                                mEditText.setText("");
                                showToast("追加成功");
                                updateDetail();

                                return;
                            }
                            showToast("追加失败。");

                            return;
                        }
                    }
                    if (action.equals("n_consultation_list")) {
                        dimissProgressDialog();
                        // A fresh list arrives and is redrawn, which also resets the detail
                        // adapter through refreshConsultList.
                        refreshConsultList();
                    }
                    if (action.equals("n_consultation_info")) {
                        dimissProgressDialog();

                        PackConsultQueryDown pack = (PackConsultQueryDown) PcsDataManager.getInstance().getNetPack(action);
                        if (pack == null) {
                            return;
                        } else {
                            // The append button appears only once some consultation's details have
                            // loaded, so an append always has an opened consultation to target.
                            appendButton.setVisibility(View.VISIBLE);

                            consultInfoList = pack.getConsultsList();
                            // The cast requires this fragment to be hosted by ActivityUserConsult,
                            // whose image fetcher loads the images in the records.
                            ActivityUserConsult activity = (ActivityUserConsult) getActivity();
                            recordAdapter = new AdapterRecordList(getActivity(),
                                    consultInfoList, activity.getImageFetcher());
                            detailListView.setAdapter(recordAdapter);
                            Tool.setListViewHeightBasedOnChildren(detailListView);
                        }
                    }
                }
            }
        });
    }
}
