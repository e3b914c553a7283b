/*
 * Lets the user type a consultation question, optionally attach a photo from the camera or
 * gallery, and submit it. The add button opens a bottom popup; its camera or album choice starts
 * an activity whose result is decoded into a downscaled preview, which sets withImage and
 * imageToUpload. sendDataToServer reads that state to choose a path: a request carrying the image
 * file, answered in mKwHttpRequestListener, or a plain PcsDataDownload request, answered through
 * the broadcast receiver. On success both paths clear the inputs and ask the linked record
 * fragment to reload its list. The HTTP helper and the receiver are set up in onViewCreated, so
 * submitting needs that to have run first.
 */
package com.fenveza.pcs.zhny.view.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.control.tool.Tool;
import com.fenveza.pcs.zhny.control.tool.ToolKWHttpRequest;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.user.ActivityUserConsult;
import com.fenveza.pcs.zhny.view.myview.PhotoDialog;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.user.PackConsultSubmitDown;
import com.solmevex.libagriculture.net.user.PackConsultSubmitUp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUserConsult extends BaseFragment {

	public static final String TAG = "Consult";

	private final int REQUEST_ALBUM = 101;
	/**
	 * Request code for camera capture. Album picks use SELECT_IMAGE, and onActivityResult acts
	 * only on these two codes.
	 */
	private final int REQUEST_CAMERA = 102;
	/** 相册 */
	private static final int SELECT_IMAGE = 100;// 定义动作
	/**
	 * Gives camera files a 14-digit year-to-second name plus ".jpg". Two captures in the same
	 * second get the same name and write to the same file.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public EditText questionEt;
	public EditText summaryEt;
	private TextView sendBn;
	private ImageView addBtn;
	private PhotoDialog photoDialog;
	private ImageView imageView;
    /**
     * Picks the upload path in sendDataToServer. It is set only when a picked image decodes (and,
     * for the album, its file path resolves), and reset after a successful image upload.
     */
    private boolean withImage = false;
	// 图片名字
	private String photoName;
	// 定义图片储存路径
	private File photo;
	private PopupWindow mPopupWindow;
	private LinearLayout mLayout;
	private ToolKWHttpRequest mKWHttpRequest;
	/**
	 * Absolute path of the file handed to the HTTP helper's setFilePath when withImage is true.
	 */
	private String imageToUpload;
	private PcsDataBrocastReceiver mReceiver;
	private String imageName;
	// 关联的另一fragment
	private FragmentUserConsultRecord mLinkedFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built here, before the view exists, so the preview click listener always
		// finds it.
		photoDialog = new PhotoDialog(getActivity());
		photoDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 获取关联的另一fragment
		mLinkedFragment = (FragmentUserConsultRecord) ((ActivityUserConsult) activity)
				.getSecondFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_consult, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String versionCode = "";
		try {
			versionCode = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionCode
					+ "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The cached init pack is looked up by version code. Version 12, for example, gives the
		// key "n_init#12", and its pid is passed to the HTTP helper.
		PackInitDown mPackInitDown = (PackInitDown) PcsDataManager
				.getInstance().getNetPack("n_init#" + versionCode);
		// The image upload path depends on this helper, which is only created once the view
		// exists.
		mKWHttpRequest = new ToolKWHttpRequest(getActivity());
		mKWHttpRequest.setURL(getResources().getString(R.string.url));
		mKWHttpRequest.setmP(mPackInitDown.pid);
		mKWHttpRequest.setListener(0, mKwHttpRequestListener);
		// A receiver left from an earlier view is unregistered before a new one is registered;
		// the last one is unregistered in onDestroy.
		if (mReceiver != null) {
			PcsDataBrocastReceiver.unregisterReceiver(getActivity(), mReceiver);
		}
		mReceiver = getReceiver();
		PcsDataBrocastReceiver.registerReceiver(getActivity(), mReceiver);
		initView(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onViewCreated.
		PcsDataBrocastReceiver.unregisterReceiver(getActivity(), mReceiver);
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		// Tapping the background hides the keyboard. The same layout also anchors the photo popup.
		mLayout = (LinearLayout) view.findViewById(R.id.consult_first_layout);
		final InputMethodManager mIMM = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
				if (mIMM != null) {
					mIMM.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		questionEt = (EditText) view.findViewById(R.id.question_edit_text);
		summaryEt = (EditText) view.findViewById(R.id.summary_edit_text);
		addBtn = (ImageView) view.findViewById(R.id.image_add);
		sendBn = (TextView) view.findViewById(R.id.send_button);
		imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows whatever drawable the preview currently holds in the enlarged photo
				// dialog.
				photoDialog.showImage(imageView.getDrawable());
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickPhotoGraph();
			}

		});
		sendBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String question = questionEt.getText().toString();
				// An empty question is rejected before any progress dialog is shown or request is
				// built.
				if (TextUtils.isEmpty(question)) {
					showToast("你还没有输入任何问题哟~");
					return;
				}
				sendDataToServer(question);
			}
		});

		// 初始化popupwindow
		initPopupWindow();
	}

	private void sendDataToServer(String question) {
		showProgressDialog("正在提交您的咨询...");
		// Only the question text is sent, with type "1" and the user's id and plat. The summary
		// field's text is not part of the request.
		PackConsultSubmitUp up = new PackConsultSubmitUp();
		up.setUserID(ToolUserInfo.getInstance().getUserId());
		up.question = question;
		up.type = "1";
		up.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		// With an image, the async request's answer comes to mKwHttpRequestListener. Without one,
		// the answer arrives as a broadcast handled by the receiver from getReceiver.
		if (withImage) {
			mKWHttpRequest.setFilePath(imageToUpload);
			mKWHttpRequest.addDownload(up);
			mKWHttpRequest.startAsynchronous();
		} else {
			PcsDataDownload.addDownload(up);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or album activity leaves the earlier image state untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case SELECT_IMAGE:
			resultAlbum(data);
			break;
		case REQUEST_CAMERA:
			resultCamera(data);
			break;
		default:
			break;
		}

	}

	/**
	 * Resolves a content Uri to a file path through the DATA column. It returns null when there is
	 * no row or no such column, and closes the cursor on every path.
	 */
	private String getPathFromUri(Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getActivity().getContentResolver().query(contentUri, proj,
					null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0) {
				return null;
			}
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 图片防止OOM 缩放
	 */
	private Bitmap decodeURIToImage(Uri uri) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixels are allocated.
		o.inJustDecodeBounds = true;
		InputStream in = getActivity().getContentResolver()
				.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, o);
		} finally {
			CommUtils.closeQuietly(in);
		}

		// Halves until a further halving would drop either side below 300. For 1300x900: one
		// halving gives 650x450 with scale 2; the next would give 225 for the height, so it stops
		// and decodes at about 650x450. Images under 600 on either side decode at full size.
		final int REQUIRED_SIZE = 300;
		int scale = 1;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		in = getActivity().getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, o2);
		} finally {
			CommUtils.closeQuietly(in);
		}
	}

	/**
	 * This method can be used to linked FragmentUserConsultRecord.
	 * 
	 * @param secondFragment
	 */
	public void linkPager(Fragment secondFragment) {
		// Replaces the link taken from the activity in onAttach.
		mLinkedFragment = (FragmentUserConsultRecord) secondFragment;
	}

	private PcsDataBrocastReceiver getReceiver() {
		return new PcsDataBrocastReceiver() {
			@Override
			public void onReceive(String action, String error_msg) {
				// The progress dialog is dismissed for every broadcast, including actions this
				// fragment does not handle.
				dimissProgressDialog();
				if (action.equals("n_consultation_oper")) {
					PackConsultSubmitDown json = (PackConsultSubmitDown) PcsDataManager
							.getInstance().getNetPack(
									"n_consultation_oper");
					if (json == null) {
						com.solmevex.lib.lib_pcs_v3.control.log.Log.e("error",
								"Json is null");
						return;
					}
					// A code of "0" means the server accepted the consultation. Any other code
					// keeps the inputs so the user can retry.
					if (!json.code.equals("0")) {
						showToast("提交失败。");
						return;
					}
					// This path runs for text-only submissions, so the image preview and upload
					// fields are left as they are.
					questionEt.setText("");
					questionEt.requestFocusFromTouch();
					summaryEt.setText("");
					// 刷新下列表
					if(mLinkedFragment!=null){
						mLinkedFragment.initListView();
					}
					showToast("提交成功。");
				}
			}

		};
	}

	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_photograph, null);
		// The last argument makes the popup focusable, so it receives the back key handled below.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the window to full opacity whenever the popup closes, however it was
				// dismissed.
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back closes the popup and consumes the key, so the activity does not also handle
				// it.
				if (keyCode == event.KEYCODE_BACK) {
					dismissPopupWindow();
					return true;
				} else {
					return false;
				}
			}
		});
		view.findViewById(R.id.btnCamera).setOnClickListener(mOnClick);
		view.findViewById(R.id.btnAlbum).setOnClickListener(mOnClick);
		view.findViewById(R.id.btnCancel).setOnClickListener(mOnClick);
	}

	/**
	 * 关闭弹出框
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 点击显示popupwindow
	 */
	private void clickPhotoGraph() {
		Tool.hideKeyBoard(getActivity());
		// 判断是否有SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			showToast(getResources().getString(R.string.no_sdcard));
			return;
		}

		mPopupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 照相
			case R.id.btnCamera:
				clickCamera();
				break;
			case R.id.btnAlbum:
				clickAlbum();
				break;
			case R.id.btnCancel:
				clickCancel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点击照相
	 */
	private void clickCamera() {
		dismissPopupWindow();
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is kept in a field because resultCamera reads the photo from it, not from the
		// returned Intent.
		photoName = format.format(new Date()) + ".jpg";
		photo = new File(Environment.getExternalStorageDirectory(), photoName);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(photo));
        intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intentFromCapture, REQUEST_CAMERA);

	}

	/**
	 * 点击相册
	 */
	private void clickAlbum() {
		dismissPopupWindow();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		FragmentUserConsult.this.startActivityForResult(intent, SELECT_IMAGE);
	}

	/**
	 * 点击取消
	 */
	private void clickCancel() {
		dismissPopupWindow();
	}

	/**
	 * 拍照结果
	 */
	private void resultCamera(Intent data) {
		// The Intent is ignored; the image is read from the file this fragment asked the camera to
		// write.
		Uri uri = Uri.fromFile(photo);
		try {
			Bitmap bit = decodeURIToImage(uri);
			// A failed decode still reaches showPhoto, which clears the preview, but withImage
			// keeps its earlier value.
			if (bit!=null) {
				withImage = true;
				imageName = uri.getLastPathSegment();
				imageToUpload = photo.getAbsolutePath();
			}
			showPhoto(bit);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择相册结果
	 */
	private void resultAlbum(Intent data) {
		Uri uri = data.getData();
		try {
			Bitmap bit = decodeURIToImage(uri);
			if (bit!=null) {
				withImage = true;
				imageName = uri.getLastPathSegment();
				imageToUpload = getPathFromUri(uri);
				// Overwrites the true set above. If the path cannot be resolved, the preview shows
				// but the submission goes without the image.
				withImage = imageToUpload != null;
			}
			showPhoto(bit);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  显示图片
	 */
	private void showPhoto(Bitmap bit) {
		imageView.setImageBitmap(bit);
		// The preview starts hidden. It becomes visible on the first pick and is hidden again
		// after a successful image upload.
		if (imageView.getVisibility() != View.VISIBLE) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	private ToolKWHttpRequest.KwHttpRequestListener mKwHttpRequestListener = new ToolKWHttpRequest.KwHttpRequestListener() {
		@Override
		public void loadFinished(int cmdID, byte[] result) {
			// 解析
			String jsonString = "";
			try {
				jsonString = new String(result, "UTF-8");
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject h = jsonObject.getJSONObject("h");
				int is = h.getInt("is");
				if (is < 0) {
					requestErr();
					return;
				}
				// The progress dialog closes before the result code is checked, so a rejected
				// submission also ends the wait.
				requestSucc();
				jsonObject = jsonObject.getJSONObject("b");
				jsonObject = jsonObject.getJSONObject("n_consultation_oper");
				PackConsultSubmitDown down = new PackConsultSubmitDown();
				down.fillData(jsonObject.toString());
				if (!down.code.equals("0")) {
					showToast("提交失败。");
					return;
				}
				questionEt.setText("");
				questionEt.requestFocusFromTouch();
				summaryEt.setText("");
				// Resets all image state so the next submission without a new photo takes the
				// plain path.
				imageView.setImageBitmap(null);
				imageView.setVisibility(View.GONE);
				withImage = false;
				imageName = "";
				imageToUpload = "";
				if(mLinkedFragment!=null){
					mLinkedFragment.initListView();
				}
				showToast("提交成功。");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				requestErr();
			} catch (JSONException e) {
				e.printStackTrace();
				requestErr();
			}
		}

		@Override
		public void loadFailed(int cmdID, int errorCode) {
			requestErr();
		}

		// Failure and success handling both only dismiss the progress dialog. Messages and resets
		// happen in loadFinished.
		private void requestErr() {
			dimissProgressDialog();
		}

		private void requestSucc() {
			dimissProgressDialog();
		}

	};

}
