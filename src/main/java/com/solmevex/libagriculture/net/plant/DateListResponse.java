/*
 * Parses period dates: fillData empties records, then adds one DateRecord per element of the
 * "records" array, copying name, date and id.
 */
package com.solmevex.libagriculture.net.plant;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 作物物候期日期
 */
public class DateListResponse extends PcsPackDown {
    public List<DateRecord> records = new ArrayList<DateRecord>();

    /**
     * Nested holder without the expired flag that DateItem has; all three fields start as "".
     */
    public static class DateRecord {
        public String name = "";
        public String date = "";
        public String id = "";
    }

    @Override
    public void fillData(String jsonStr) {
        try {
            // The list is cleared first, so malformed JSON leaves records empty rather than stale.
            records.clear();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("records");
            for (int i = 0; array != null && i < array.length(); i++) {
                DateRecord record = new DateRecord();
                // Element i is fetched again for each field; a non-object element throws here,
                // keeping earlier records and dropping the rest.
                record.name = array.getJSONObject(i).optString("name");
                record.date = array.getJSONObject(i).optString("date");
                record.id = array.getJSONObject(i).optString("id");
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
