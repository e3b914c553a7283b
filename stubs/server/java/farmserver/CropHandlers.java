package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: Crops of a greenhouse and their traces: n_plant_query (type → kind → variety), n_plant_crop_query,
 * n_plant_crop_add, n_plant_crop_period (phenology dates), n_plant_crop_area, n_plant_crop_del,
 * cs_trace_crop_query, cs_trace_crop_addup, cs_trace_del. The trace steps (cs_trace_type CROP_1 /
 * CROP_2) are in goods_dicts.json, answered by ProductHandlers. Data: plants.json (with each
 * variety's crop, picture, growth days and phenology offsets), crops.json, crop_traces.json.
 */
final class CropHandlers {

    static void register(FarmServer s) {
        s.handle("n_plant_query", (req, call) -> new JSONObject().put("typeList", call.store().array("plants")));
        s.handle("n_plant_crop_query", (req, call) -> crops(req, call, s.port()));
        s.handle("n_plant_crop_add", CropHandlers::add);
        s.handle("n_plant_crop_period", CropHandlers::dates);
        s.handle("n_plant_crop_area", CropHandlers::area);
        s.handle("n_plant_crop_del", CropHandlers::delete);
        s.handle("cs_trace_crop_query", CropHandlers::traces);
        s.handle("cs_trace_crop_addup", CropHandlers::traceAdd);
        s.handle("cs_trace_del", CropHandlers::traceDelete);
    }

    static JSONObject result(boolean ok, String message) throws Exception {
        return new JSONObject().put("result", ok ? "0" : "1").put("message", message);
    }

    /** The crops of the greenhouse, when it is one of the base's. */
    static JSONObject crops(JSONObject req, Call call, int port) throws Exception {
        JSONArray list = new JSONArray();
        JSONObject h = call.store().find("greenhouses", "pk_greenhouse", req.optString("houseId"));
        for (JSONObject c : AreaHandlers.list(call.store().array("crops"))) {
            if (h == null || !h.optString("pk_base").equals(req.optString("baseId"))
                    || !c.optString("houseId").equals(req.optString("houseId"))) continue;
            JSONObject out = new JSONObject(c.toString()).put("imageUrl", "http://127.0.0.1:" + port + "/zhny/files/" + c.optString("image"));
            out.remove("dates");
            list.put(out);
        }
        return new JSONObject().put("cropList", list);
    }

    /** A variety of the kind, its phenology dates counted from the sowing date. */
    static JSONObject add(JSONObject req, Call call) throws Exception {
        JSONObject variety = null, kind = null;
        for (JSONObject t : AreaHandlers.list(call.store().array("plants")))
            for (JSONObject k : AreaHandlers.list(t.getJSONArray("kindList")))
                for (JSONObject v : AreaHandlers.list(k.getJSONArray("varietyList")))
                    if (k.optString("code").equals(req.optString("kindCode")) && v.optString("code").equals(req.optString("varietyCode"))) {
                        variety = v;
                        kind = k;
                    }
        if (variety == null) return new JSONObject().put("result", "1").put("msg", "品种不存在");
        if (call.store().find("greenhouses", "pk_greenhouse", req.optString("houseId")) == null)
            return new JSONObject().put("result", "1").put("msg", "大棚不存在");
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d"), out = new SimpleDateFormat("yyyy-MM-dd");
        Date sow;
        double area;
        try {
            in.setLenient(false);
            sow = in.parse(req.optString("sowDate"));
            area = Double.parseDouble(req.optString("area"));
        } catch (Exception e) {
            return new JSONObject().put("result", "1").put("msg", "播种期或面积不正确");
        }
        if (area <= 0) return new JSONObject().put("result", "1").put("msg", "播种期或面积不正确");
        String id = call.store().newId("c");
        JSONArray dates = new JSONArray();
        for (int i = 0; i < variety.getJSONArray("periods").length(); i++) {
            JSONArray p = variety.getJSONArray("periods").getJSONArray(i);
            dates.put(new JSONObject().put("id", id + "_" + i).put("name", p.getString(0)).put("date", out.format(plus(sow, p.getInt(1)))));
        }
        call.store().array("crops").put(new JSONObject().put("id", id).put("houseId", req.optString("houseId"))
                .put("name", variety.optString("crop")).put("pz", variety.optString("name")).put("kind", kind.optString("name"))
                .put("varietyCode", variety.optString("code")).put("sowTime", out.format(sow))
                .put("growthDays", variety.optString("growthDays")).put("area", req.optString("area"))
                .put("endTime", out.format(plus(sow, Integer.parseInt(variety.optString("growthDays"))))).put("endRemark", "预计收获")
                .put("image", variety.optString("image")).put("dates", dates));
        return new JSONObject().put("result", "0").put("msg", "");
    }

    static Date plus(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    static JSONObject dates(JSONObject req, Call call) throws Exception {
        JSONObject c = call.store().find("crops", "id", req.optString("cropId"));
        boolean here = c != null && c.optString("houseId").equals(req.optString("houseId"));
        return new JSONObject().put("records", here ? c.getJSONArray("dates") : new JSONArray());
    }

    static JSONObject area(JSONObject req, Call call) throws Exception {
        JSONObject c = call.store().find("crops", "id", req.optString("cropId"));
        if (c == null) return result(false, "作物不存在");
        try {
            if (Double.parseDouble(req.optString("area")) <= 0) return result(false, "面积不正确");
        } catch (NumberFormatException e) {
            return result(false, "面积不正确");
        }
        c.put("area", req.optString("area"));
        return result(true, "");
    }

    static boolean remove(JSONArray a, String id) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optJSONObject(i).optString("id").equals(id)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static JSONObject delete(JSONObject req, Call call) throws Exception {
        return remove(call.store().array("crops"), req.optString("cropId")) ? result(true, "") : result(false, "作物不存在");
    }

    /** The crop's traces, newest first, page by page. */
    static JSONObject traces(JSONObject req, Call call) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : AreaHandlers.list(call.store().array("crop_traces")))
            if (t.optString("cropId").equals(req.optString("cropId"))) all.add(0, t);
        return new JSONObject().put("list", new JSONArray(ProductHandlers.page(all, req)));
    }

    /** A trace of the crop: its step (plan, a CROP_1/CROP_2 step id) and record; dated date, else today. */
    static JSONObject traceAdd(JSONObject req, Call call) throws Exception {
        if (call.store().find("crops", "id", req.optString("cropId")) == null) return result(false, "作物不存在");
        String title = "";
        for (String season : new String[]{"CROP_1", "CROP_2"})
            for (JSONObject s : AreaHandlers.list(ProductHandlers.dicts(call).getJSONObject("traceTypes").getJSONArray(season)))
                if (s.optString("id").equals(req.optString("plan"))) title = s.optString("name");
        if (req.has("record") && (title.isEmpty() || req.optString("record").isEmpty())) return result(false, "请填写溯源信息");
        String date = req.optString("date").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : req.optString("date");
        call.store().array("crop_traces").put(new JSONObject().put("id", call.store().newId("t")).put("cropId", req.optString("cropId"))
                .put("title", title.isEmpty() ? "溯源" : title).put("description", req.optString("record"))
                .put("operator", req.optString("operator")).put("remark", req.optString("remark")).put("date", date));
        return result(true, "");
    }

    static JSONObject traceDelete(JSONObject req, Call call) throws Exception {
        return remove(call.store().array("crop_traces"), req.optString("traceId")) ? result(true, "") : result(false, "记录不存在");
    }
}
