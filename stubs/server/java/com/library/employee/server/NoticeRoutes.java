// Stand-in for the app's backend server: forgotten password, forced update, notices, leave-bed alerts and SOS records.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

final class NoticeRoutes {
    static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final String SOS_ENUM = "com.eling.elcms.sos.model.Record.";
    private static final Pattern APP_VERSION = Pattern.compile("^com\\.library\\.employee/(\\S+)");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(FakeServer s) {
        s.filter(r -> forcedUpdate(s, r));
        s.route("download/{name}", r -> download(s, r));
        s.openRoute("api/user/getvalidatecode", r -> sendCode(s, r));
        s.openRoute("api/user/validateCode", r -> checkCode(s, r));
        s.openRoute("api/user/updateuserpwd", r -> resetPassword(s, r));
        s.route("api/messageinfo/querywithnotice", r -> notices(s, r));
        s.route("api/messageinfo/querymess", r -> messages(s, r));
        s.route("api/record/query", r -> sosRecords(s, r));
        s.route("api/recordlog/app/save", r -> saveRecordLog(s, r));
    }

    // ---- forced update ----

    /** An app whose User-Agent names a version older than a forced release (a record marked "forced") gets that release as its error. */
    private static Response forcedUpdate(FakeServer s, Request r) {
        Matcher m = r.userAgent == null ? null : APP_VERSION.matcher(r.userAgent);
        if (m == null || !m.find() || r.path.startsWith("download/")) return null;
        JsonObject forced = null;
        for (JsonObject v : s.table("appVersions"))
            if ("android".equals(str(v.get("versionType"))) && "employees".equals(str(v.get("appType")))
                    && "true".equals(str(v.get("forced"))) && (forced == null || compare(str(v.get("versionNumber")), str(forced.get("versionNumber"))) > 0))
                forced = v;
        if (forced == null || compare(m.group(1), str(forced.get("versionNumber"))) >= 0) return null;
        JsonObject ex = new JsonObject();
        ex.addProperty("app", "employees");
        ex.addProperty("version", str(forced.get("versionNumber")));
        String link = str(forced.get("link"));
        ex.addProperty("url", link.startsWith("http") ? link : r.base() + link);
        ex.addProperty("comment", str(forced.get("updateExplain")));
        return Response.error(ex.toString());
    }

    /** Dotted numbers; a part that is not a number (an app without a version) counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String part) {
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }

    /** The release file a version record links to (the stand-in's package is a short text naming the release). */
    private static Response download(FakeServer s, Request r) {
        for (JsonObject v : s.table("appVersions")) {
            if (!("download/" + r.var("name")).equals(str(v.get("link")))) continue;
            String body = "employee " + str(v.get("versionNumber")) + " " + str(v.get("appType")) + "\n";
            return new Response(200, "application/vnd.android.package-archive", body.getBytes(StandardCharsets.UTF_8))
                    .header("Content-Disposition", "attachment; filename=\"" + r.var("name") + "\"");
        }
        return Response.text(404, "text/plain", "Not Found: " + r.path);
    }

    // ---- forgotten password ----

    /** The user named by the account, or the refusal word the app knows (notRegister, notAssociatedMobilePhone, notMatch). */
    private static Object userFor(FakeServer s, Request r) {
        JsonObject user = r.param("username") == null ? null : s.find("users", "code", r.param("username"));
        if (user == null) return "notRegister";
        String phone = str(user.get("phone"));
        if (phone == null || phone.isEmpty()) return "notAssociatedMobilePhone";
        return phone.equals(r.param("phone")) ? user : "notMatch";
    }

    private static Response msg(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return Response.json(o);
    }

    /** Issues a 6-digit code for the account's phone (the stand-in keeps it in validateCodes instead of sending a text). */
    private static Response sendCode(FakeServer s, Request r) {
        Object u = userFor(s, r);
        if (u instanceof String) return msg((String) u);
        JsonObject user = (JsonObject) u;
        synchronized (s) {
            s.table("validateCodes").removeIf(c -> str(c.get("pkUser")).equals(str(user.get("pkUser"))));
            JsonObject code = new JsonObject();
            code.add("pkUser", user.get("pkUser"));
            code.addProperty("phone", str(user.get("phone")));
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.addProperty("expires", System.currentTimeMillis() + CODE_LIFETIME);
            code.addProperty("checked", false);
            s.table("validateCodes").add(code);
            System.out.println("[sms] code for " + str(user.get("code")) + " (" + str(user.get("phone")) + "): " + str(code.get("code")));
        }
        return msg("success");
    }

    /** A right, unexpired code answers "success:<pkUser>" and allows one password change for that user. */
    private static Response checkCode(FakeServer s, Request r) {
        Object u = userFor(s, r);
        if (u instanceof String) return msg((String) u);
        JsonObject code = s.find("validateCodes", "pkUser", str(((JsonObject) u).get("pkUser")));
        if (code == null || code.get("checked").getAsBoolean() || code.get("expires").getAsLong() < System.currentTimeMillis()
                || !str(code.get("code")).equals(r.param("validatecode")))
            return msg("overdueOrError");
        code.addProperty("checked", true);
        return msg("success:" + str(code.get("pkUser")));
    }

    private static Response resetPassword(FakeServer s, Request r) {
        String pwd = r.param("passWord");
        JsonObject code = r.param("pkUser") == null ? null : s.find("validateCodes", "pkUser", r.param("pkUser"));
        JsonObject user = code == null ? null : s.find("users", "pkUser", r.param("pkUser"));
        if (user == null || !code.get("checked").getAsBoolean() || code.get("expires").getAsLong() < System.currentTimeMillis()
                || pwd == null || pwd.length() < 5 || pwd.length() > 12)
            return msg("fail");
        synchronized (s) {
            user.addProperty("password", pwd);
            s.table("validateCodes").remove(code);
        }
        return msg("success");
    }

    // ---- notices and leave-bed messages ----

    /** Notices of the organization for everyone there or for this user, sent within [sendTime, sendTimeEnd]. */
    private static Response notices(FakeServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.where("messageInfos", "organization.pkOrganization", r.param("pkOrg"))) {
            String dest = str(m.get("destination"));
            if ("Notice".equals(str(m.get("msgType"))) && (dest == null || dest.equals(r.param("destination"))) && sentWithin(m, r))
                out.add(message(m));
        }
        return list(out, r);
    }

    /** Messages of one type for the user's organization sent after sendTime. */
    private static Response messages(FakeServer s, Request r) {
        List<JsonObject> out = new ArrayList<>();
        String org = str(path(r.attendant(), "organization.pkOrganization"));
        for (JsonObject m : s.where("messageInfos", "organization.pkOrganization", org))
            if (String.valueOf(r.param("msgType")).equals(str(m.get("msgType"))) && sentWithin(m, r)) out.add(message(m));
        return list(out, r);
    }

    private static boolean sentWithin(JsonObject m, Request r) {
        long t = m.get("sendTime").getAsLong();
        return (r.param("sendTime") == null || t >= Long.parseLong(r.param("sendTime")))
                && (r.param("sendTimeEnd") == null || t <= Long.parseLong(r.param("sendTimeEnd")));
    }

    /** The message as sent: an object content travels as its JSON text. */
    private static JsonObject message(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonElement c = o.get("content");
        if (c != null && c.isJsonObject()) o.addProperty("content", c.toString());
        return o;
    }

    private static Response list(List<JsonObject> l, Request r) {
        l.sort(Comparator.comparingLong(o -> o.get("sendTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject o : FakeServer.page(l, r)) out.add(o);
        return Response.json(fetch(out, r.param("fetchProperties")));
    }


    // ---- SOS records ----

    /** The SOS records of the user's organization, in the order orderString names ("field:desc,..."). */
    private static Response sosRecords(FakeServer s, Request r) {
        List<JsonObject> l = new ArrayList<>(s.where("sosRecords", "organization.pkOrganization", str(path(r.attendant(), "organization.pkOrganization"))));
        String order = r.param("orderString");
        if (order != null) {
            Comparator<JsonObject> c = null;
            for (String part : order.split(",")) {
                String[] f = part.trim().split(":");
                Comparator<JsonObject> one = Comparator.comparing((JsonObject o) -> str(path(o, f[0])), Comparator.nullsFirst(NoticeRoutes::compareValues));
                if (f.length > 1 && f[1].equalsIgnoreCase("desc")) one = one.reversed();
                c = c == null ? one : c.thenComparing(one);
            }
            l.sort(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : FakeServer.page(l, r)) out.add(o);
        return Response.json(fetch(out, r.param("fetchProperties")));
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** Logs a note and/or a new status on a record at the version the app read; only a new status changes the record (and its version). */
    private static Response saveRecordLog(FakeServer s, Request r) {
        synchronized (s) {
            JsonObject rec = r.param("pkRecord") == null ? null : s.find("sosRecords", "pkRecord", r.param("pkRecord"));
            if (rec == null) return Response.error("求助记录不存在");
            if (!str(rec.get("version")).equals(r.param("version"))) return Response.error("求助记录已被他人修改，请刷新后重试");
            String status = r.param("sosStatus");
            JsonObject statusEnum = null;
            if (status != null) {
                for (JsonObject e : s.where("enums", "type", SOS_ENUM + "SosStatus"))
                    if (status.equals(str(e.get("key")))) statusEnum = e;
                if (statusEnum == null) return Response.error("未知的求助状态: " + status);
            }
            if (status == null && r.param("content") == null) return Response.error("请输入处理内容");
            List<JsonObject> logs = s.table("sosRecordLogs");
            JsonObject log = new JsonObject();
            log.addProperty("pkRecordLog", logs.stream().mapToLong(o -> o.get("pkRecordLog").getAsLong()).max().orElse(0) + 1);
            JsonObject ref = new JsonObject();
            ref.add("pkRecord", rec.get("pkRecord"));
            log.add("record", ref);
            log.addProperty("content", r.param("content"));
            log.addProperty("sosStatus", status);
            log.add("operator", r.user().get("pkUser"));
            log.addProperty("createDate", System.currentTimeMillis());
            logs.add(log);
            if (statusEnum != null) {
                JsonObject st = new JsonObject();
                st.add("key", statusEnum.get("key"));
                st.add("value", statusEnum.get("value"));
                rec.add("sosStatus", st);
                rec.addProperty("version", rec.get("version").getAsInt() + 1);
            }
            return Response.json(fetch(rec, r.param("fetchProperties")));
        }
    }
}
