// Stand-in for the app's backend server: sign-in pages and the endpoints of the start and main screen.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

/**
 * Binds the sign-in pages and start-screen endpoints to FakeServer handlers, which reach the
 * stored tables and the session's user and attendant through the request. The root serves the meal
 * view when a view parameter is present, otherwise the login or home page by session; only a POST
 * whose password matches the stored user signs the session in. The me and countOrders calls answer
 * error JSON when the user has no attendant record, and several results are trimmed by
 * fetchProperties. Version lookup picks the highest matching record, comparing dotted numbers
 * segment by segment with missing parts as zero, so 1.10 beats 1.9 and 1.0 equals 1.
 */
final class CoreRoutes {
    static final String REFUSAL = "用户名或密码错误";

    static void register(FakeServer s) {
        s.route("", r -> r.param("view") != null ? MealRoutes.view(s, r)
                : Response.html(r.user() == null ? FakeServer.loginPage(null) : homePage(r.user())));
        s.route("sign_in.jsp", r -> Response.html(FakeServer.loginPage("true".equals(r.param("error")) ? REFUSAL : null)));
        s.route("j_spring_security_check", r -> login(s, r));
        s.route("j_spring_security_logout", r -> {
            s.signOut(r);
            return Response.redirect(r.base() + "sign_in.jsp", FakeServer.loginPage(null));
        });
        s.route("api/attendant/me", r -> me(s, r));
        s.route("api/rbac/permission/appmenuitems", r -> menuItems(s, r));
        s.route("api/order/countOrders", r -> countOrders(s, r));
        s.route("api/orgparameter/query", r -> orgParameters(s, r));
        s.route("api/user/encodeTokenByCookie", r -> {
            String raw = r.user().get("code").getAsString() + ":" + r.session.id;
            return Response.json(new JsonPrimitive(Base64.getUrlEncoder().withoutPadding().encodeToString(raw.getBytes(StandardCharsets.UTF_8))));
        });
        s.route("api/messageManagement/queryCrime", r -> newestVersion(s, r));
    }

    private static String homePage(JsonObject user) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>首页</title></head><body>"
                + str(user.get("name")) + "</body></html>";
    }

    /** Form login: success answers a redirect to the home page; a refusal the backend's error JSON, which the app shows. */
    private static Response login(FakeServer s, Request r) {
        String account = r.param("j_username"), password = r.param("j_password");
        JsonObject user = account == null ? null : s.find("users", "code", account);
        if ("POST".equals(r.method) && user != null && str(user.get("password")).equals(password)) {
            s.signIn(r, user);
            return Response.redirect(r.base(), homePage(user));
        }
        return Response.error(REFUSAL);
    }

    private static Response me(FakeServer s, Request r) {
        JsonObject a = r.attendant();
        if (a == null) return Response.error("当前用户不是员工");
        JsonObject out = a.deepCopy();
        JsonObject user = r.user().deepCopy();
        user.remove("password");
        user.remove("roles");
        out.add("commonUser", user);
        out.add("servicePoint", s.expand(a, "servicePoint", "servicePoints", "pkServicePoint"));
        out.add("organization", s.expand(a, "organization", "organizations", "pkOrganization"));
        return Response.json(fetch(out, r.param("fetchProperties")));
    }

    /** The menu items of the user's roles, in the order of the menuItems collection. */
    private static Response menuItems(FakeServer s, Request r) {
        Set<String> codes = new HashSet<>();
        JsonArray roles = r.user().getAsJsonArray("roles");
        if (roles != null) for (JsonElement pk : roles) {
            JsonObject role = s.find("roles", "pkRole", pk.getAsString());
            if (role != null) for (JsonElement c : role.getAsJsonArray("menuItems")) codes.add(c.getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : s.table("menuItems")) if (codes.contains(str(m.get("code")))) out.add(m.deepCopy());
        return Response.json(out);
    }

    /** Waiting visits of the user's own attendant and undispatched orders, both at the user's service point. */
    private static Response countOrders(FakeServer s, Request r) {
        JsonObject a = r.attendant();
        if (a == null) return Response.error("当前用户不是员工");
        String pkAttendant = str(a.get("pkAttendant"));
        int visiting = 0, dispatching = 0;
        for (JsonObject o : s.where("orders", "servicePoint.pkServicePoint", str(path(a, "servicePoint.pkServicePoint")))) {
            String status = str(path(o, "orderStatus.key"));
            if ("WaitingExecuted".equals(status) && pkAttendant.equals(str(path(o, "attendant.pkAttendant")))) visiting++;
            if ("WaitingDelivery".equals(status)) dispatching++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("visitingServiceCount", visiting);
        data.addProperty("dispatchingCount", dispatching);
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.add("data", data);
        return Response.json(out);
    }

    private static Response orgParameters(FakeServer s, Request r) {
        String code = r.param("sysParamValue.sysParameter.code");
        JsonArray out = new JsonArray();
        for (JsonObject p : s.where("orgParameters", "organization.pkOrganization", str(path(r.attendant(), "organization.pkOrganization"))))
            if (code == null || code.equals(str(path(p, "sysParamValue.sysParameter.code")))) out.add(p);
        return Response.json(fetch(out, r.param("fetchProperties")));
    }

    private static Response newestVersion(FakeServer s, Request r) {
        JsonObject best = null;
        for (JsonObject v : s.table("appVersions")) {
            if (!matches(v, "versionType", r) || !matches(v, "appType", r)) continue;
            if (best == null || compareVersions(str(v.get("versionNumber")), str(best.get("versionNumber"))) > 0) best = v;
        }
        if (best == null) return Response.error("已经是最新版本!");
        JsonObject out = best.deepCopy();
        String link = str(out.get("link"));
        if (link != null && !link.startsWith("http")) out.addProperty("link", r.base() + link);
        return Response.json(fetch(out, r.param("fetchProperties")));
    }

    private static boolean matches(JsonObject rec, String key, Request r) {
        return r.param(key) == null || r.param(key).equals(str(rec.get(key)));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
