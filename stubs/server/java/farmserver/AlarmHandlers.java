/*
 * Each handler that register ties to a request name takes the request JSON and a Call, reads or
 * changes the store through call.store(), and returns the JSON answer. The week and forecast
 * handlers copy the rows stored under the base's city and stamp them with today's date; an unknown
 * base or city gives an empty list. The ask and append handlers add a record, with any uploaded
 * photo URLs joined by ";", to the records array of a consultation that they find in the store or
 * put into it.
 */
package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: Forecast tab: week weather and hourly forecast of a base's city (dated from today), the base's
 * warnings, and expert consultations (asked, listed, read, followed up; photos come as multipart
 * parts file/file2 and are kept as their upload URLs).
 */
final class AlarmHandlers {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    static void register(FarmServer s) {
        s.handle("n_week_query", AlarmHandlers::week);
        s.handle("n_forecast", AlarmHandlers::forecast);
        s.handle("n_yjxx_query", AlarmHandlers::warnings);
        s.handle("n_yjxx_info", AlarmHandlers::warning);
        s.handle("n_consultation_list", AlarmHandlers::consultations);
        s.handle("n_consultation_info", AlarmHandlers::consultation);
        s.handle("n_consultation_oper", AlarmHandlers::ask);
        s.handle("consultation_radd", AlarmHandlers::append);
    }

    /** The seven days from today of the base's city. */
    static JSONObject week(JSONObject req, Call call) throws Exception {
        JSONArray days = cityRows(call, "weather", req.optString("pk_base")), out = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < days.length(); i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            JSONObject d = new JSONObject(days.getJSONObject(i).toString());
            d.put("gdt", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 08:00:00");
            d.put("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            out.put(d);
        }
        return new JSONObject().put("infos", out);
    }

    /** The next hours of the base's city; w_datetime is today's date with the hour. */
    static JSONObject forecast(JSONObject req, Call call) throws Exception {
        JSONArray hours = cityRows(call, "forecast", req.optString("pk_base")), out = new JSONArray();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < hours.length(); i++) {
            JSONObject h = new JSONObject(hours.getJSONObject(i).toString());
            out.put(h.put("w_datetime", today + " " + h.optString("time") + ":00:00"));
        }
        return new JSONObject().put("infos", out);
    }

    private static JSONArray cityRows(Call call, String kind, String pkBase) {
        JSONObject base = call.store().find("bases", "pk_base", pkBase);
        JSONArray rows = base == null ? null : call.store().object(kind).optJSONArray(base.optString("city"));
        return rows == null ? new JSONArray() : rows;
    }

    static JSONObject warnings(JSONObject req, Call call) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject w : AreaHandlers.list(call.store().array("warnings")))
            if (w.optString("pk_base").equals(req.optString("pk_base")))
                out.put(new JSONObject().put("id", w.optString("id")).put("content", w.optString("content"))
                        .put("content_ico", w.optString("content_ico")));
        return new JSONObject().put("yjxxList", out);
    }

    static JSONObject warning(JSONObject req, Call call) throws Exception {
        JSONObject w = call.store().find("warnings", "id", req.optString("id"));
        if (w == null) return new JSONObject().put("error", "no warning " + req.optString("id"));
        JSONObject r = new JSONObject();
        for (String k : new String[]{"title", "color", "content", "content_ico", "time_str"}) r.put(k, w.optString(k));
        return r;
    }

    /** The user's consultations on the platform, newest first, one page. */
    static JSONObject consultations(JSONObject req, Call call) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : AreaHandlers.list(call.store().array("consultations")))
            if (c.optString("pk_user").equals(req.optString("pk_user")) && c.optString("plat").equals(req.optString("plat")))
                mine.add(0, c);
        int size = Math.max(1, req.optInt("pagesize", 10)), from = (Math.max(1, req.optInt("currentpage", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            JSONObject c = mine.get(i);
            out.put(new JSONObject().put("pk_consultation", c.optString("pk_consultation"))
                    .put("question", c.optString("question")).put("time", c.optString("time")));
        }
        return new JSONObject().put("infos", out);
    }

    static JSONObject consultation(JSONObject req, Call call) throws Exception {
        JSONObject c = call.store().find("consultations", "pk_consultation", req.optString("pk_consultation"));
        if (c == null) return new JSONObject().put("error", "no consultation " + req.optString("pk_consultation"));
        return new JSONObject().put("infos", c.getJSONArray("records"));
    }

    /** A new question (or, with a known pk_consultation, a further question in that thread). */
    static JSONObject ask(JSONObject req, Call call) throws Exception {
        String question = req.optString("question");
        if (question.isEmpty()) return result("1", "问题不能为空");
        JSONObject c = call.store().find("consultations", "pk_consultation", req.optString("pk_consultation"));
        if (c == null) {
            c = new JSONObject().put("pk_consultation", call.store().newId("c")).put("pk_user", req.optString("pk_user"))
                    .put("plat", req.optString("plat")).put("question", question)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("records", new JSONArray());
            call.store().array("consultations").put(c);
        }
        c.getJSONArray("records").put(record(question, call));
        return result("0", "提交成功");
    }

    /** A further question in a thread, with the photo of part "file" if any. */
    static JSONObject append(JSONObject req, Call call) throws Exception {
        JSONObject c = call.store().find("consultations", "pk_consultation", req.optString("pk_consultation"));
        if (c == null || req.optString("content").isEmpty()) return result("1", "追加失败");
        c.getJSONArray("records").put(record(req.optString("content"), call));
        return result("0", "追加成功");
    }

    private static JSONObject record(String content, Call call) throws Exception {
        StringBuilder pics = new StringBuilder();
        for (String part : new String[]{"file", "file2"}) {
            Call.Upload up = call.file(part);
            if (up != null) pics.append(pics.length() > 0 ? ";" : "").append(up.url);
        }
        return new JSONObject().put("ct_type", 1).put("content", content).put("pic_url", pics.toString())
                .put("time", new SimpleDateFormat("yyyy-M-d H:mm:ss").format(new Date()));
    }

    private static JSONObject result(String code, String desc) throws Exception {
        return new JSONObject().put("rcode", code).put("rdesc", desc);
    }
}
