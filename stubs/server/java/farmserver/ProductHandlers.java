package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement: Products, goods traces and orders: the cs_* names of the product screens, cs_pic_tj (multipart
 * photo upload), cs_order_list and cs_order_confirm. Data: products.json, goods_dicts.json
 * (varieties, fires, crops, tea attributes, trace types), goods_traces.json, orders.json.
 */
final class ProductHandlers {

    static void register(FarmServer s) {
        s.handle("cs_goods_type", ProductHandlers::goodsType);
        s.handle("cs_goods_list", ProductHandlers::goodsList);
        s.handle("cs_update_orders", ProductHandlers::updateStocks);
        s.handle("cs_plant_crop", (req, call) -> new JSONObject().put("list", dicts(call).getJSONArray("crops")));
        s.handle("cs_tea_attr_query", (req, call) -> new JSONObject().put("list", dicts(call).getJSONArray("attrs")));
        s.handle("cs_goods_attr_query", ProductHandlers::goodsAttrs);
        s.handle("cs_house_select", ProductHandlers::houseSelect);
        s.handle("cs_pic_tj", ProductHandlers::upload);
        s.handle("cs_goods_add", ProductHandlers::goodsAdd);
        s.handle("cs_goods_update", ProductHandlers::goodsUpdate);
        s.handle("cs_trace_type", (req, call) -> new JSONObject().put("list",
                dicts(call).getJSONObject("traceTypes").optJSONArray(req.optString("type"))));
        s.handle("cs_trace_goods_query", ProductHandlers::traces);
        s.handle("cs_trace_goods_addup", ProductHandlers::traceAdd);
        s.handle("cs_order_list", ProductHandlers::orders);
        s.handle("cs_order_confirm", ProductHandlers::orderConfirm);
    }

    static JSONObject dicts(Call call) {
        return call.store().object("goods_dicts");
    }

    /** The dictionary: varieties (under the three names the screens read) and fires. */
    static JSONObject goodsType(JSONObject req, Call call) throws Exception {
        JSONArray v = dicts(call).getJSONArray("varieties");
        return new JSONObject().put("goodsTypes", v).put("list", v).put("varietyList", v)
                .put("fireList", dicts(call).getJSONArray("fires"));
    }

    /** A product as the app reads it: its fields plus the names the goods detail uses. */
    static JSONObject out(JSONObject p) throws Exception {
        return new JSONObject(p.toString()).put("goodsNo", p.optString("code")).put("variety", p.optString("varietyName"))
                .put("heat", p.optString("fireName")).put("wholesalePrice", p.optString("price"))
                .put("images", p.optJSONArray("photos"));
    }

    /** The platform's products of one variety (all when varietyId is empty). */
    static JSONObject goodsList(JSONObject req, Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : AreaHandlers.list(call.store().array("products"))) {
            if (!p.optString("plat").equals(req.optString("plat"))) continue;
            if (!req.optString("varietyId").isEmpty() && !p.optString("varietyId").equals(req.optString("varietyId"))) continue;
            list.put(out(p));
        }
        return new JSONObject().put("list", list);
    }

    /** ids and stocks: comma lists, pairwise. */
    static JSONObject updateStocks(JSONObject req, Call call) throws Exception {
        String[] ids = req.optString("ids").split(","), stocks = req.optString("stocks").split(",");
        for (int i = 0; i < ids.length && i < stocks.length; i++) {
            JSONObject p = call.store().find("products", "id", ids[i]);
            if (p == null) return new JSONObject().put("status", "1").put("msg", "商品不存在");
            p.put("stock", stocks[i]);
        }
        return new JSONObject().put("status", "0").put("msg", "修改成功");
    }

    static JSONObject goodsAttrs(JSONObject req, Call call) throws Exception {
        JSONArray list = new JSONArray();
        JSONObject p = call.store().find("products", "code", req.optString("goodsCode"));
        JSONArray ids = p == null ? new JSONArray() : p.optJSONArray("attrs");
        for (int i = 0; ids != null && i < ids.length(); i++) list.put(new JSONObject().put("valueId", ids.getString(i)));
        return new JSONObject().put("list", list);
    }

    static JSONObject houseSelect(JSONObject req, Call call) throws Exception {
        JSONObject h = call.store().find("greenhouses", "pk_greenhouse", req.optString("houseId"));
        return new JSONObject().put("result", h == null ? "1" : "0");
    }

    /** The uploaded part "file": result "1" and its url; no file is result "0". */
    static JSONObject upload(JSONObject req, Call call) throws Exception {
        Call.Upload f = call.file("file");
        return f == null ? new JSONObject().put("result", "0") : new JSONObject().put("result", "1").put("url", f.url);
    }

    static String nameOf(Call call, String kind, String id) {
        JSONArray a = dicts(call).optJSONArray(kind);
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id").equals(id)) return a.optJSONObject(i).optString("name");
        return "";
    }

    /** Photos, attribute ids, name, price, stock, fire and status: what add and update both set. */
    static void fill(JSONObject p, JSONObject req, Call call) throws Exception {
        p.put("name", req.optString("name")).put("price", req.optString("price")).put("stock", req.optString("stock"))
                .put("fireId", req.optString("fireId")).put("fireName", nameOf(call, "fires", req.optString("fireId")))
                .put("status", req.optString("status"));
        p.put("photos", req.optJSONArray("photos") == null ? new JSONArray() : req.getJSONArray("photos"));
        JSONArray attrs = new JSONArray(), in = req.optJSONArray("attrs");
        for (int i = 0; in != null && i < in.length(); i++) attrs.put(in.getJSONObject(i).optString("id"));
        p.put("attrs", attrs);
    }

    static JSONObject goodsAdd(JSONObject req, Call call) throws Exception {
        if (req.optString("name").isEmpty() || req.optString("price").isEmpty()) return new JSONObject().put("result", "1");
        String houseId = "";
        for (JSONObject h : AreaHandlers.list(call.store().array("greenhouses")))
            if (h.optString("pk_base").equals(req.optString("areaId")) && h.optString("greenhouse_name").equals(req.optString("houseName")))
                houseId = h.optString("pk_greenhouse");
        String id = call.store().newId("g");
        JSONObject p = new JSONObject().put("id", id).put("plat", req.optString("plat")).put("houseId", houseId)
                .put("cropId", req.optString("cropId")).put("cropName", nameOf(call, "crops", req.optString("cropId")))
                .put("varietyId", req.optString("varietyId")).put("varietyName", nameOf(call, "varieties", req.optString("varietyId")))
                .put("varietyCode", req.optString("varietyCode")).put("year", req.optString("year")).put("type", req.optString("type"))
                .put("priceRule", "1").put("code", "G" + id.substring(1));
        fill(p, req, call);
        call.store().array("products").put(p);
        return new JSONObject().put("result", "0");
    }

    static JSONObject goodsUpdate(JSONObject req, Call call) throws Exception {
        JSONObject p = call.store().find("products", "id", req.optString("goodsId"));
        if (p == null) return new JSONObject().put("result", "1");
        fill(p, req, call);
        return new JSONObject().put("result", "0");
    }

    /** The goods' trace entries, newest first, page by page. */
    static JSONObject traces(JSONObject req, Call call) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : AreaHandlers.list(call.store().array("goods_traces")))
            if (t.optString("goodsId").equals(req.optString("goodsId"))) all.add(0, t);
        return new JSONObject().put("list", new JSONArray(page(all, req)));
    }

    static List<JSONObject> page(List<JSONObject> all, JSONObject req) {
        int size = Integer.parseInt(req.optString("pageSize", "10")), from = (req.optInt("page", 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A new trace entry of the goods: type is a trace type id of GOODS_1, name its text, dated today. */
    static JSONObject traceAdd(JSONObject req, Call call) throws Exception {
        if (call.store().find("products", "id", req.optString("goodsId")) == null)
            return new JSONObject().put("status", "1").put("msg", "商品不存在");
        JSONArray types = dicts(call).getJSONObject("traceTypes").getJSONArray("GOODS_1");
        String type = "";
        for (int i = 0; i < types.length(); i++)
            if (types.getJSONObject(i).optString("id").equals(req.optString("type"))) type = types.getJSONObject(i).optString("name");
        if (type.isEmpty() || req.optString("name").isEmpty()) return new JSONObject().put("status", "1").put("msg", "请填写溯源信息");
        call.store().array("goods_traces").put(new JSONObject().put("goodsId", req.optString("goodsId")).put("typeId", req.optString("type"))
                .put("type", type).put("desc", req.optString("name")).put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return new JSONObject().put("status", "0").put("msg", "提交成功");
    }

    /** Orders of the platform's base in one state (1..4), matching the keyword, page by page. */
    static JSONObject orders(JSONObject req, Call call) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        String kw = req.optString("keyword");
        for (JSONObject o : AreaHandlers.list(call.store().array("orders"))) {
            if (!o.optString("plat").equals(req.optString("plat")) || !o.optString("areaId").equals(req.optString("areaId"))
                    || !o.optString("type").equals(req.optString("type"))) continue;
            if (!kw.isEmpty() && !(o.optString("goodsName") + o.optString("buyer") + o.optString("orderNo")).contains(kw)) continue;
            all.add(o);
        }
        return new JSONObject().put("orderList", new JSONArray(page(all, req)));
    }

    /** Moves the order on to the next state (1 → 2 → 3 → 4). */
    static JSONObject orderConfirm(JSONObject req, Call call) throws Exception {
        JSONObject o = call.store().find("orders", "orderId", req.optString("orderId"));
        if (o == null || !o.optString("plat").equals(req.optString("plat")) || o.optString("type").equals("4"))
            return new JSONObject().put("result", "1");
        o.put("type", String.valueOf(Integer.parseInt(o.optString("type")) + 1)).put("message", req.optString("message"));
        return new JSONObject().put("result", "0");
    }
}
