// Stand-in for the app's backend server: meals for elders (ordering, booked meals, delivery with proof), the room meal
// board, the POS pages and the subsidy pages.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.employee.server.FakeServer.Part;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

final class MealRoutes {
    private static final String[] MEALS = {"BreakFast", "Lunch", "Dinner"};
    private static final String[] MEAL_NAMES = {"早餐", "午餐", "晚餐"};
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String SUBSIDY = "assets/eling/mobile/subsidy/";

    static void register(FakeServer s) {
        // Seed records name their day relative to today ("day") and a delivery by its time of day ("deliverAt").
        for (String t : new String[]{"mealOrders", "roomMeals"})
            for (JsonObject o : s.table(t)) {
                if (!o.has("day")) continue;
                long d = dayStart(LocalDate.now().plusDays(o.remove("day").getAsInt()));
                o.addProperty("menuDate", d);
                JsonElement at = o.remove("deliverAt");
                o.addProperty("deliverTime", at == null ? 0 : d + LocalTime.parse(at.getAsString()).toSecondOfDay() * 1000L);
            }
        String f = "api/order/food/";
        s.route(f + "findElderByPkOrganization", r -> elders(s, r));
        s.route(f + "findSubsidyAll", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : s.where("mealSubsidies", "organization.pkOrganization", org(r))) out.add(fetch(o, "pkSusidy,subsidyType"));
            return ok(out);
        });
        s.route(f + "findElderAddressInfo", r -> villages(s, r));
        s.route(f + "findMemberDiningIsRun", r -> {
            JsonObject c = s.find("canteens", "organization.pkOrganization", r.param("pkOrganization"));
            return ok(c != null && c.get("running").getAsBoolean() ? 1 : 0);
        });
        s.route(f + "queryCateMenu", r -> menus(s, r));
        s.route(f + "reservation", r -> reserve(s, r));
        s.route(f + "findBooked", r -> booked(s, r));
        s.route(f + "cancel", r -> cancel(s, r));
        s.route(f + "findDeliverFood", r -> deliveries(s, r, false));
        s.route(f + "findOver", r -> deliveries(s, r, true));
        s.route(f + "aff", r -> arrive(s, r));
        s.route("api/attachment/hmealRecord/{pk}/{n}", r -> {
            if (!"POST".equals(r.method)) return attachment(s, "hmealRecord/" + r.var("pk") + "/" + r.var("n"));
            if (order(s, r, r.var("pk")) == null) return Response.error("送餐记录不存在");
            if (!store(s, r, "hmealRecord/" + r.var("pk") + "/" + r.var("n"))) return Response.error("未收到照片");
            return ok("上传成功");
        });
        s.route("api/cate/hmealrecord/queryroommeal", r -> roomMeals(s, r));
        s.route("api/cate/hmealrecord/deliver", r -> deliverRoomMeals(s, r));
        s.route(SUBSIDY + "index.html", r -> subsidyList(s, r));
        s.route(SUBSIDY + "detail.html", r -> subsidyDetail(s, r));
        s.route("api/memberrespon/savephotos", r -> savePhotos(s, r));
        s.route("api/attachment/memberrespon/{pk}/{n}", r -> attachment(s, "memberrespon/" + r.var("pk") + "/" + r.var("n")));
    }

    // ---- answers and helpers ----

    private static Response ok(Object data) {
        return reply("200", "成功", data);
    }

    private static Response reply(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", FakeServer.GSON.toJsonTree(data));
        return Response.json(o);
    }

    private static String org(Request r) {
        return str(path(r.attendant(), "organization.pkOrganization"));
    }

    private static long dayStart(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static int meal(String key) {
        return Arrays.asList(MEALS).indexOf(key);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static JsonObject elder(FakeServer s, Object pkPersonalInfo) {
        return s.find("mealElders", "pkPersonalInfo", pkPersonalInfo);
    }

    /** A meal order of the user's organization, or null. */
    private static JsonObject order(FakeServer s, Request r, String pk) {
        JsonObject o = pk == null ? null : s.find("mealOrders", "pkMealRecord", pk);
        return o != null && org(r).equals(str(path(o, "organization.pkOrganization"))) ? o : null;
    }

    // ---- elders and menus ----

    private static Response elders(FakeServer s, Request r) {
        String kw = r.param("keyWord"), code = r.param("code"), enc = r.param("encrypt");
        List<String> chosen = r.params.getOrDefault("idNumbers", Collections.emptyList());
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject e : s.where("mealElders", "organization.pkOrganization", org(r))) {
            if (!blank(kw) && !(str(e.get("name")) + str(e.get("idNumber")) + str(e.get("mobile"))).contains(kw.trim())) continue;
            if (r.param("pkSusidy") != null && !r.param("pkSusidy").equals(str(e.get("pkSusidy")))) continue;
            if (r.param("diningWay") != null && !r.param("diningWay").equals(str(e.get("diningWay")))) continue;
            if (!blank(code) && !code.equals(str(e.get("village")))) continue;
            if (enc != null && !enc.equals(str(e.get("encrypt")))) continue;
            hit.add(e);
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : FakeServer.page(hit, r)) {
            JsonObject x = fetch(e, "pkPersonalInfo,name,mobile,addr,idNumber,orgImg").getAsJsonObject();
            x.addProperty("chooseBtn", chosen.contains(str(e.get("idNumber")))); // the elders already chosen stay marked
            list.add(x);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** type 1: the villages of the organization; 2 / 3: those with meals to deliver / delivered. */
    private static Response villages(FakeServer s, Request r) {
        String type = r.param("type");
        JsonArray out = new JsonArray();
        for (JsonObject v : s.where("villages", "organization.pkOrganization", org(r))) {
            boolean used = "1".equals(type);
            for (JsonObject o : s.where("mealOrders", "organization.pkOrganization", org(r))) {
                JsonObject e = elder(s, str(o.get("pkPersonalInfo")));
                used |= "3".equals(str(o.get("diningWay"))) && e != null && str(v.get("code")).equals(str(e.get("village")))
                        && ("2".equals(type) && o.get("state").getAsInt() == 1 || "3".equals(type) && o.get("state").getAsInt() == 3);
            }
            if (used) out.add(fetch(v, "name,code"));
        }
        return ok(out);
    }

    /** The weekly menus of the organization, laid out over the next seven days. */
    private static Response menus(FakeServer s, Request r) {
        JsonArray out = new JsonArray();
        for (int d = 0; d < 7; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            int dow = day.getDayOfWeek().getValue();
            for (JsonObject m : s.where("dishMenus", "organization.pkOrganization", org(r))) {
                if (!m.getAsJsonArray("weekdays").contains(FakeServer.GSON.toJsonTree(dow))) continue;
                JsonObject o = fetch(m, "menuStatus,dishes").getAsJsonObject();
                o.addProperty("pkDishMenu", m.get("pkDishMenu").getAsInt() * 100 + d);
                o.addProperty("menuDate", dayStart(day));
                o.addProperty("week", WEEK[dow - 1]);
                for (JsonElement dish : o.getAsJsonArray("dishes")) dish.getAsJsonObject().add("pkOrganization", path(m, "organization.pkOrganization"));
                out.add(o);
            }
        }
        return ok(out);
    }

    // ---- booking ----

    private static Response reserve(FakeServer s, Request r) {
        JsonObject body = r.json.getAsJsonObject();
        JsonArray results = new JsonArray();
        boolean all = true;
        for (JsonElement who : body.getAsJsonArray("idNumberList")) {
            JsonObject w = who.getAsJsonObject(), e = null;
            for (JsonObject x : s.where("mealElders", "idNumber", str(w.get("idNumber"))))
                if (org(r).equals(str(path(x, "organization.pkOrganization")))) e = x;
            for (JsonElement ol : body.getAsJsonArray("orderLists")) {
                JsonObject l = ol.getAsJsonObject();
                long day = l.get("menuDate").getAsLong();
                String status = str(l.get("menuStatus")), what = date(day, "yyyy-MM-dd") + MEAL_NAMES[Math.max(0, meal(status))];
                String fault = e == null ? "身份证号" + str(w.get("idNumber")) + "的长者不存在"
                        : day < dayStart(LocalDate.now()) ? str(e.get("name")) + " " + what + "已过预订时间" : null;
                if (fault == null) for (JsonObject o : s.where("mealOrders", "pkPersonalInfo", str(e.get("pkPersonalInfo"))))
                    if (o.get("menuDate").getAsLong() == day && status.equals(str(o.get("menuStatus"))) && o.get("state").getAsInt() == 1)
                        fault = str(e.get("name")) + " " + what + "已预订";
                JsonObject res = new JsonObject();
                res.addProperty("code", fault == null ? "200" : "500");
                res.addProperty("data", fault == null ? str(e.get("name")) + " " + what + "预定成功" : fault);
                results.add(res);
                all &= fault == null;
                if (fault != null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("pkMealRecord", nextPk(s.table("mealOrders"), "pkMealRecord"));
                o.add("pkPersonalInfo", e.get("pkPersonalInfo"));
                o.add("organization", e.get("organization").deepCopy());
                o.addProperty("menuDate", day);
                o.addProperty("menuStatus", status);
                o.add("diningWay", body.get("diningWay"));
                o.addProperty("state", 1);
                o.add("sumMoney", l.get("sumMoney"));
                JsonArray dishes = new JsonArray();
                for (JsonElement d : l.getAsJsonArray("dishes")) {
                    JsonObject x = d.getAsJsonObject().deepCopy();
                    x.addProperty("price", x.get("price").getAsDouble());
                    dishes.add(x);
                }
                o.add("dishesList", dishes);
                o.add("phone", w.get("phone"));
                o.add("detailedAddress", w.get("detailedAddress"));
                o.addProperty("deliverTime", 0);
                s.table("mealOrders").add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", all ? "200" : "500");
        out.add("data", results);
        return Response.json(out);
    }

    private static int nextPk(List<JsonObject> table, String field) {
        int max = 0;
        for (JsonObject o : table) max = Math.max(max, o.get(field).getAsInt());
        return max + 1;
    }

    /** The elder's subsidies and the meals booked from today on. */
    private static Response booked(FakeServer s, Request r) {
        JsonObject e = elder(s, r.param("pkPersonalInfo"));
        if (e == null || !org(r).equals(str(path(e, "organization.pkOrganization")))) return reply("500", "长者不存在", null);
        JsonObject data = new JsonObject();
        JsonArray subsidies = new JsonArray();
        JsonObject sub = s.find("mealSubsidies", "pkSusidy", str(e.get("pkSusidy")));
        if (sub != null) subsidies.add(fetch(sub, "subsidyType,startTime,endTime,breakfast,lunch,dinner"));
        data.add("subsidyBean", subsidies);
        data.add("otherSubsidyBean", e.get("otherSubsidies").deepCopy());
        List<JsonObject> meals = new ArrayList<>();
        for (JsonObject o : s.where("mealOrders", "pkPersonalInfo", str(e.get("pkPersonalInfo"))))
            if (o.get("menuDate").getAsLong() >= dayStart(LocalDate.now())) meals.add(o);
        meals.sort(Comparator.comparingLong((JsonObject o) -> o.get("menuDate").getAsLong()).thenComparing(o -> meal(str(o.get("menuStatus")))));
        JsonArray every = new JsonArray();
        for (JsonObject o : meals) {
            JsonObject m = fetch(o, "menuStatus,state,dishesList").getAsJsonObject();
            long day = o.get("menuDate").getAsLong();
            m.add("orderListId", o.get("pkMealRecord"));
            m.addProperty("orderTimeString", date(day, "yyyy-MM-dd"));
            m.addProperty("weekName", WEEK[new Date(day).toInstant().atZone(ZoneId.systemDefault()).getDayOfWeek().getValue() - 1]);
            every.add(m);
        }
        data.add("everyMeal", every);
        return ok(data);
    }

    /** A booked meal can be cancelled until 18:00 of the day before. */
    private static Response cancel(FakeServer s, Request r) {
        JsonObject o = order(s, r, r.param("orderListId"));
        String fault = o == null ? "订单不存在" : o.get("state").getAsInt() != 1 ? "订单已取消或已核销"
                : System.currentTimeMillis() >= o.get("menuDate").getAsLong() - 6 * 3600 * 1000L ? "已过18点，无法取消" : null;
        if (fault != null) return reply("500", fault, fault);
        o.addProperty("state", 2);
        return reply("200", "取消成功", "取消成功");
    }

    // ---- delivery ----

    /** Meals to take out (外送): booked ones still to deliver, or delivered ones; headers mark each day's meal. */
    private static Response deliveries(FakeServer s, Request r, boolean delivered) {
        String village = r.param("Community"), day = r.param("time"), type = r.param("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.where("mealOrders", "organization.pkOrganization", org(r))) {
            JsonObject e = elder(s, str(o.get("pkPersonalInfo")));
            if (!"3".equals(str(o.get("diningWay"))) || o.get("state").getAsInt() != (delivered ? 3 : 1) || e == null) continue;
            JsonObject v = s.find("villages", "code", str(e.get("village")));
            if (!blank(village) && (v == null || !village.equals(str(v.get("name"))))) continue;
            if (!blank(day) && !day.equals(date(o.get("menuDate").getAsLong(), "yyyy-MM-dd"))) continue;
            if (!blank(type) && Integer.parseInt(type) - 1 != meal(str(o.get("menuStatus")))) continue;
            rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("menuDate").getAsLong())
                .thenComparing(o -> meal(str(o.get("menuStatus")))).thenComparing(o -> o.get("pkMealRecord").getAsInt()));
        String last = null;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonObject e = elder(s, str(o.get("pkPersonalInfo")));
            String d = date(o.get("menuDate").getAsLong(), "yyyy-MM-dd"), group = d + o.get("menuStatus");
            JsonObject x = fetch(o, "menuDate,menuStatus,sendPersonalName").getAsJsonObject();
            x.addProperty("pkMealRecord", str(o.get("pkMealRecord")));
            x.addProperty("date", group.equals(last) ? "" : d);
            last = group;
            x.add("name", e.get("name"));
            x.addProperty("detailedAddress", blank(str(o.get("detailedAddress"))) ? str(e.get("addr")) : str(o.get("detailedAddress")));
            x.addProperty("mobile", blank(str(o.get("phone"))) ? str(e.get("mobile")) : str(o.get("phone")));
            StringBuilder food = new StringBuilder();
            for (JsonElement dish : o.getAsJsonArray("dishesList"))
                food.append(food.length() > 0 ? "，" : "").append(str(path(dish, "name"))).append("x").append(str(path(dish, "number")));
            x.addProperty("food", food.toString());
            x.add("latitude", e.get("latitude"));
            x.add("longitude", e.get("longitude"));
            if (delivered) {
                x.addProperty("takeOutTime", date(o.get("deliverTime").getAsLong(), "yyyy-MM-dd HH:mm"));
                StringBuilder urls = new StringBuilder();
                for (String n : str(o.get("imagName")).split(","))
                    if (!n.isEmpty()) urls.append(urls.length() > 0 ? "," : "").append(r.base()).append("api/attachment/hmealRecord/").append(str(o.get("pkMealRecord"))).append('/').append(n);
                x.addProperty("imagName", urls.toString());
            }
            all.add(x);
        }
        JsonArray list = new JsonArray();
        for (JsonObject x : FakeServer.page(all, r)) list.add(x);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** Proof of delivery: the photos named in imagName must have been uploaded for this meal. */
    private static Response arrive(FakeServer s, Request r) {
        JsonObject o = order(s, r, r.param("pkMealRecord"));
        if (o == null || o.get("state").getAsInt() != 1 || !"3".equals(str(o.get("diningWay")))) return reply("500", "该餐已送达或已取消", null);
        String names = r.param("imagName") == null ? "" : r.param("imagName");
        for (String n : names.split(","))
            if (s.find("attachments", "path", "hmealRecord/" + str(o.get("pkMealRecord")) + "/" + n) == null) return reply("500", "第" + n + "张照片未上传", null);
        o.addProperty("state", 3);
        o.addProperty("deliverTime", System.currentTimeMillis());
        o.add("sendPersonalName", path(r.attendant(), "personalInfo.name"));
        o.addProperty("positioning", r.param("positioning"));
        o.addProperty("imagName", names);
        return reply("200", "送达成功", null);
    }

    private static boolean store(FakeServer s, Request r, String path) {
        Part p = r.part("file");
        if (p == null) return false;
        s.table("attachments").removeIf(a -> path.equals(str(a.get("path"))));
        JsonObject a = new JsonObject();
        a.addProperty("path", path);
        a.addProperty("contentType", p.contentType == null ? "application/octet-stream" : p.contentType);
        a.addProperty("data", Base64.getEncoder().encodeToString(p.data));
        s.table("attachments").add(a);
        return true;
    }

    private static Response attachment(FakeServer s, String path) {
        JsonObject a = s.find("attachments", "path", path);
        if (a == null) return Response.text(404, "text/plain", "Not Found: " + path);
        return new Response(200, str(a.get("contentType")), Base64.getDecoder().decode(str(a.get("data"))));
    }

    // ---- room meal board ----

    /** The building's rooms (as listed in rooms), each with its members' meals of the given meal and day. */
    private static Response roomMeals(FakeServer s, Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject rm : s.where("rooms", "orgBuilding.pkOrgBuilding", r.param("pkBuilding"))) {
            JsonElement room = rm.get("code");
            Map<String, JsonObject> members = new LinkedHashMap<>();
            for (JsonObject m : s.where("roomMeals", "building.pkOrgBuilding", r.param("pkBuilding"))) {
                if (!room.getAsString().equals(str(m.get("room"))) || !str(m.get("type")).equals(r.param("type"))
                        || !str(m.get("menuDate")).equals(r.param("date"))) continue;
                JsonObject mm = members.computeIfAbsent(str(path(m, "member.pkMember")), k -> {
                    JsonObject x = m.getAsJsonObject("member").deepCopy();
                    x.addProperty("deliver", true);
                    x.add("mealList", new JsonArray());
                    return x;
                });
                mm.getAsJsonArray("mealList").add(fetch(m, "pkMealRecord,deliverTime,price,count,dishName"));
                if (m.get("deliverTime").getAsLong() == 0) mm.addProperty("deliver", false);
            }
            JsonObject x = new JsonObject();
            x.add("code", room);
            x.add("memberMealList", FakeServer.GSON.toJsonTree(members.values()));
            out.add(x);
        }
        return Response.json(out);
    }

    /** Marks the listed meal records delivered (type true) or not delivered. */
    private static Response deliverRoomMeals(FakeServer s, Request r) {
        List<JsonObject> meals = new ArrayList<>();
        for (String pk : String.valueOf(r.param("mealList")).split(",")) {
            JsonObject m = s.find("roomMeals", "pkMealRecord", pk.trim());
            if (m == null) return Response.json(msg("餐食记录不存在"));
            meals.add(m);
        }
        boolean deliver = Boolean.parseBoolean(r.param("type"));
        for (JsonObject m : meals) m.addProperty("deliverTime", deliver ? System.currentTimeMillis() : 0);
        return Response.json(msg("保存成功"));
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    // ---- web pages ----

    private static final Map<String, String> VIEWS = new LinkedHashMap<>();

    static {
        VIEWS.put("eling/elcms/pos/orderpos/src/orderpos_main", "点餐收银");
        VIEWS.put("eling/elcms/pos/productitem/src/productitem_main", "商品下单");
    }

    /** The back office's views at "?view=...": a signed-in user gets the page, anyone else the sign-in redirect. */
    static Response view(FakeServer s, Request r) {
        String title = VIEWS.get(r.param("view"));
        if (r.user() == null) return Response.redirect(r.base() + "sign_in.jsp", FakeServer.loginPage(null));
        if (title == null) return Response.text(404, "text/plain", "Not Found: " + r.param("view"));
        return Response.html(page(title, "<p>" + str(path(s.find("organizations", "pkOrganization", org(r)), "name")) + "</p>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** The responsible persons of the organization; the page's script shows those of its hash (#/senior, #/subsidy). */
    private static Response subsidyList(FakeServer s, Request r) {
        if (r.user() == null) return Response.redirect(r.base() + "sign_in.jsp", FakeServer.loginPage(null));
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject p : s.where("memberResponsibles", "organization.pkOrganization", org(r)))
            b.append("<li class=\"").append(str(p.get("type"))).append("\" onclick=\"activity.toActivityCon('").append(r.base()).append(SUBSIDY)
                    .append("detail.html?pk=").append(str(p.get("pkMemberResponsible"))).append("','')\">").append(str(p.get("name"))).append("</li>");
        b.append("</ul><script>var t=location.hash.replace('#/','');document.querySelectorAll('li').forEach(function(e){e.hidden=t&&e.className!=t;});")
                .append("function onWebViewShow(){}</script>");
        return Response.html(page("补贴", b.toString()));
    }

    private static Response subsidyDetail(FakeServer s, Request r) {
        if (r.user() == null) return Response.redirect(r.base() + "sign_in.jsp", FakeServer.loginPage(null));
        JsonObject p = s.find("memberResponsibles", "pkMemberResponsible", r.param("pk"));
        if (p == null || !org(r).equals(str(path(p, "organization.pkOrganization")))) return Response.text(404, "text/plain", "Not Found");
        StringBuilder b = new StringBuilder("<h3>" + str(p.get("name")) + "</h3>");
        for (JsonElement url : p.getAsJsonArray("photos")) b.append("<img src=\"").append(r.base()).append(url.getAsString()).append("\">");
        b.append("<button onclick=\"activity.addImage('").append(str(p.get("pkMemberResponsible"))).append("')\">上传照片</button>")
                .append("<button onclick=\"activity.goBack()\">返回</button><script>function onWebViewShow(){location.reload();}</script>");
        return Response.html(page(str(p.get("name")), b.toString()));
    }

    private static Response savePhotos(FakeServer s, Request r) {
        JsonObject p = s.find("memberResponsibles", "pkMemberResponsible", r.param("pkMemberResponsible"));
        if (p == null || !org(r).equals(str(path(p, "organization.pkOrganization")))) return Response.error("补贴对象不存在");
        String path = "memberrespon/" + str(p.get("pkMemberResponsible")) + "/" + (p.getAsJsonArray("photos").size() + 1);
        if (!store(s, r, path)) return Response.error("未收到照片");
        p.getAsJsonArray("photos").add("api/attachment/" + path);
        return Response.json(msg("保存成功"));
    }
}
