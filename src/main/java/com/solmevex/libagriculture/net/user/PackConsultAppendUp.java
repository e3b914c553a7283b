/*
 * Request pack that appends text and an image name to an existing consultation. Values are set
 * through the setters and written under the key constants when toJSONObject runs.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询追加包。图片和文字同时发布。
 * 
 */
public class PackConsultAppendUp extends PcsPackUp {

	public static final String NAME = "consultation_radd";

	// 字段
	private static final String USER_ID = "pk_user";
	private static final String CONTENT = "content";
	private static final String CONSULT_ID = "pk_consultation";
	private static final String IMAGE_NAME = "picname";

	/**
	 * The four values have no defaults, and org.json's put with null removes the key, so any
	 * setter that is not called leaves its key out of the request.
	 */
	private String userID;
	private String consultID;

	// 追加消息的文字内容
	private String content;

	// 追加图片的名称
	private String imageName;

	public PackConsultAppendUp() {
		intervalMill = 0;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserID(String id) {
		this.userID = id;
	}

	public void setConsultID(String id) {
		this.consultID = id;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject js = new JSONObject();
		try {
			js.put(USER_ID, userID);
			js.put(CONSULT_ID, consultID);
			js.put(CONTENT, content);
			js.put(IMAGE_NAME, imageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned even if a put failed, holding only the keys added before the failure.
		return js;
	}

	@Override
	public String getName() {
		return NAME;
	}
}
