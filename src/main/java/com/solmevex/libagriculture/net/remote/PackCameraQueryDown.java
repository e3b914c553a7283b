/*
 * Parses a camera-query reply. The result code, platform address, user, password and control flag
 * are stored on the pack, and the "akey" value is decrypted with DesUtil when present. Each
 * element of "infos" then becomes a CameraInfo, and every CameraInfo gets the same decrypted key
 * and token; picture URLs are read only for type "2".
 */
package com.solmevex.libagriculture.net.remote;

import android.text.TextUtils;

import com.fenveza.pcs.zhny.control.tool.DesUtil;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackCameraQueryDown extends PcsPackDown {

	/** 摄像头信息列表 */
	public List<CameraInfo> infos = new ArrayList<CameraInfo>();
	/** 操作结果 */
	public String rcode = "";

	/** 视频平台（海康）地址、用户、密码，是否可控制云台 */
	public String pt_url = "";
	public String pt_user = "";
	public String pt_password = "";
	public boolean bControlPermit = false;
	private String key = "";
	private String token = "";
	@Override
	public void fillData(String json) {

		try {
			// Cleared before parsing; if decryption or any later step throws, the list stays empty
			// or partial, while the top-level fields already read keep their new values.
			infos.clear();
			JSONObject json_this = new JSONObject(json);
			rcode = json_this.optString("rcode");
			token = json_this.optString("token");
			key = json_this.optString("akey");
			pt_url = json_this.optString("pt_url");
			pt_user = json_this.optString("pt_user");
			pt_password = json_this.optString("pt_password");
			bControlPermit = json_this.optBoolean("bControlPermit");
			// 解密
			if (!TextUtils.isEmpty(key)) {
				/** 密钥 */
				String keyDecrypt = DesUtil.decrypt(key, "YOUR_KEY");
				key = keyDecrypt;
			}

			JSONArray jsArray = json_this.getJSONArray("infos");

			for (int i = 0; i < jsArray.length(); i++) {
				JSONObject js = jsArray.getJSONObject(i);
				CameraInfo info = new CameraInfo();

				// optString gives "" for a missing type, so the comparison below fails instead of
				// throwing.
				String type = js.optString("type");

				// 为图片类型，取得图片相关信息
				if (type.equals("2")) {

					JSONArray array = js.optJSONArray("pic");
					// A missing or non-array "pic" makes optJSONArray return null, which ends the
					// loop at once; empty URLs are skipped.
					for (int j = 0; array != null && j < array.length(); j++) {
						JSONObject path = array.getJSONObject(j);

						String url = path.optString("url");
						if (!TextUtils.isEmpty(url)) {
							info.picUrlList.add(url);
						}
					}
				}
				info.type = type;
				info.pk_camera = js.optString("pk_camera");
				info.password = js.optString("password");
				info.channelno = js.optString("channelno");
				info.camera_id = js.optString("camera_id");
				info.serial_number = js.optString("serial_number");
				info.camera_name = js.optString("camera_name");
				info.key = key;
				info.token = token;


				infos.add(info);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return null;
	}
}
