// Stand-in for the app's backend server: offline door service (services, orders done offline, order delete) and the
// nursing tasks of the day; members and communities are MemberRoutes', order save and photos DoorRoutes'.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

final class OfflineRoutes {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final Map<String, String> RATINGS = new HashMap<>();

    static {
        RATINGS.put("VerySatisfied", "非常满意");
        RATINGS.put("Satisfied", "满意");
        RATINGS.put("General", "一般");
        RATINGS.put("Disappointment", "不满意");
    }

    static void register(FakeServer s) {
        planToday(s);
        s.route("api/serpointsertyperelation/queryservice", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.table("servicePointServices"))
                if (r.param("servicePoint") != null ? eq(c, "servicePoint.pkServicePoint", r.param("servicePoint")) : eq(c, "organization.pkOrganization", r.param("pkOrg"))) l.add(c);
            return Response.json(fetch(FakeServer.GSON.toJsonTree(l), r.param("fetchProperties")));
        });
        s.route("api/order/offline/save", r -> saveOfflineOrder(s, r));
        s.route("api/order/{pk}/deleteflag", r -> {
            JsonObject o = s.find("orders", "pkOrder", r.var("pk"));
            if (o == null) return Response.error("工单不存在");
            s.table("orders").remove(o);
            o.addProperty("deleteFlag", true);
            return Response.json(o);
        });
        s.route("api/dutyuser/querymembersbyattendant", r -> careMembers(s, r, true));
        s.route("api/dutyuser/querymemberlist", r -> careMembers(s, r, false));
        s.route("api/order/queryservicetypetodotasks", r -> {
            long from = num(r.param("appointTime")), to = r.param("appointTimeEnd") == null ? from + DAY - 1 : num(r.param("appointTimeEnd"));
            JsonArray out = new JsonArray();
            for (JsonObject o : s.table("careOrders"))
                if (in(o, from, to) && eq(o, "member.pkMember", r.param("member")) && eq(o, "attendant.pkAttendant", r.param("attendant"))
                        && eq(o, "preOrder.businessType", r.param("preOrder.businessType"))) out.add(task(o, false));
            return Response.json(out);
        });
        s.route("api/dutyuser/querymemberorder", r -> {
            long day = num(r.param("appointTime"));
            JsonArray out = new JsonArray();
            for (JsonObject o : s.table("careOrders"))
                if (in(o, day, day + DAY - 1) && eq(o, "member.pkMember", r.param("member")) && eq(o, "orderStatus.key", r.param("orderStatus"))
                        && eq(o, "servicePoint.pkServicePoint", point(r))) out.add(task(o, true));
            return Response.json(out);
        });
        s.route("api/order/finishanorder", r -> finishCare(s, r, "Completed"));
        s.route("api/order/cancelfinishanorder", r -> finishCare(s, r, "WaitingExecuted"));
        s.route("api/order/updateorder", r -> {
            JsonObject o = s.find("careOrders", "pkOrder", r.param("pkOrder"));
            if (o == null || !"Completed".equals(r.param("orderStatus")) && !"WaitingExecuted".equals(r.param("orderStatus"))) return Response.error("工单不存在或状态不对");
            setCare(o, r.param("orderStatus"), r.user());
            // When the member's last task of the day is done, the day's service span: first appointment, last finish.
            long day = dayOf(o.get("appointTime").getAsLong()), start = Long.MAX_VALUE, end = 0;
            for (JsonObject t : s.where("careOrders", "member.pkMember", str(path(o, "member.pkMember")))) {
                if (!in(t, day, day + DAY - 1)) continue;
                if (!"Completed".equals(str(path(t, "orderStatus.key")))) return Response.text(200, "application/json", "[]");
                start = Math.min(start, t.get("appointTime").getAsLong());
                end = Math.max(end, t.get("finishTime").getAsLong());
            }
            return Response.text(200, "application/json", "[ \"" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)) + "\", \""
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end)) + "\"]");
        });
        s.route("api/estimate/savepreorderbymember", r -> {
            List<JsonObject> t = s.table("preOrderTimes");
            JsonObject p = obj("pkPreOrderTime", next(t, "pkPreOrderTime"), "member", obj("pkMember", num(r.param("member"))), "start", r.param("start"), "end", r.param("end"));
            t.add(p);
            return Response.json(p);
        });
    }

    // ---- offline door service ----

    /** An order done offline: stored as finished, with the member's default address and the service's name. */
    private static Response saveOfflineOrder(FakeServer s, Request r) {
        JsonObject m = s.find("members", "pkMember", r.param("member")), service = null;
        for (JsonObject c : s.table("servicePointServices"))
            if (eq(c, "serviceType.pkServiceType", r.param("serviceType")) && eq(c, "servicePoint.pkServicePoint", r.param("servicePoint"))) service = c;
        if (m == null || service == null) return Response.error(m == null ? "会员不存在" : "服务项目不存在");
        JsonObject a = s.find("attendants", "pkAttendant", r.param("attendant")), address = null;
        for (JsonElement e : m.getAsJsonObject("personalInfo").getAsJsonArray("contactAddresses"))
            if (address == null || "DefaultAddress".equals(str(path(e, "addressStatus.key")))) address = e.getAsJsonObject();
        List<JsonObject> t = s.table("orders");
        int pk = next(t, "pkOrder");
        JsonObject person = obj("name", path(m, "personalInfo.name"), "phone", path(m, "personalInfo.mobilePhone"), "mobilePhone", path(m, "personalInfo.mobilePhone"));
        JsonObject o = obj("pkOrder", pk, "version", 0, "orderCode", "OL" + pk, "orderTime", num(r.param("orderTime")), "appointTime", num(r.param("orderTime")),
                "startTime", num(r.param("startTime")), "finishTime", num(r.param("finishTime")), "orderStatus", obj("key", "Completed", "value", "已完成"),
                "businessType", r.param("businessType"), "emptionType", obj("key", r.param("emptionType")), "price", Double.parseDouble(r.param("price")),
                "serviceType", service.get("serviceType").deepCopy(), "member", obj("pkMember", m.get("pkMember"), "personalInfo", person),
                "memberPool", obj("pkMemberPool", m.get("pkMember"), "personalInfo", person.deepCopy()), "contactAddress", address == null ? null : address.deepCopy(),
                "servicePoint", obj("pkServicePoint", num(r.param("servicePoint"))), "organization", obj("pkOrganization", num(r.param("organization"))),
                "attendant", obj("pkAttendant", num(r.param("attendant")), "personalInfo", a == null ? null : a.get("personalInfo").deepCopy()),
                "servicePhotos", new JsonArray(), "offline", true);
        rate(o, r.param("memberEvaluation"));
        t.add(o);
        return Response.json(o);
    }

    private static void rate(JsonObject o, String key) {
        if (key == null) return;
        o.add("memberEvaluation", obj("key", key, "value", RATINGS.get(key)));
        o.addProperty("evaluateTime", System.currentTimeMillis());
        o.add("evaluateStatus", obj("key", "Evaluated", "value", "已评价"));
    }

    // ---- nursing tasks (care orders of the day, made from the care plans when the server starts) ----

    private static void planToday(FakeServer s) {
        List<JsonObject> t = s.table("careOrders");
        long today = dayOf(System.currentTimeMillis());
        for (JsonObject p : s.table("carePlans")) {
            JsonObject m = s.find("members", "pkMember", str(path(p, "member.pkMember")));
            JsonObject a = s.find("attendants", "pkAttendant", str(path(p, "attendant.pkAttendant")));
            if (m == null || a == null) continue;
            t.add(obj("pkOrder", 5001 + t.size(), "version", 0, "appointTime", today + (p.get("hour").getAsInt() * 60 + p.get("minute").getAsInt()) * 60000L,
                    "preOrder", obj("pkPreOrder", p.get("pkCarePlan"), "businessType", 3, "cycle", p.get("cycle"), "number", p.get("number")),
                    "member", obj("pkMember", m.get("pkMember"), "name", path(m, "personalInfo.name"), "bed", m.get("bed")),
                    "attendant", obj("pkAttendant", a.get("pkAttendant"), "name", path(a, "personalInfo.name")),
                    "servicePoint", p.get("servicePoint").deepCopy(), "serviceType", p.get("serviceType").deepCopy(),
                    "orderStatus", obj("key", "WaitingExecuted", "value", "待执行")));
        }
    }

    /** One row a member with tasks (of this attendant, or at this service point): pkOrder carries the member's pk. */
    private static Response careMembers(FakeServer s, Request r, boolean ofAttendant) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        long day = r.param("appointTime") == null ? -1 : num(r.param("appointTime"));
        for (JsonObject o : s.table("careOrders")) {
            if (day != -1 && !in(o, day, day + DAY - 1) || !eq(o, "member.pkMember", r.param("pkMember"))
                    || !(ofAttendant ? eq(o, "attendant.pkAttendant", str(path(r.attendant(), "pkAttendant"))) : eq(o, "servicePoint.pkServicePoint", point(r)))) continue;
            String pk = str(path(o, "member.pkMember")), type = str(path(o, "serviceType.name"));
            JsonObject row = rows.get(pk);
            if (row == null) rows.put(pk, obj(ofAttendant ? "pkOrder" : "pkMember", num(pk), "memberName", path(o, "member.name"), "bed", path(o, "member.bed"), "serciveType", type));
            else if (!str(row.get("serciveType")).contains(type)) row.addProperty("serciveType", str(row.get("serciveType")) + "、" + type);
        }
        return Response.json(new ArrayList<>(rows.values()));
    }

    private static JsonObject task(JsonObject o, boolean nanHai) {
        String status = str(path(o, "orderStatus.key"));
        JsonElement finish = o.get("finishTime");
        JsonObject t = obj("pkOrder", o.get("pkOrder"), "version", o.get("version"), "memberName", path(o, "member.name"), "bed", path(o, "member.bed"),
                "serciveType", path(o, "serviceType.name"), "number", path(o, "preOrder.number"), "cycle", path(o, "preOrder.cycle"),
                "attendant", path(o, "attendant.name"), "appointTime", o.get("appointTime"),
                "finishTime", finish == null ? null : new SimpleDateFormat("HH:mm").format(new Date(finish.getAsLong())),
                "status", nanHai ? status : "Completed".equals(status) ? "已完成" : "待处理");
        if (nanHai) {
            t.add("pkMember", path(o, "member.pkMember"));
            t.add("pkAttendant", path(o, "attendant.pkAttendant"));
            t.add("pkSerciveType", path(o, "serviceType.pkServiceType"));
        }
        return t;
    }

    private static Response finishCare(FakeServer s, Request r, String status) {
        JsonObject o = s.find("careOrders", "pkOrder", r.param("pkOrder"));
        if (o == null) return Response.error("任务不存在");
        setCare(o, status, r.user());
        return Response.json(obj("msg", "Success", "pkOrder", o.get("pkOrder")));
    }

    private static void setCare(JsonObject o, String status, JsonObject user) {
        boolean done = "Completed".equals(status);
        o.add("orderStatus", obj("key", status, "value", done ? "已完成" : "待执行"));
        if (done) {
            o.addProperty("finishTime", System.currentTimeMillis());
            o.add("finishedBy", user.get("pkUser"));
        } else {
            o.remove("finishTime");
            o.remove("finishedBy");
        }
        o.addProperty("version", o.get("version").getAsInt() + 1);
    }

    // ---- helpers ----

    private static String point(Request r) {
        return str(path(r.attendant(), "servicePoint.pkServicePoint"));
    }

    /** True when no value is asked for, or the record's value at path equals it. */
    private static boolean eq(JsonObject o, String path, String value) {
        return value == null || value.equals(str(path(o, path)));
    }

    private static boolean in(JsonObject o, long from, long to) {
        long t = o.get("appointTime").getAsLong();
        return t >= from && t <= to;
    }

    private static long dayOf(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long num(String v) {
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static int next(List<JsonObject> t, String pk) {
        int max = 0;
        for (JsonObject o : t) max = Math.max(max, o.get(pk).getAsInt());
        return max + 1;
    }

    /** A JSON object from key/value pairs (values: JsonElement, String, Number, Boolean or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof String ? new JsonPrimitive((String) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : null);
        }
        return o;
    }
}
