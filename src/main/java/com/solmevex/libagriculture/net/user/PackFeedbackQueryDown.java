/*
 * Parses the feedback query reply, turning each "infos" element into a PackFeedbackMessageUp that
 * holds the suggestion text and the first part of its time.
 */
package com.solmevex.libagriculture.net.user;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见查询下行包 意见内容 时间
 * 
 */
public class PackFeedbackQueryDown extends PcsPackDown {

	// data
	public ArrayList<PackFeedbackMessageUp> feedbackList = new ArrayList<PackFeedbackMessageUp>();

	@Override
	public void fillData(String json) {
		// Cleared outside the try, so even unparsable input leaves the list empty rather than
		// stale.
		feedbackList.clear();
		try {
			JSONArray jsonArray = new JSONObject(json).getJSONArray("infos");
			int length = jsonArray.length();

			for (int i = 0; i < length; i++) {
				PackFeedbackMessageUp packFeedbackMessageUp = new PackFeedbackMessageUp();
				JSONObject feedbackObject = jsonArray.getJSONObject(i);

				packFeedbackMessageUp.feedback = feedbackObject
						.getString("suggestion");

				// Only the part before the first space is kept: a time "A B" becomes "A", and a
				// value with no space is kept whole.
				packFeedbackMessageUp.time = feedbackObject.getString("time")
						.split(" ")[0];

				feedbackList.add(packFeedbackMessageUp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {

		return null;
	}
}
