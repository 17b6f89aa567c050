// Stand-in for the app's backend server: community activities, sign-ups, activity rooms, the object store and care records.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.library.employee.server.FakeServer.Part;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

final class ActivityRoutes {
    private static final List<String> STATUS = Arrays.asList("UnStart", "未开始", "OnGoing", "进行中", "Finished", "已结束");

    static void register(FakeServer s) {
        // Community activities (the app's Retrofit form posts)
        s.route("api/activity/queryappactivity", r -> {
            List<JsonObject> found = new ArrayList<>(), out = new ArrayList<>();
            for (JsonObject a : s.table("activities"))
                if (Objects.equals(r.param("pkOrganization"), orgOf(s, a)) && given(r, "activityStatus", str(path(a, "activityStatus.key")))
                        && (empty(r.param("name")) || str(a.get("theme")).contains(r.param("name")))) found.add(a);
            found.sort(Comparator.comparing((JsonObject a) -> a.get("recordTime").getAsLong()).reversed());
            for (JsonObject a : found) out.add(appView(s, a));
            return Response.json(page(out, r));
        });
        s.route("api/activity/appactivitydetail", r -> {
            JsonObject a = s.find("activities", "pkActivity", r.param("pkActivity"));
            return a == null ? Response.error("活动不存在") : Response.json(appView(s, a));
        });
        s.route("api/activity/appqueryactivitybypkservicepoint", r -> {
            String sp = r.param("pkServicePoint");
            JsonObject o = new JsonObject();
            o.add("attendants", attendants(s, sp));
            o.add("memberVolunteers", arr(s.where("memberVolunteers", "servicePoint.pkServicePoint", sp)));
            o.add("volunteers", arr(s.where("volunteers", "servicePoint.pkServicePoint", sp)));
            JsonObject out = fetch(o, r.param("fetchProperties")).getAsJsonObject();
            out.add("activityScopeToAppViews", arr(s.table("activityScopes")));
            out.add("activityTypeToAppViews", arr(s.table("activityTypes")));
            return Response.json(out);
        });
        s.route("api/activityroom/queryIdlebyTimes", r ->
                Response.json(fetch(rooms(s, r.param("pkServicePoint"), r.param("startTime"), r.param("endTime")), r.param("fetchProperties"))));
        s.route("api/activity/saveactivityApp", r -> {
            JsonObject a = newActivity(s);
            if (!save(s, a, r)) return Response.error("活动主题不能为空");
            a.add("activityMemVolunteers", refs(r.param("memberVolunteers"), "memberVolunteer", "pkMemberVolunteer"));
            a.add("volunteerServices", refs(r.param("volunteers"), "volunteer", "pkVolunteer"));
            s.table("activities").add(a);
            return Response.json(a);
        });
        s.route("api/activity/{pk}/savereport", r -> {
            JsonObject a = s.find("activities", "pkActivity", r.var("pk"));
            if (a == null) return Response.error("活动不存在");
            JsonObject rep = a.has("activityReport") ? s.find("activityReports", "pkActivityReport", str(path(a, "activityReport.pkActivityReport"))) : null;
            if (rep == null) {
                rep = new JsonObject();
                rep.addProperty("pkActivityReport", nextPk(s, "activityReports", "pkActivityReport"));
                s.table("activityReports").add(rep);
                rep.addProperty("version", 0);
                a.add("activityReport", ref("pkActivityReport", rep.get("pkActivityReport")));
            } else {
                rep.addProperty("version", rep.get("version").getAsInt() + 1);
            }
            rep.addProperty("report", r.param("report"));
            rep.addProperty("reportImgUrl", r.param("reportImgUrl"));
            JsonObject out = a.deepCopy();
            out.add("activityReport", rep.deepCopy());
            return Response.json(out);
        });
        s.route("api/activity/querypkActivityReport", r -> {
            JsonObject rep = s.find("activityReports", "pkActivityReport", r.param("pkActivityReport"));
            return rep == null ? Response.error("活动报告不存在") : Response.json(rep);
        });

        // Sign-ups and the people behind them
        s.route("api/activitysignup/queryallbypkactivity", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : signUps(s, r.param("pkActivity"))) {
                JsonObject o = new JsonObject();
                o.add("name", path(u, "personalInfo.name"));
                o.add("fullName", path(u, "personalInfo.houseRegisterDetail"));
                o.add("idNumber", path(u, "personalInfo.idNumber"));
                o.add("signUpWay", u.get("signUpWay"));
                o.addProperty("isConfirm", u.has("isConfirm"));
                out.add(o);
            }
            return Response.json(page(out, r));
        });
        s.route("api/member/queryMemberByIdNumberAndnh", r -> Response.json(person(s, r.param("idNumber"))));
        s.route("api/activitysignup/appsavesignupapp", r -> Response.json(signUp(s, r)));
        s.route("api/activitysignup/confirm", r -> {
            for (JsonObject u : signUps(s, r.param("pkActivity")))
                if (Objects.equals(r.param("idNumber"), str(path(u, "personalInfo.idNumber")))) {
                    u.addProperty("isConfirm", true);
                    return Response.json(msg("确认成功"));
                }
            return Response.error("未找到报名记录");
        });
        s.route("api/administrativedivision/query", r -> Response.json(s.where("administrativeDivisions", "parentCode", r.param("code"))));

        // The object store: temporary keys, then signed PUTs of objects that are served back by GET
        s.route("api/member/getOssSTS", r -> {
            JsonObject k = new JsonObject();
            // Real STS access key ids also begin with "STS.", but keys kept in this table never
            // expire, while Alibaba Cloud STS credentials carry an expiration time after which OSS
            // refuses them.
            k.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            k.addProperty("accessKeySecret", UUID.randomUUID().toString());
            k.addProperty("securityToken", UUID.randomUUID().toString());
            s.table("ossKeys").add(k);
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.add("data", k);
            return Response.json(out);
        });
        s.route("oss/**", r -> {
            // Every method other than PUT reads the object back with no signature check, whereas
            // OSS checks one unless the object or bucket allows public reads.
            if (!"PUT".equals(r.method)) return serve(s, "ossObjects", r.var("**"));
            String auth = r.headers.get("authorization"), token = r.headers.get("x-oss-security-token"), type = r.headers.get("content-type");
            int colon = auth == null ? -1 : auth.lastIndexOf(':');
            JsonObject k = colon < 4 ? null : s.find("ossKeys", "accessKeyId", auth.substring(4, colon));
            // Builds the OSS version-1 string to sign with Content-MD5 always empty and
            // x-oss-security-token as the only x-oss header; OSS itself signs a sent Content-MD5
            // and every x-oss- header, sorted.
            String toSign = "PUT\n\n" + type + "\n" + r.headers.get("date") + "\n" + (token == null ? "" : "x-oss-security-token:" + token + "\n") + "/" + r.var("**");
            // The Date header is only signed, never compared with the clock, while OSS refuses a
            // request whose Date is more than 15 minutes off its own time.
            if (k == null || !Objects.equals(token, str(k.get("securityToken"))) || !sign(str(k.get("accessKeySecret")), toSign).equals(auth.substring(colon + 1)))
                return Response.text(403, "application/xml", "<Error><Code>SignatureDoesNotMatch</Code></Error>");
            store(s, "ossObjects", r.var("**"), type, r.body);
            // A successful OSS PutObject answers with an ETag header, which this empty 200
            // response does not send.
            return new Response(200, "text/plain", new byte[0]);
        });

        // Released activities (xUtils: parameters in the query string)
        s.route("api/activity/queryactivity", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : s.where("activities", "servicePoint.pkServicePoint", r.param("servicePoint"))) out.add(fullView(s, a));
            return Response.json(fetch(out, r.param("fetchProperties")));
        });
        s.route("api/activity/saveactivity", r -> {
            JsonObject a = empty(r.param("pkActivity")) ? newActivity(s) : s.find("activities", "pkActivity", r.param("pkActivity"));
            if (a == null) return Response.error("活动不存在");
            if (!Objects.equals(r.param("version"), str(a.get("version")))) return Response.error("活动已被修改，请刷新后重试");
            JsonObject copy = a.deepCopy();
            if (!save(s, copy, r)) return Response.error("活动主题不能为空");
            JsonArray mv = new JsonArray(), vs = new JsonArray(), ch = new JsonArray();
            for (JsonObject v : indexed(r, "memberVolunteers").values()) mv.add(ref("memberVolunteer", v));
            for (JsonObject v : indexed(r, "volunteerSers").values()) vs.add(v);
            int charge = nextCharge(s);
            for (JsonObject c : indexed(r, "activityChargeView").values()) {
                if (!c.has("pkActivityCharge")) c.addProperty("pkActivityCharge", charge++);
                ch.add(c);
            }
            copy.add("activityMemVolunteers", mv);
            copy.add("volunteerServices", vs);
            copy.add("activityCharges", ch);
            if (copy.has("pkActivity") && s.table("activities").contains(a)) copy.addProperty("version", a.get("version").getAsInt() + 1);
            s.table("activities").remove(a);
            s.table("activities").add(copy);
            return Response.json(copy);
        });
        s.route("api/activity/{pk}/delete", r -> Response.json(msg(s.table("activities").remove(s.find("activities", "pkActivity", r.var("pk"))) ? "删除成功" : "活动不存在")));
        s.route("api/attachment/activityphoto/{pk}", r -> {
            if (!"POST".equals(r.method)) return serve(s, "attachments", "activityphoto/" + r.var("pk"));
            Part p = r.part("file");
            if (p != null) store(s, "attachments", "activityphoto/" + r.var("pk"), p.contentType, p.data);
            return Response.json(msg(p == null ? "照片未变" : "上传成功"));
        });
        s.route("api/dictionaryitem/query", r -> {
            List<String> orgs = Arrays.asList(String.valueOf(r.param("pkOrganizationIn")).split(","));
            JsonArray out = new JsonArray();
            for (JsonObject d : s.where("dictionaryItems", "dictionary.code", r.param("dictionary.code")))
                if (r.param("pkOrganizationIn") == null || orgs.contains(str(path(d, "organization.pkOrganization")))) out.add(d);
            return Response.json(fetch(out, r.param("fetchProperties")));
        });
        s.route("api/membervolunteer/search", r -> {
            String q = r.param("s"), props = r.param("properties");
            JsonArray out = new JsonArray();
            for (JsonObject v : s.table("memberVolunteers"))
                for (String p : (props == null ? "personalInfo.name" : props).split(","))
                    if (q != null && String.valueOf(str(path(v, p.trim()))).contains(q)) {
                        out.add(v);
                        break;
                    }
            return Response.json(fetch(out, r.param("fetchProperties")));
        });
        s.route("api/activity/queryalltype", r -> Response.json(fetch(arr(s.table("activityTypes")), r.param("fetchProperties"))));

        // Activity rooms
        s.route("api/activityroom/query", r -> Response.json(fetch(
                rooms(s, r.param("servicePoint.pkServicePoint"), r.param("startTime"), r.param("endTime")), r.param("fetchProperties"))));
        s.route("api/activityroom/{pk}/delete", r -> Response.json(msg(s.table("activityRooms").remove(s.find("activityRooms", "pkActivityRoom", r.var("pk"))) ? "删除成功" : "活动室不存在")));
        s.route("api/activityroom/save", r -> {
            JsonObject room = empty(r.param("pkActivityRoom")) ? null : s.find("activityRooms", "pkActivityRoom", r.param("pkActivityRoom"));
            if (room == null) {
                if (!empty(r.param("pkActivityRoom"))) return Response.error("活动室不存在");
                room = new JsonObject();
                room.addProperty("pkActivityRoom", nextPk(s, "activityRooms", "pkActivityRoom"));
                s.table("activityRooms").add(room);
                room.addProperty("version", 0);
            } else if (!Objects.equals(r.param("version"), str(room.get("version")))) {
                return Response.error("活动室已被修改，请刷新后重试");
            } else {
                room.addProperty("version", room.get("version").getAsInt() + 1);
            }
            room.add("servicePoint", ref("pkServicePoint", new JsonPrimitive(r.param("servicePoint"))));
            room.addProperty("name", r.param("name"));
            room.addProperty("theme", r.param("theme"));
            room.addProperty("galleryful", Integer.parseInt(r.param("galleryful")));
            room.addProperty("openingTime", Long.parseLong(r.param("openingTime")));
            room.addProperty("endingTime", Long.parseLong(r.param("endingTime")));
            if (r.param("room") != null) room.add("room", ref("pkRoom", new JsonPrimitive(r.param("room"))));
            return Response.json(room);
        });
        s.route("api/room/query", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : s.where("buildings", "servicePoint.pkServicePoint", r.param("servicePoint")))
                for (JsonObject room : s.where("rooms", "orgBuilding.pkOrgBuilding", str(b.get("pkOrgBuilding")))) out.add(room);
            return Response.json(fetch(out, r.param("fetchProperties")));
        });

        // H5 sign-up and confirmation pages, served from the app's own assets
        s.route("assets/eling/mobile_ant/**", r -> {
            File f = new File(root(), "src/main/assets/eling/mobile_ant/" + r.var("**"));
            return f.isFile() ? new Response(200, "text/html;charset=UTF-8", Files.readAllBytes(f.toPath())) : Response.text(404, "text/plain", "Not Found");
        });

        // Care records
        s.route("api/serviceDeal/queryList", r -> {
            long from = time(r.param("startTime"), Long.MIN_VALUE), to = time(r.param("endTime"), Long.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject d : s.table("serviceDeals"))
                if (given(r, "waiterId", str(d.get("waiterId"))) && given(r, "pkMember", str(d.get("pkMember"))) && given(r, "signBuilding", str(d.get("signBuilding")))
                        && given(r, "signRoom", str(d.get("signRoom"))) && given(r, "signBed", str(d.get("signBed")))
                        && (empty(r.param("oldName")) || str(d.get("oldName")).contains(r.param("oldName")))
                        && d.get("startTime").getAsLong() <= to && d.get("endTime").getAsLong() >= from) out.add(deal(s, d));
            return Response.json(out);
        });
        s.route("api/careLog/findBedByRoom", r -> {
            JsonObject room = s.find("rooms", "pkRoom", r.param("signRoom"));
            return Response.json(room == null || !room.has("beds") ? new JsonArray() : room.get("beds"));
        });
        s.route("api/careLog/appDetail", r -> {
            JsonObject d = s.find("serviceDeals", "id", r.param("dealId"));
            return d == null ? Response.error("服务单不存在") : Response.json(deal(s, d));
        });
        s.route("api/careLog/appDetailFinished", r -> {
            List<JsonObject> logs = s.where("careLogs", "dealId", r.param("dealId"));
            logs.sort(Comparator.comparing((JsonObject l) -> l.get("serviceTime").getAsLong()).reversed());
            return Response.json(fetch(arr(logs), "serviceTime,serviceExplain"));
        });
        s.route("api/serviceDeal/appService", r -> {
            JsonObject d = s.find("serviceDeals", "id", r.param("id"));
            if (d == null || empty(r.param("serviceExplain")) || deal(s, d).get("nonFinishCount").getAsInt() <= 0)
                return Response.json(new JsonPrimitive(0));
            JsonObject log = new JsonObject();
            log.addProperty("id", nextPk(s, "careLogs", "id"));
            log.addProperty("dealId", d.get("id").getAsInt());
            log.addProperty("servicePersonal", r.param("servicePersonal"));
            log.addProperty("serviceTime", time(r.param("serviceTime"), System.currentTimeMillis()));
            log.addProperty("serviceExplain", r.param("serviceExplain"));
            s.table("careLogs").add(log);
            return Response.json(new JsonPrimitive(1));
        });
    }

    // ---- activities ----

    private static String orgOf(FakeServer s, JsonObject a) {
        return str(path(s.find("servicePoints", "pkServicePoint", str(path(a, "servicePoint.pkServicePoint"))), "organization.pkOrganization"));
    }

    private static List<JsonObject> signUps(FakeServer s, String pkActivity) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.where("activitySignUps", "activity.pkActivity", pkActivity))
            if (!"Deleted".equals(str(u.get("deleteFlag")))) out.add(u);
        return out;
    }

    /** The flat view the activity screens read (SpecialActivities / SpecialActivitiesDetail). */
    private static JsonObject appView(FakeServer s, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"pkActivity", "imgUrl", "picUrl", "theme", "startTime", "endTime", "mostActivityNumber", "phone", "description"})
            o.add(k, a.get(k));
        o.add("activityStatus", path(a, "activityStatus.key"));
        o.add("activityType", path(a, "activityType.key"));
        o.add("name", path(s.find("servicePoints", "pkServicePoint", str(path(a, "servicePoint.pkServicePoint"))), "name"));
        o.add("orgAddress", a.get("place"));
        o.add("userName", path(attendantView(s, s.find("attendants", "pkAttendant", str(path(a, "attendant.pkAttendant")))), "commonUser.name"));
        JsonArray charges = a.getAsJsonArray("activityCharges");
        o.add("money", charges == null || charges.size() == 0 ? null : path(charges.get(0), "price"));
        o.addProperty("activityNumber", signUps(s, str(a.get("pkActivity"))).size());
        o.add("pkActivityReport", path(a, "activityReport.pkActivityReport"));
        return o;
    }

    /** The activity with its references filled in, for fetchProperties to pick from. */
    private static JsonObject fullView(FakeServer s, JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject room = s.expand(a, "activityRoom", "activityRooms", "pkActivityRoom");
        if (room != null) room.add("room", s.expand(room, "room", "rooms", "pkRoom"));
        o.add("activityRoom", room);
        o.add("attendant", attendantView(s, s.find("attendants", "pkAttendant", str(path(a, "attendant.pkAttendant")))));
        o.add("servicePoint", s.expand(a, "servicePoint", "servicePoints", "pkServicePoint"));
        for (JsonElement m : o.getAsJsonArray("activityMemVolunteers"))
            m.getAsJsonObject().add("memberVolunteer", s.expand(m.getAsJsonObject(), "memberVolunteer", "memberVolunteers", "pkMemberVolunteer"));
        for (JsonElement v : o.getAsJsonArray("volunteerServices"))
            v.getAsJsonObject().add("volunteer", s.expand(v.getAsJsonObject(), "volunteer", "volunteers", "pkVolunteer"));
        o.addProperty("activityNumber", signUps(s, str(a.get("pkActivity"))).size());
        return o;
    }

    private static JsonObject newActivity(FakeServer s) {
        JsonObject a = new JsonObject();
        a.addProperty("pkActivity", nextPk(s, "activities", "pkActivity"));
        a.addProperty("version", 0);
        a.addProperty("recordTime", System.currentTimeMillis());
        a.add("activityCharges", new JsonArray());
        return a;
    }

    /** Sets the fields both save paths send; false when there is no theme. */
    private static boolean save(FakeServer s, JsonObject a, Request r) {
        if (empty(r.param("theme"))) return false;
        for (String k : new String[]{"theme", "description", "phone", "imgUrl", "number"})
            if (r.param(k) != null) a.addProperty(k, r.param(k));
        a.addProperty("startTime", Long.parseLong(r.param("startTime")));
        a.addProperty("endTime", Long.parseLong(r.param("endTime")));
        a.addProperty("mostActivityNumber", Integer.parseInt(r.param("mostActivityNumber")));
        String status = r.param("activityStatus");
        a.add("activityStatus", keyValue("key", status, "value", STATUS.get(STATUS.indexOf(status) + 1)));
        a.add("scope", keyValue("key", r.param("scope"), "value", str(path(s.find("activityScopes", "scopeKey", r.param("scope")), "scopeValue"))));
        JsonObject type = s.find("activityTypes", "typeKey", r.param("activityType"));
        a.add("activityType", type == null ? null : keyValue("key", r.param("activityType"), "value", str(type.get("typeValue"))));
        a.add("attendant", ref("pkAttendant", new JsonPrimitive(r.param("attendant"))));
        a.add("servicePoint", ref("pkServicePoint", new JsonPrimitive(r.param("servicePoint"))));
        JsonObject room = empty(r.param("activityRoom")) ? null : s.find("activityRooms", "pkActivityRoom", r.param("activityRoom"));
        a.add("activityRoom", room == null ? null : ref("pkActivityRoom", room.get("pkActivityRoom")));
        a.add("place", !empty(r.param("place")) ? new JsonPrimitive(r.param("place")) : room != null ? room.get("name") : null);
        return true;
    }

    /** "1,2" → [{key: {field: 1}}, {key: {field: 2}}]. */
    private static JsonArray refs(String pks, String key, String field) {
        JsonArray out = new JsonArray();
        if (!empty(pks)) for (String pk : pks.split(",")) out.add(ref(key, ref(field, new JsonPrimitive(Integer.parseInt(pk.trim())))));
        return out;
    }

    /** Parameters named prefix[i].a.b, grouped by i into nested objects. */
    private static Map<Integer, JsonObject> indexed(Request r, String prefix) {
        Map<Integer, JsonObject> out = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(prefix) + "\\[(\\d+)]\\.(.+)");
        for (String name : r.params.keySet()) {
            Matcher m = p.matcher(name);
            if (!m.matches() || empty(r.param(name))) continue;
            put(out.computeIfAbsent(Integer.parseInt(m.group(1)), i -> new JsonObject()), m.group(2), r.param(name));
        }
        return out;
    }

    /** Sets o.a.b = value for the dotted name "a.b". */
    private static void put(JsonObject o, String dotted, String value) {
        String[] keys = dotted.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!o.has(keys[i])) o.add(keys[i], new JsonObject());
            o = o.getAsJsonObject(keys[i]);
        }
        o.addProperty(keys[keys.length - 1], value);
    }

    private static int nextCharge(FakeServer s) {
        int max = 0;
        for (JsonObject a : s.table("activities"))
            for (JsonElement c : a.getAsJsonArray("activityCharges")) max = Math.max(max, c.getAsJsonObject().get("pkActivityCharge").getAsInt());
        return max + 1;
    }

    /** Rooms of a service point; with a time span given, only those no activity holds in it. */
    private static JsonArray rooms(FakeServer s, String sp, String start, String end) {
        long from = empty(start) ? 0 : Long.parseLong(start), to = empty(end) ? 0 : Long.parseLong(end);
        JsonArray out = new JsonArray();
        for (JsonObject room : s.where("activityRooms", "servicePoint.pkServicePoint", sp)) {
            boolean busy = false;
            for (JsonObject a : s.where("activities", "activityRoom.pkActivityRoom", str(room.get("pkActivityRoom"))))
                busy |= from > 0 && to > 0 && !"Finished".equals(str(path(a, "activityStatus.key")))
                        && a.get("startTime").getAsLong() < to && a.get("endTime").getAsLong() > from;
            if (busy) continue;
            JsonObject v = room.deepCopy();
            v.add("room", s.expand(room, "room", "rooms", "pkRoom"));
            out.add(v);
        }
        return out;
    }

    private static JsonObject attendantView(FakeServer s, JsonObject a) {
        if (a == null) return null;
        JsonObject o = a.deepCopy();
        JsonObject user = s.expand(a, "commonUser", "users", "pkUser");
        user.remove("password");
        user.remove("roles");
        o.add("commonUser", user);
        return o;
    }

    private static JsonArray attendants(FakeServer s, String point) {
        JsonArray out = new JsonArray();
        for (JsonObject a : s.where("attendants", "servicePoint.pkServicePoint", point)) out.add(attendantView(s, a));
        return out;
    }

    // ---- sign-ups ----

    /** The member with this ID number (code "0"), else what an earlier sign-up knows of the person (code "1"; unknown fields empty). */
    private static JsonObject person(FakeServer s, String idNumber) {
        JsonObject o = new JsonObject(), m = s.find("members", "personalInfo.idNumber", idNumber);
        o.addProperty("idNumber", idNumber);
        if (m == null) {
            o.addProperty("code", "1");
            o.addProperty("isMember", 0);
            JsonObject u = null;
            for (JsonObject x : s.where("activitySignUps", "personalInfo.idNumber", idNumber)) u = x;
            for (String k : new String[]{"name", "sex", "mobilePhone", "houseRegisterDetail", "houseDetail", "community"}) {
                JsonElement v = u == null ? null : path(u, "personalInfo." + k);
                o.addProperty(k, v == null || v.isJsonNull() ? "" : v.getAsString());
            }
            return o;
        }
        JsonObject pi = m.getAsJsonObject("personalInfo"), ca = null;
        for (JsonElement c : pi.getAsJsonArray("contactAddresses"))
            if (ca == null || "DefaultAddress".equals(str(path(c, "addressStatus.key")))) ca = c.getAsJsonObject();
        LocalDate birthday = pi.has("birthday") ? Instant.ofEpochMilli(pi.get("birthday").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate() : null;
        o.addProperty("code", "0");
        o.addProperty("isMember", 1);
        o.add("pkMember", m.get("pkMember"));
        o.add("description", m.get("description"));
        for (String k : new String[]{"pkPersonalInfo", "name", "mobilePhone"}) o.add(k, pi.get(k));
        o.addProperty("birthday", birthday == null ? null : birthday.toString());
        o.add("sex", path(pi, "sex.key"));
        if (birthday != null) o.addProperty("age", Period.between(birthday, LocalDate.now()).getYears());
        if (ca == null) return o;
        o.add("pkContactAddress", ca.get("pkContactAddress"));
        o.addProperty("houseRegisterDetail", str(path(ca, "address.fullName")) + str(path(ca, "communityData.name")) + str(ca.get("detailAddress")));
        o.add("houseDetail", ca.get("detailAddress"));
        o.add("community", path(ca, "communityData.name"));
        o.add("communityId", path(ca, "communityData.pkCommunityData"));
        return o;
    }

    private static JsonObject signUp(FakeServer s, Request r) {
        JsonObject a = s.find("activities", "pkActivity", r.param("pkActivity")), out = new JsonObject();
        String id = r.param("personalInfo.idNumber");
        List<JsonObject> signed = signUps(s, r.param("pkActivity"));
        String refusal = a == null ? "活动不存在" : !"UnStart".equals(str(path(a, "activityStatus.key"))) ? "活动已截止报名"
                : empty(id) ? "身份证号码不能为空" : signed.size() >= a.get("mostActivityNumber").getAsInt() ? "报名人数已满" : null;
        for (JsonObject u : signed) if (id != null && id.equals(str(path(u, "personalInfo.idNumber")))) refusal = "该身份证号已报名此活动";
        out.addProperty("code", refusal == null ? "0" : "1");
        out.addProperty("message", refusal == null ? "报名成功" : refusal);
        if (refusal != null) return out;
        JsonObject u = new JsonObject(), pi = new JsonObject();
        u.addProperty("pkActivitySignUp", nextPk(s, "activitySignUps", "pkActivitySignUp"));
        u.add("activity", ref("pkActivity", a.get("pkActivity")));
        u.add("member", empty(r.param("member")) ? null : ref("pkMember", new JsonPrimitive(Integer.parseInt(r.param("member")))));
        for (String k : new String[]{"signUpWay", "description", "deleteFlag", "pkContactAddress", "isMember"}) u.addProperty(k, r.param(k));
        u.addProperty("registrationTime", Long.parseLong(r.param("registrationTime")));
        for (Map.Entry<String, List<String>> p : r.params.entrySet())
            if (p.getKey().startsWith("personalInfo.") && !empty(p.getValue().get(0))) put(pi, p.getKey().substring(13), p.getValue().get(0));
        u.add("personalInfo", pi);
        s.table("activitySignUps").add(u);
        return out;
    }

    // ---- care records ----

    /** A service deal with its finished and open counts worked out from the care logs. */
    private static JsonObject deal(FakeServer s, JsonObject d) {
        JsonObject o = d.deepCopy();
        int done = s.where("careLogs", "dealId", str(d.get("id"))).size();
        o.addProperty("finishCount", done);
        o.addProperty("nonFinishCount", Math.max(0, d.get("count").getAsInt() - done));
        o.addProperty("servicePersonal", str(d.get("waiterId")));
        return o;
    }

    private static long time(String text, long otherwise) throws Exception {
        return empty(text) ? otherwise : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    // ---- helpers ----

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** True when the parameter is absent or empty, or equals the value. */
    private static boolean given(Request r, String param, String value) {
        return empty(r.param(param)) || r.param(param).equals(value);
    }

    /** A page of the list: firstResult/maxResults (row offset) or page/size (1-based). */
    private static JsonArray page(List<JsonObject> l, Request r) {
        return arr(FakeServer.page(l, r));
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject o : l) out.add(o.deepCopy());
        return out;
    }

    private static JsonObject ref(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject keyValue(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    private static int nextPk(FakeServer s, String table, String field) {
        int max = 0;
        for (JsonObject o : s.table(table)) max = Math.max(max, o.get(field).getAsInt());
        return max + 1;
    }

    private static String sign(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void store(FakeServer s, String table, String key, String type, byte[] data) {
        s.table(table).remove(s.find(table, "key", key));
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("contentType", type);
        o.addProperty("data", Base64.getEncoder().encodeToString(data));
        s.table(table).add(o);
    }

    private static Response serve(FakeServer s, String table, String key) {
        JsonObject o = s.find(table, "key", key);
        return o == null ? Response.text(404, "text/plain", "Not Found: " + key)
                : new Response(200, str(o.get("contentType")), Base64.getDecoder().decode(str(o.get("data"))));
    }

    private static File root() {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
            if (new File(d, "src/main/assets").isDirectory()) return d;
        throw new IllegalStateException("src/main/assets not found");
    }
}
