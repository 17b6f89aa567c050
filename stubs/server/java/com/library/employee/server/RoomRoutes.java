// Stand-in for the app's backend server: buildings and rooms, meter readings, repairs and room cleaning.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.employee.server.FakeServer.Part;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

final class RoomRoutes {
    private static final String[][] STATUS = {{"Init", "待维修"}, {"Finish", "已维修"}, {"Confirm", "已确认"}};

    static void register(FakeServer s) {
        s.route("api/orgbuilding/querybypkorg", r -> buildings(s, r));
        s.route("api/orgbuilding/query", r -> buildings(s, r));
        s.route("api/waterelectric/queryroomview", r -> roomView(s, r));
        s.route("api/waterelectric/saverecord", r -> saveReading(s, r));
        s.route("api/waterelectric/query", r -> list(s.where("waterElectrics", "room.pkRoom", r.param("room.pkRoom")), "operatDate:desc", r));
        s.route("api/repair/repairno", r -> repairNo(s));
        s.route("api/repair/save", r -> saveRepair(s, r));
        s.route("api/repair/query", r -> queryRepairs(s, r));
        s.route("api/repair/confirm", r -> confirmRepair(s, r));
        s.route("api/repair/{pk}/delete", r -> deleteRepair(s, r));
        s.route("api/attachment/repairFile/{key}", r -> attachment(s, r));
        s.route("api/cleaning/cleanview", r -> cleanView(s, r));
        s.route("api/pkCleaning/save", r -> saveCleaning(s, r));
    }

    /** Buildings of an organization (pkOrganization) and/or of a service point (servicePoint). */
    private static Response buildings(FakeServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : s.table("buildings"))
            if (matches(b, "organization.pkOrganization", r.param("pkOrganization")) && matches(b, "servicePoint.pkServicePoint", r.param("servicePoint"))) out.add(b);
        return list(out, null, r);
    }

    /** The rooms of a building, each with the readings of the month of operatDate; flag = read that month. */
    private static Response roomView(FakeServer s, Request r) {
        long[] month = month(Long.parseLong(r.param("operatDate")));
        JsonArray out = new JsonArray();
        for (JsonObject room : s.where("rooms", "orgBuilding.pkOrgBuilding", r.param("pkBuilding"))) {
            JsonArray read = new JsonArray();
            for (JsonObject w : order(s.where("waterElectrics", "room.pkRoom", str(room.get("pkRoom"))), "operatDate:desc"))
                if (within(w, "operatDate", month[0], month[1])) read.add(w);
            JsonObject o = new JsonObject();
            o.add("room", room);
            o.add("waterElectric", read);
            o = fetch(o, r.param("fetchProperties")).getAsJsonObject();
            o.addProperty("flag", read.size() > 0);
            out.add(o);
        }
        return Response.json(out);
    }

    private static Response saveReading(FakeServer s, Request r) {
        if (s.find("rooms", "pkRoom", r.param("room")) == null) return Response.error("房间不存在");
        JsonObject w = new JsonObject();
        w.addProperty("pkWaterElectric", nextPk(s, "waterElectrics", "pkWaterElectric"));
        w.addProperty("version", 0);
        for (String k : new String[]{"water", "hotWater", "electric"})
            if (r.param(k) != null) w.addProperty(k, Double.parseDouble(r.param(k)));
        w.addProperty("operatDate", Long.parseLong(r.param("operatDate")));
        w.add("room", ref("pkRoom", r.param("room")));
        w.add("operator", ref("pkUser", r.param("operator")));
        w.addProperty("isCharge", false);
        s.table("waterElectrics").add(w);
        return Response.json(w);
    }

    /** A new repair number: the current time as yyyyMMddHHmmss, moved on past numbers already used. */
    private static Response repairNo(FakeServer s) {
        long no = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        while (s.find("repairs", "repairNo", no) != null) no++;
        JsonObject o = new JsonObject();
        o.addProperty("repairNo", String.valueOf(no));
        return Response.json(o);
    }

    /** Without pkRepair a new repair (Init); with it, an update of that repair at the version sent (Finish). */
    private static Response saveRepair(FakeServer s, Request r) {
        JsonObject o;
        if (r.param("pkRepair") == null) {
            o = new JsonObject();
            o.addProperty("pkRepair", nextPk(s, "repairs", "pkRepair"));
            o.addProperty("version", 0);
            o.addProperty("repairTime", 0);
            o.add("organization", ref("pkOrganization", r.param("organization")));
            o.add("commonUser", user(s, r.param("commonUser")));
            o.add("repairStatus", status("Init"));
            s.table("repairs").add(o);
        } else {
            o = s.find("repairs", "pkRepair", r.param("pkRepair"));
            if (o == null) return Response.error("报修单不存在");
            if (!str(o.get("version")).equals(r.param("version"))) return Response.error("报修单已被修改，请刷新后重试");
            o.addProperty("version", o.get("version").getAsInt() + 1);
            if (r.param("attendant") != null) {
                JsonObject a = s.find("attendants", "pkAttendant", r.param("attendant"));
                if (a == null) return Response.error("请选择维修工");
                JsonObject worker = new JsonObject();
                worker.addProperty("pkAttendant", a.get("pkAttendant").getAsInt());
                worker.add("commonUser", user(s, str(path(a, "commonUser.pkUser"))));
                o.add("attendant", worker);
            }
        }
        for (String k : new String[]{"repairNo", "place", "content", "description", "pictureUrl"})
            if (r.param(k) != null) o.addProperty(k, r.param(k));
        for (String k : new String[]{"createTime", "repairTime"})
            if (r.param(k) != null) o.addProperty(k, Long.parseLong(r.param(k)));
        if (r.param("repairStatus") != null) o.add("repairStatus", status(r.param("repairStatus")));
        return Response.json(o);
    }

    private static Response queryRepairs(FakeServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.where("repairs", "organization.pkOrganization", r.param("organization.pkOrganization")))
            if (matches(o, "repairStatus.key", r.param("repairStatus"))) out.add(o);
        return list(out, r.param("orderString"), r);
    }

    /** A finished repair is confirmed (complete=true) or sent back to the open ones (complete=false). */
    private static Response confirmRepair(FakeServer s, Request r) {
        JsonObject o = s.find("repairs", "pkRepair", r.param("pkRepair"));
        if (o == null) return Response.error("报修单不存在");
        if (!"Finish".equals(str(path(o, "repairStatus.key")))) return Response.error("维修未完成，不能确认");
        o.add("repairStatus", status("true".equals(r.param("complete")) ? "Confirm" : "Init"));
        o.addProperty("version", o.get("version").getAsInt() + 1);
        return Response.json(o);
    }

    private static Response deleteRepair(FakeServer s, Request r) {
        JsonObject o = s.find("repairs", "pkRepair", r.var("pk"));
        String msg = o == null ? "报修单不存在" : !"Init".equals(str(path(o, "repairStatus.key"))) ? "已完成，不能删除！" : "删除成功";
        if (o != null && msg.equals("删除成功")) s.table("repairs").remove(o);
        JsonObject out = new JsonObject();
        out.addProperty("msg", msg);
        return Response.json(out);
    }

    /** POST stores the multipart part "file" at this path; GET serves it back. */
    private static Response attachment(FakeServer s, Request r) {
        JsonObject f = s.find("repairFiles", "path", r.path);
        if ("POST".equals(r.method)) {
            Part p = r.part("file");
            if (p == null) return Response.error("没有上传文件");
            if (f == null) s.table("repairFiles").add(f = new JsonObject());
            f.addProperty("path", r.path);
            f.addProperty("fileName", p.fileName);
            f.addProperty("contentType", p.contentType == null || p.contentType.endsWith("octet-stream") ? "image/jpeg" : p.contentType);
            f.addProperty("data", Base64.getEncoder().encodeToString(p.data));
            JsonObject out = new JsonObject();
            out.addProperty("url", r.path);
            return Response.json(out);
        }
        if (f == null) return Response.text(404, "text/plain", "Not Found: " + r.path);
        return new Response(200, str(f.get("contentType")), Base64.getDecoder().decode(str(f.get("data"))));
    }

    /** Each room of the building (at the service point) and whether it was cleaned between cleanDate and cleanDateEnd. */
    private static Response cleanView(FakeServer s, Request r) {
        JsonArray out = new JsonArray();
        JsonObject b = s.find("buildings", "pkOrgBuilding", r.param("room.orgBuilding.pkOrgBuilding"));
        if (b == null || !matches(b, "servicePoint.pkServicePoint", r.param("pkServicePoint"))) return Response.json(out);
        long from = Long.parseLong(r.param("cleanDate")), to = Long.parseLong(r.param("cleanDateEnd")) + 1;
        for (JsonObject room : s.where("rooms", "orgBuilding.pkOrgBuilding", str(b.get("pkOrgBuilding")))) {
            JsonObject o = new JsonObject();
            o.add("pkRoom", room.get("pkRoom"));
            o.add("roomNumber", room.get("code"));
            JsonObject c = null;
            for (JsonObject x : order(s.where("cleanings", "room.pkRoom", str(room.get("pkRoom"))), "cleanDate:desc"))
                if (c == null && within(x, "cleanDate", from, to)) c = x;
            o.addProperty("clean", c != null);
            if (c != null) {
                o.add("cleanDate", c.get("cleanDate"));
                o.add("worker", user(s, str(path(c, "creater.pkUser"))).get("name"));
            }
            out.add(o);
        }
        return Response.json(out);
    }

    private static Response saveCleaning(FakeServer s, Request r) {
        if (s.find("rooms", "pkRoom", r.param("room")) == null) return Response.error("房间不存在");
        JsonObject c = new JsonObject();
        c.addProperty("pkCleaning", nextPk(s, "cleanings", "pkCleaning"));
        c.addProperty("version", 0);
        c.add("room", ref("pkRoom", r.param("room")));
        c.add("creater", ref("pkUser", r.param("creater")));
        c.addProperty("cleanDate", Long.parseLong(r.param("cleanDate")));
        s.table("cleanings").add(c);
        return Response.json(c);
    }

    // ---- helpers ----

    /** Sorted by orderString ("path:desc,..."), paged by firstResult/maxResults, trimmed to fetchProperties. */
    private static Response list(List<JsonObject> in, String orderString, Request r) {
        List<JsonObject> l = order(in, orderString);
        JsonArray out = new JsonArray();
        for (JsonObject o : FakeServer.page(l, r)) out.add(o);
        return Response.json(fetch(out, r.param("fetchProperties")));
    }

    private static List<JsonObject> order(List<JsonObject> in, String orderString) {
        List<JsonObject> l = new ArrayList<>(in);
        if (orderString != null) l.sort((a, b) -> {
            for (String p : orderString.split(",")) {
                String[] kv = p.split(":");
                int c = compare(path(a, kv[0]), path(b, kv[0]));
                if (c != 0) return kv.length > 1 && kv[1].equals("desc") ? -c : c;
            }
            return 0;
        });
        return l;
    }

    /** Numbers by value, enums ({key, value}) by key, the rest as text; missing values first. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return String.valueOf(a.isJsonObject() ? str(a.getAsJsonObject().get("key")) : str(a))
                .compareTo(String.valueOf(b.isJsonObject() ? str(b.getAsJsonObject().get("key")) : str(b)));
    }

    private static boolean matches(JsonObject o, String path, String value) {
        return value == null || value.equals(str(path(o, path)));
    }

    private static boolean within(JsonObject o, String key, long from, long to) {
        long t = o.get(key).getAsLong();
        return t >= from && t < to;
    }

    /** Start of the month holding ms and start of the next one. */
    private static long[] month(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    private static long nextPk(FakeServer s, String table, String field) {
        long max = 0;
        for (JsonObject o : s.table(table)) max = Math.max(max, o.get(field).getAsLong());
        return max + 1;
    }

    private static JsonObject ref(String key, String pk) {
        JsonObject o = new JsonObject();
        o.addProperty(key, Long.parseLong(pk));
        o.addProperty("version", 0);
        return o;
    }

    private static JsonObject user(FakeServer s, String pkUser) {
        JsonObject u = s.find("users", "pkUser", pkUser), o = ref("pkUser", pkUser);
        if (u != null) o.add("name", u.get("name"));
        return o;
    }

    private static JsonObject status(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        for (String[] st : STATUS) if (st[0].equals(key)) o.addProperty("value", st[1]);
        return o;
    }
}
