// Stand-in for the app's backend server: door-service orders (visit list, start/finish, photos, rating) and dispatch.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.employee.server.FakeServer.Part;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

/**
 * Serves door-service orders: reads return a copy with the service type filled in, while save,
 * undoStart, photo and dispatch change the stored order. A write carrying a version that differs
 * from the stored one is refused, and each accepted save, undo or dispatch raises the version by
 * one. Dispatch moves WaitingDelivery on (to WaitingExecuted by default), save moves
 * WaitingExecuted to Ongoing and Ongoing to Completed, and undoStart goes back. Photos are kept as
 * base64 in the attachments table under order/<type>/<name>. Attendants with an open order that
 * day overlapping the hours are not free, a slot ending at its start counting as one hour.
 */
final class DoorRoutes {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final Map<String, String> NAMES = new HashMap<>();
    private static final List<String> VISIT = Arrays.asList("WaitingExecuted", "Ongoing", "Completed");

    static {
        String[] kv = {"WaitingDelivery", "待派工", "WaitingExecuted", "待执行", "Ongoing", "进行中", "Completed", "已完成",
                "VerySatisfied", "非常满意", "Satisfied", "满意", "General", "一般", "Disappointment", "不满意",
                "beforephoto", "服务前", "afterphoto", "服务后"};
        for (int i = 0; i < kv.length; i += 2) NAMES.put(kv[i], kv[i + 1]);
    }

    static void register(FakeServer s) {
        s.route("api/getCurrentTime", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.addProperty("msg", "成功");
            o.addProperty("data", System.currentTimeMillis());
            return Response.json(o);
        });
        s.route("api/order/queryvisitorder", r -> visitOrders(s, r));
        s.route("api/order/getOrderInfo", r -> {
            JsonObject o = order(s, r.param("pkOrder"));
            return o == null ? Response.error("工单不存在") : Response.json(fetch(view(s, o), r.param("fetchProperties")));
        });
        s.route("api/order/save", r -> save(s, r));
        s.route("api/order/undoStart", r -> undoStart(s, r));
        s.route("api/order/photoupload/{type}/{name}", r -> photo(s, r, false));
        s.route("api/order/photoupload/{type}/{name}/delete", r -> photo(s, r, true));
        s.route("api/attachment/order/{type}/{name}", r -> {
            JsonObject a = s.find("attachments", "path", "order/" + r.var("type") + "/" + r.var("name"));
            return a == null ? Response.text(404, "text/plain", "Not Found")
                    : new Response(200, str(a.get("contentType")), Base64.getDecoder().decode(str(a.get("data"))));
        });
        s.route("api/examdata/add", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("pkExamData", s.table("examData").size() + 1);
            for (Map.Entry<String, List<String>> p : r.params.entrySet()) e.addProperty(p.getKey(), p.getValue().get(0));
            s.table("examData").add(e);
            return Response.json(e);
        });
        s.route("api/servicepoint/operableservicepointswiththirdparty", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : s.where("servicePoints", "organization.pkOrganization", str(path(r.attendant(), "organization.pkOrganization"))))
                out.add(fetch(p, "pkServicePoint,name,version"));
            return Response.json(out);
        });
        s.route("api/order/querybyorg", r -> ordersByPoint(s, r));
        s.route("api/preorder/queryattendanteveryday", r -> freeAttendants(s, r));
        s.route("api/order/saveall", r -> dispatch(s, r, true));
        s.route("api/order/dispatch", r -> dispatch(s, r, false));
    }

    private static JsonObject order(FakeServer s, String pk) {
        return pk == null ? null : s.find("orders", "pkOrder", pk);
    }

    /** A copy of the order with its service type taken from the serviceTypes table. */
    private static JsonObject view(FakeServer s, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject type = s.expand(o, "serviceType", "serviceTypes", "pkServiceType");
        if (type != null) v.add("serviceType", type);
        return v;
    }

    private static JsonObject kv(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", NAMES.get(key));
        return o;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static long day(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime();
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(ms);
    }

    private static boolean has(JsonObject o, String paths, String text) {
        for (String p : paths.split(",")) {
            String v = str(path(o, p.trim()));
            if (v != null && v.contains(text.trim())) return true;
        }
        return false;
    }

    private static String status(JsonObject o) {
        return str(path(o, "orderStatus.key"));
    }

    private static Comparator<JsonObject> byAppointTime() {
        return Comparator.comparingLong((JsonObject o) -> -o.get("appointTime").getAsLong())
                .thenComparingInt(o -> o.get("startHour").getAsInt());
    }

    /** The user's own visit orders due by the end of appointTime (or deliveryTime), within startDate..endDate, matching s. */
    private static Response visitOrders(FakeServer s, Request r) throws Exception {
        JsonObject me = r.attendant();
        if (me == null) return Response.error("当前用户不是员工");
        long from = Long.MIN_VALUE, until = Long.MAX_VALUE;
        if (!empty(r.param("appointTime"))) until = day(r.param("appointTime")) + DAY;
        if (!empty(r.param("deliveryTime"))) until = Long.parseLong(r.param("deliveryTime")) + DAY;
        if (!empty(r.param("startDate"))) from = day(r.param("startDate"));
        if (!empty(r.param("endDate"))) until = Math.min(until, day(r.param("endDate")) + DAY);
        String want = r.param("OrderStatus"), text = r.param("s");
        String props = empty(r.param("properties")) ? "memberPool.personalInfo.name,memberPool.personalInfo.phone,serviceType.name" : r.param("properties");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.where("orders", "attendant.pkAttendant", str(me.get("pkAttendant")))) {
            long t = o.get("appointTime").getAsLong();
            if ((empty(want) ? VISIT.contains(status(o)) : want.equals(status(o))) && t >= from && t < until
                    && (empty(text) || has(o, props, text))) list.add(view(s, o));
        }
        list.sort(byAppointTime());
        return Response.json(fetch(FakeServer.GSON.toJsonTree(list), r.param("fetchProperties")));
    }

    private static Response stale(JsonObject o, Request r) {
        if (o == null) return Response.error("工单不存在");
        String v = r.param("version");
        return v != null && !v.equals(str(o.get("version"))) ? Response.error("工单已被修改，请刷新后重试") : null;
    }

    private static JsonObject saved(JsonObject o, String msg) {
        o.addProperty("version", o.get("version").getAsInt() + 1);
        JsonObject out = new JsonObject();
        out.add("pkOrder", o.get("pkOrder"));
        out.add("version", o.get("version"));
        out.addProperty("msg", msg);
        return out;
    }

    /** Start (Ongoing + startTime), finish (Completed + finishTime, price, remark) or rating (memberEvaluation) of one order. */
    private static Response save(FakeServer s, Request r) {
        JsonObject o = order(s, r.param("pkOrder"));
        Response err = stale(o, r);
        if (err != null) return err;
        String to = r.param("orderStatus"), eval = r.param("memberEvaluation");
        if ("Ongoing".equals(to) && !"WaitingExecuted".equals(status(o))) return Response.error("工单不是待执行状态");
        if ("Completed".equals(to) && !"Ongoing".equals(status(o))) return Response.error("工单尚未开始");
        if (eval != null && to == null && o.get("finishTime") == null) return Response.error("工单尚未结束");
        if (eval != null && !NAMES.containsKey(eval)) return Response.error("评价无效");
        if (to != null) o.add("orderStatus", kv(to));
        for (String f : new String[]{"startTime", "finishTime"})
            if (!empty(r.param(f))) o.addProperty(f, Long.parseLong(r.param(f)));
        if (!empty(r.param("price"))) o.addProperty("price", Double.parseDouble(r.param("price")));
        if (!empty(r.param("remark"))) o.addProperty("remark", r.param("remark"));
        if (eval != null) {
            o.add("memberEvaluation", kv(eval));
            o.addProperty("evaluateTime", System.currentTimeMillis());
        }
        return Response.json(saved(o, eval != null ? "评价成功" : "保存成功"));
    }

    private static Response undoStart(FakeServer s, Request r) {
        JsonObject o = order(s, r.param("pkOrder"));
        Response err = stale(o, r);
        if (err != null) return err;
        if (!"Ongoing".equals(status(o))) return Response.error("工单不在服务中");
        o.add("orderStatus", kv("WaitingExecuted"));
        o.remove("startTime");
        return Response.json(saved(o, "撤销成功"));
    }

    /** Stores (or deletes) photo <name> of type before/after; name is <pkOrder> or <pkOrder>_<n>; served at api/attachment/order/<type>/<name>. */
    private static Response photo(FakeServer s, Request r, boolean delete) {
        String type = r.var("type"), name = r.var("name"), file = "order/" + type + "/" + name;
        JsonObject o = order(s, name.split("_")[0]);
        if (!type.equals("beforephoto") && !type.equals("afterphoto") || o == null) return Response.error("工单不存在");
        Part part = r.part("file");
        if (!delete && part == null) return Response.error("没有上传文件");
        JsonArray photos = o.has("servicePhotos") ? o.getAsJsonArray("servicePhotos") : new JsonArray();
        for (int i = photos.size() - 1; i >= 0; i--)
            if (("/" + file).equals(str(path(photos.get(i), "url")))) photos.remove(i);
        s.table("attachments").removeAll(s.where("attachments", "path", file));
        if (!delete) {
            JsonObject p = new JsonObject();
            p.addProperty("url", "/" + file);
            p.add("servicePhotoType", kv(type));
            photos.add(p);
            JsonObject a = new JsonObject();
            a.addProperty("path", file);
            a.addProperty("contentType", part.contentType == null ? "image/jpeg" : part.contentType);
            a.addProperty("data", Base64.getEncoder().encodeToString(part.data));
            s.table("attachments").add(a);
        }
        o.add("servicePhotos", photos);
        JsonObject out = new JsonObject();
        out.addProperty("msg", delete ? "删除成功" : "上传成功");
        return Response.json(out);
    }

    /** Orders of a service point, filtered by status list, appointment range, keyword, member and attendant; sorted and paged. */
    private static Response ordersByPoint(FakeServer s, Request r) {
        List<String> statuses = empty(r.param("orderStatusIn")) ? null : Arrays.asList(r.param("orderStatusIn").split(","));
        String from = r.param("appointTime"), to = r.param("appointTimeEnd"), key = r.param("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.table("orders")) {
            long t = o.get("appointTime").getAsLong();
            if (!empty(r.param("servicePoint.pkServicePoint")) && !r.param("servicePoint.pkServicePoint").equals(str(path(o, "servicePoint.pkServicePoint")))) continue;
            if (statuses != null && !statuses.contains(status(o))) continue;
            if (!empty(from) && t < Long.parseLong(from) || !empty(to) && t > Long.parseLong(to)) continue;
            if (!in(r.param("emptionTypeIn"), str(path(o, "emptionType.key"))) || !in(r.param("bussinessScenses"), str(o.get("bussinessScense")))) continue;
            if (!empty(r.param("member")) && !r.param("member").equals(str(path(o, "member.pkMember")))) continue;
            if (!empty(r.param("attendant")) && !r.param("attendant").equals(str(path(o, "attendant.pkAttendant")))) continue;
            if (!empty(key) && !has(o, "orderCode,serviceType.name,memberPool.personalInfo.name,memberPool.personalInfo.mobilePhone,attendant.personalInfo.name", key)) continue;
            JsonObject v = view(s, o);
            if (!v.has("servicePhotos")) v.add("servicePhotos", new JsonArray()); // an order without photos lists none
            list.add(v);
        }
        String order = r.param("orderString");
        if (!empty(order)) {
            String[] f = order.split(":");
            // Values compare as text, shorter first, so whole numbers sort by value.
            Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> str(path(o, f[0])), Comparator.nullsFirst(
                    Comparator.comparing((String v) -> v.length()).thenComparing(Comparator.naturalOrder())));
            list.sort(f.length > 1 && "desc".equals(f[1]) ? c.reversed() : c);
        }
        List<JsonObject> page = FakeServer.page(list, r);
        return Response.json(fetch(FakeServer.GSON.toJsonTree(page), r.param("fetchProperties")));
    }

    /** A record without the field passes; otherwise its value must be in the comma list. */
    private static boolean in(String list, String value) {
        return empty(list) || value == null || Arrays.asList(list.split(",")).contains(value);
    }

    /** Attendants of the organization and service point who do the service type and have no other open order overlapping the hours of that day. */
    private static Response freeAttendants(FakeServer s, Request r) {
        long day = Long.parseLong(r.param("workDate"));
        int from = Integer.parseInt(r.param("startTime")), to = Math.max(Integer.parseInt(r.param("endTime")), from + 1);
        JsonArray out = new JsonArray();
        for (JsonObject a : s.table("attendants")) {
            if (!empty(r.param("pkOrganization")) && !r.param("pkOrganization").equals(str(path(a, "organization.pkOrganization")))) continue;
            if (!empty(r.param("pkServicePoint")) && !r.param("pkServicePoint").equals(str(path(a, "servicePoint.pkServicePoint")))) continue;
            boolean skip = a.has("serviceTypes") && !empty(r.param("pkServiceType"));
            for (JsonElement t : skip ? a.getAsJsonArray("serviceTypes") : new JsonArray())
                skip &= !r.param("pkServiceType").equals(str(path(t, "pkServiceType")));
            for (JsonObject o : s.where("orders", "attendant.pkAttendant", str(a.get("pkAttendant")))) {
                long t = o.get("appointTime").getAsLong();
                int h = o.get("startHour").getAsInt(), e = Math.max(o.get("endHour").getAsInt(), h + 1);
                skip |= Arrays.asList("WaitingExecuted", "Ongoing").contains(status(o)) && date(t).equals(date(day)) && h < to && from < e
                        && !String.valueOf(r.param("pkPreOrder")).equals(str(path(o, "preOrder.pkPreOrder")));
            }
            if (skip) continue;
            JsonObject p = new JsonObject();
            p.add("pkAttendant", a.get("pkAttendant"));
            p.add("name", path(a, "personalInfo.name"));
            p.add("sex", path(a, "personalInfo.sex"));
            JsonElement birthday = path(a, "personalInfo.birthday");
            if (birthday != null) p.addProperty("birthday", date(birthday.getAsLong()));
            p.add("mobilePhone", path(a, "personalInfo.mobilePhone"));
            out.add(p);
        }
        return Response.json(out);
    }

    /** Assigns a waiting order to an attendant; saveall only for orders served by the user's own organization. */
    private static Response dispatch(FakeServer s, Request r, boolean ownOrgOnly) {
        JsonObject o = order(s, r.param("pkOrder"));
        Response err = stale(o, r);
        if (err != null) return err;
        if (!"WaitingDelivery".equals(status(o))) return Response.error("工单已派工");
        if (ownOrgOnly && !String.valueOf(str(path(o, "serviceToOrg.pkOrganization"))).equals(str(path(r.attendant(), "organization.pkOrganization"))))
            return Response.error("非本机构工单，不能派工");
        JsonObject a = s.find("attendants", "pkAttendant", String.valueOf(r.param("attendant")));
        if (a == null) return Response.error("服务人员不存在");
        JsonObject who = new JsonObject();
        who.add("pkAttendant", a.get("pkAttendant"));
        JsonObject user = new JsonObject();
        user.add("name", path(a, "personalInfo.name"));
        who.add("commonUser", user);
        who.add("personalInfo", fetch(a.get("personalInfo"), "name,phone,sex,birthday"));
        o.add("attendant", who);
        o.addProperty("deliveryTime", Long.parseLong(r.param("deliveryTime")));
        for (String f : new String[]{"startHour", "startMinute", "endHour", "endMinute"})
            if (!empty(r.param(f))) o.addProperty(f, Integer.parseInt(r.param(f)));
        o.add("orderStatus", kv(empty(r.param("orderStatus")) ? "WaitingExecuted" : r.param("orderStatus")));
        o.addProperty("version", o.get("version").getAsInt() + 1);
        return Response.json(view(s, o));
    }
}
