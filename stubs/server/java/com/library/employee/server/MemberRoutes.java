// Stand-in for the app's backend server: members, points and coupons, staff accounts, intentions, ranking pages.
package com.library.employee.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.library.employee.server.FakeServer.Part;
import com.library.employee.server.FakeServer.Request;
import com.library.employee.server.FakeServer.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.library.employee.server.FakeServer.fetch;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;

final class MemberRoutes {
    private static final String INTENTION = "com.eling.elcms.questionnaire.model.Intention";

    static void register(FakeServer s) {
        s.route("api/member/pagequerybypoint", r -> list(members(s, r), r));
        s.route("api/member/pagesearch", r -> list(search(members(s, r), r), r));
        s.route("api/member/judgememunique", r -> judge(s, r));
        s.route("api/member/offline/savemember", r -> saveMember(s, r));
        s.route("api/contacts/app/savecontact", r -> saveContact(s, r));
        s.route("api/contactaddress/savememaddress", r -> saveAddress(s, r));
        s.route("api/membertype/query", r -> list(filter(s.table("memberTypes"), "organization.pkOrganization", org(r)), r));
        s.route("api/servicepoint/querycombyser", r -> {
            List<JsonObject> l = filter(s.table("communities"), "servicePoint.pkServicePoint", r.param("pkServicePoint"));
            String code = r.param("address.code");
            l.removeIf(c -> code != null && !String.valueOf(val(c, "address.code")).startsWith(code));
            return list(l, r);
        });
        s.route("api/interest/query", r -> list(s.table("interests"), r));
        s.route("api/disease/query", r -> list(s.table("diseases"), r));
        s.route("api/diseasehistory/query", r -> list(filter(filter(s.table("diseaseHistories"), "member.pkMember",
                r.param("member.pkMember")), "diseaseType", r.param("diseaseType")), r));
        s.route("api/diseasehistory/savelist", r -> saveDiseases(s, r));
        s.route("api/attachment/personalphoto/{pk}", r -> photo(s, r));

        s.route("api/bonuspoint/query", r -> list(s.where("bonusPoints", "member.pkMember",
                r.param("member.pkMember") != null ? r.param("member.pkMember") : r.param("member")), r));
        s.route("api/bonuspointdetail/query", r -> history(s, r, "bonusPoints", "bonusPointDetails", "bonusPoint", "pkBonusPoint"));
        s.route("api/foodcoupondetail/query", r -> history(s, r, "foodCoupons", "foodCouponDetails", "foodCoupon", "pkFoodCoupon"));
        s.route("api/bonuspointdetail/saveexcfoodcoupon", r -> exchange(s, r));
        s.route("api/bonuspntrule/query", r -> {
            List<JsonObject> l = filter(filter(s.table("bonusPointRules"), "type", r.param("type")), "organization.pkOrganization", org(r));
            l.removeIf(o -> r.param("seal") != null && !r.param("seal").equals(String.valueOf(val(o, "seal"))));
            return list(l, r);
        });
        s.route("api/bonuspointdetail/savememlabors", r -> labors(s, r));

        s.route("api/attendant/query", r -> list(staff(s, r), r));
        s.route("api/attendant/search", r -> list(search(staff(s, r), r), r));
        s.route("api/homerole/queryroles", r -> list(s.table("homeRoles"), r));
        s.route("api/attendant/save", r -> saveStaff(s, r));

        s.route("api/questionnaire/query", r -> list(filter(filter(filter(s.table("questionnaires"), "pkQuestionnaire",
                r.param("pkQuestionnaire")), "classify", r.param("classify")), "status", r.param("status")), r));
        s.route("api/enum/{type}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : s.where("enums", "type", r.var("type"))) out.add(obj("key", str(e.get("key")), "value", str(e.get("value"))));
            return Response.json(out);
        });
        s.route("api/intentionregister/saveall", r -> saveIntention(s, r));
        s.route("api/intentionregister/queryall", r -> {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(r.param("visitDate")));
            long from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            List<JsonObject> l = filter(s.table("intentionRegisters"), "organization.pkOrganization", org(r));
            l.removeIf(o -> o.get("visitDate").getAsLong() < from || o.get("visitDate").getAsLong() >= c.getTimeInMillis());
            return list(l, r);
        });
        s.route("api/intentiondetail/querynewvisit", r -> {
            JsonObject newest = new JsonObject();
            for (JsonObject d : s.where("intentionDetails", "intentionRegister.pkIntentionRegister", r.param("intentionRegister.pkIntentionRegister")))
                if (!newest.has("visitDate") || d.get("visitDate").getAsLong() >= newest.get("visitDate").getAsLong()) newest = d;
            return Response.json(fetch(newest, r.param("fetchProperties")));
        });

        s.route("assets/eling/mobile/ranks/index.html", r -> page("排名", "<h2 id=\"shop\">店面排名</h2>"
                + ranking(s, "servicePoint.pkServicePoint", "servicePoints", "pkServicePoint", "name")
                + "<h2 id=\"member\">员工排名</h2>" + ranking(s, "attendant.pkAttendant", "attendants", "pkAttendant", "personalInfo.name")));
        s.route("assets/eling/mobile/membersrank/index.html", r -> page("使用排名",
                ranking(s, "member.pkMember", "members", "pkMember", "personalInfo.name")));
        s.route("assets/eling/elcms/displaywall/screencontrol/index.html", r -> page("数据大屏", "<p>会员 " + s.table("members").size()
                + " 人，员工 " + s.table("attendants").size() + " 人，服务订单 " + s.table("orders").size() + " 单</p>"));
    }

    // ---- helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The value at a path; an enum object ({key, value}) gives its key. */
    static String val(JsonObject o, String p) {
        JsonElement e = path(o, p);
        if (e != null && e.isJsonObject()) e = e.getAsJsonObject().get("key");
        return str(e);
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** A new key, above every seed key. */
    static int seq(FakeServer s) {
        List<JsonObject> t = s.table("memberSeq");
        if (t.isEmpty()) t.add(obj("next", 10000));
        int n = t.get(0).get("next").getAsInt();
        t.get(0).addProperty("next", n + 1);
        return n;
    }

    /** The signed-in attendant's organization. */
    static String org(Request r) {
        return r.attendant() == null ? null : val(r.attendant(), "organization.pkOrganization");
    }

    /** Records whose value at the path is one of the comma-separated values; no value keeps all. */
    static List<JsonObject> filter(List<JsonObject> l, String p, String values) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> in = empty(values) ? null : new HashSet<>(Arrays.asList(values.split(",")));
        for (JsonObject o : l) if (in == null || in.contains(val(o, p))) out.add(o);
        return out;
    }

    /** Records where one of the "properties" paths contains the text "s". */
    static List<JsonObject> search(List<JsonObject> l, Request r) {
        String q = r.param("s"), props = r.param("properties");
        if (empty(q) || props == null) return l;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l)
            for (String p : props.split(",")) {
                String v = str(path(o, p));
                if (v != null && v.toLowerCase().contains(q.toLowerCase())) {
                    out.add(o);
                    break;
                }
            }
        return out;
    }

    private static int cmp(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** Sorted by orderString ("path" or "path:desc"), paged by firstResult/maxResults, cut to fetchProperties. */
    static Response list(List<JsonObject> l, Request r) {
        List<JsonObject> out = new ArrayList<>(l);
        String order = r.param("orderString");
        if (!empty(order)) {
            String[] o = order.split(":");
            out.sort((a, b) -> cmp(val(a, o[0]), val(b, o[0])) * (o.length > 1 && o[1].equalsIgnoreCase("desc") ? -1 : 1));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : FakeServer.page(out, r)) a.add(o);
        return Response.json(fetch(a, r.param("fetchProperties")));
    }

    private static void set(JsonObject o, String p, String value) {
        if (value != null) o.addProperty(p, value);
    }

    private static JsonObject sex(String key) {
        return empty(key) ? null : obj("key", key, "value", "Male".equals(key) ? "男" : "女");
    }

    private static void bump(JsonObject o) {
        o.addProperty("version", o.has("version") ? o.get("version").getAsInt() + 1 : 0);
    }

    // ---- members ----

    private static List<JsonObject> members(FakeServer s, Request r) {
        List<JsonObject> l = !empty(r.param("pkServicePoint")) ? filter(s.table("members"), "servicePoint.pkServicePoint", r.param("pkServicePoint"))
                : filter(s.table("members"), "organization.pkOrganization", empty(r.param("pkOrg")) ? org(r) : r.param("pkOrg"));
        l = filter(l, "status", r.param("statusIn"));
        if ("UnDeleted".equals(r.param("deleteFlag"))) l.removeIf(m -> "true".equals(val(m, "deleteFlag")));
        String community = r.param("pkCommunityData");
        if (!empty(community)) l.removeIf(m -> {
            for (JsonElement a : m.getAsJsonObject("personalInfo").getAsJsonArray("contactAddresses"))
                if (community.equals(val(a.getAsJsonObject(), "communityData.pkCommunityData"))) return false;
            return true;
        });
        return l;
    }

    private static JsonObject member(FakeServer s, String pk) {
        return empty(pk) ? null : s.find("members", "pkMember", pk);
    }

    /** flag 2: a member of the organization has this ID number; flag 1: the person is known elsewhere; flag 0: unknown. */
    private static Response judge(FakeServer s, Request r) {
        String org = empty(r.param("pkOrg")) ? org(r) : r.param("pkOrg");
        JsonObject out = obj("flag", 0);
        for (JsonObject m : s.where("members", "personalInfo.idNumber", r.param("idNumber"))) {
            if ("true".equals(val(m, "deleteFlag"))) continue;
            if (String.valueOf(org).equals(val(m, "organization.pkOrganization"))) {
                out = obj("flag", 2, "member", m);
                break;
            }
            out = obj("flag", 1, "personalInfo", m.get("personalInfo"));
        }
        return Response.json(fetch(out, r.param("fetchProperties")));
    }

    /** New member (no pkMember; one made offline is stored once under its offlinePk) or changes to one: only the fields sent are written. */
    private static Response saveMember(FakeServer s, Request r) {
        JsonObject m = member(s, r.param("pkMember"));
        if (!empty(r.param("pkMember")) && m == null) return Response.error("会员不存在");
        if (m == null && !empty(r.param("offlinePk"))) m = s.find("members", "offlinePk", r.param("offlinePk"));
        String id = r.param("idNumber"), org = m != null ? val(m, "organization.pkOrganization") : !empty(r.param("pkOrganization")) ? r.param("pkOrganization")
                : empty(r.param("organization")) ? org(r) : r.param("organization");
        if (!empty(id)) for (JsonObject o : s.where("members", "personalInfo.idNumber", id))
            if (o != m && String.valueOf(org).equals(val(o, "organization.pkOrganization")) && !"true".equals(val(o, "deleteFlag")))
                return Response.error("该身份证号已是会员");
        if (m == null) {
            if (empty(r.param("name"))) return Response.error("姓名不能为空");
            String sp = empty(r.param("pkServicePoint")) ? val(r.attendant(), "servicePoint.pkServicePoint") : r.param("pkServicePoint");
            m = obj("pkMember", seq(s), "version", 0, "status", obj("key", "Normal", "value", "正常"), "deleteFlag", false,
                    "organization", obj("pkOrganization", org), "servicePoint", obj("pkServicePoint", sp), "source", r.param("source"),
                    "personalInfo", obj("pkPersonalInfo", empty(r.param("pkPersonalInfo")) ? seq(s) : Integer.parseInt(r.param("pkPersonalInfo")),
                            "version", 0, "contactAddresses", new JsonArray()), "memberTypes", new JsonArray(), "interest", new JsonArray(), "contacts", new JsonArray());
            for (String f : new String[]{"offlinePk", "createDate", "creater"}) if (!empty(r.param(f))) m.addProperty(f, Long.parseLong(r.param(f)));
            s.table("members").add(m);
        } else {
            bump(m);
            bump(m.getAsJsonObject("personalInfo"));
        }
        JsonObject pi = m.getAsJsonObject("personalInfo");
        set(pi, "name", r.param("name"));
        set(pi, "mobilePhone", r.param("mobilePhone"));
        set(pi, "phone", r.param("mobilePhone"));
        set(pi, "idNumber", id);
        if (!empty(r.param("sex"))) pi.add("sex", sex(r.param("sex")));
        if (!empty(r.param("birthday"))) pi.addProperty("birthday", Long.parseLong(r.param("birthday")));
        set(m, "description", r.param("description"));
        set(m, "memberNumber", r.param("memberNumber"));
        if (r.param("interestPks") != null) m.add("interest", pick(s, "interests", "pkInterest", r.param("interestPks")));
        if (r.param("memberTypes") != null) m.add("memberTypes", pick(s, "memberTypes", "pkMemberType", r.param("memberTypes")));
        return Response.json(m);
    }

    /** Copies of the named records (pk and name) for a comma-separated key list. */
    private static JsonArray pick(FakeServer s, String table, String pkField, String pks) {
        JsonArray out = new JsonArray();
        for (String pk : pks.split(",")) {
            JsonObject o = s.find(table, pkField, pk.trim());
            if (o != null) out.add(obj(pkField, o.get(pkField), "name", o.get("name")));
        }
        return out;
    }

    private static JsonObject entry(JsonArray a, String pkPath, String pk) {
        for (JsonElement e : a) if (!empty(pk) && pk.equals(str(path(e, pkPath)))) return e.getAsJsonObject();
        return null;
    }

    /** Saves listsContacts[i] (new without pkContacts); answers the saved contacts. */
    private static Response saveContact(FakeServer s, Request r) {
        JsonObject m = member(s, r.param("member.pkMember"));
        if (m == null) return Response.error("会员不存在");
        JsonArray contacts = m.getAsJsonArray("contacts"), out = new JsonArray();
        for (int i = 0; r.param("listsContacts[" + i + "].sosContact") != null; i++) {
            String p = "listsContacts[" + i + "].";
            JsonObject link = entry(contacts, "contacts.pkContacts", r.param(p + "pkContacts"));
            if (link == null) {
                link = obj("pkMemberContacts", seq(s), "version", 0, "contacts", obj("pkContacts", seq(s), "version", 0,
                        "personalInfo", obj("pkPersonalInfo", seq(s), "version", 0)));
                contacts.add(link);
            } else {
                bump(link.getAsJsonObject("contacts"));
                bump(link.getAsJsonObject("contacts").getAsJsonObject("personalInfo"));
            }
            JsonObject c = link.getAsJsonObject("contacts");
            c.addProperty("sosContact", "true".equals(r.param(p + "sosContact")));
            set(c.getAsJsonObject("personalInfo"), "name", r.param(p + "personalInfo.name"));
            set(c.getAsJsonObject("personalInfo"), "mobilePhone", r.param(p + "personalInfo.mobilePhone"));
            out.add(c);
        }
        return Response.json(out);
    }

    private static Response saveAddress(FakeServer s, Request r) {
        JsonObject m = member(s, r.param("pkMember"));
        if (m == null) return Response.error("会员不存在");
        JsonArray list = m.getAsJsonObject("personalInfo").getAsJsonArray("contactAddresses");
        for (int i = 0; r.param("memberAddressList[" + i + "].addressStatus") != null; i++) {
            String p = "memberAddressList[" + i + "].";
            JsonObject a = entry(list, "pkContactAddress", r.param(p + "pkContactAddress"));
            if (a == null) list.add(a = obj("pkContactAddress", seq(s), "version", 0, "deleteFlag", false));
            else bump(a);
            String status = r.param(p + "addressStatus"), id = r.param(p + "address.id");
            a.add("addressStatus", obj("key", status, "value", "DefaultAddress".equals(status) ? "默认地址" : status));
            JsonObject comm = s.find("communities", "pkCommunityData", r.param(p + "communityData"));
            if (comm != null) a.add("communityData", obj("pkCommunityData", comm.get("pkCommunityData"), "name", comm.get("name")));
            String full = r.param(p + "address.fullName") != null ? r.param(p + "address.fullName") : comm != null ? val(comm, "address.fullName") : "";
            a.add("address", obj("id", empty(id) || id.equals("-1") ? path(comm, "address.id") : Integer.parseInt(id), "fullName", full));
            set(a, "detailAddress", r.param(p + "detailAddress"));
        }
        return Response.json(list);
    }

    /** Replaces the member's earlier diseases with the ones sent. */
    private static Response saveDiseases(FakeServer s, Request r) {
        if (member(s, r.param("pkMember")) == null) return Response.error("会员不存在");
        List<JsonObject> t = s.table("diseaseHistories");
        t.removeIf(d -> r.param("pkMember").equals(val(d, "member.pkMember")) && "PreDiseaseHistory".equals(val(d, "diseaseType")));
        JsonArray out = new JsonArray();
        for (JsonElement d : pick(s, "diseases", "pkDisease", String.valueOf(r.param("diseasePks")))) {
            JsonObject h = obj("pkDiseaseHistory", seq(s), "member", obj("pkMember", r.param("pkMember")),
                    "diseaseType", obj("key", "PreDiseaseHistory", "value", "既往病史"), "diseaseName", d);
            t.add(h);
            out.add(h);
        }
        return Response.json(out);
    }

    private static Response photo(FakeServer s, Request r) {
        List<JsonObject> t = s.table("personalPhotos");
        if ("POST".equals(r.method)) {
            Part p = r.part("file");
            if (p == null) return Response.error("没有上传文件");
            t.removeIf(o -> r.var("pk").equals(str(o.get("pk"))));
            t.add(obj("pk", r.var("pk"), "contentType", p.contentType, "data", Base64.getEncoder().encodeToString(p.data)));
            return Response.json(obj("msg", "上传成功"));
        }
        JsonObject o = s.find("personalPhotos", "pk", r.var("pk"));
        return o == null ? Response.text(404, "text/plain", "no photo")
                : new Response(200, String.valueOf(str(o.get("contentType"))), Base64.getDecoder().decode(str(o.get("data"))));
    }

    // ---- points and coupons ----

    private static JsonObject account(FakeServer s, String table, String pkField, String pkMember, boolean create) {
        JsonObject a = s.find(table, "member.pkMember", pkMember);
        if (a == null && create) s.table(table).add(a = obj(pkField, seq(s), "version", 0, "member", obj("pkMember", pkMember), "balance", 0));
        return a;
    }

    /** The account's history rows, each carrying the account with its current balance. */
    private static Response history(FakeServer s, Request r, String accounts, String details, String ref, String pkField) {
        JsonObject acc = account(s, accounts, pkField, r.param(ref + ".member"), false);
        List<JsonObject> out = new ArrayList<>();
        if (acc != null) for (JsonObject d : s.where(details, ref + "." + pkField, str(acc.get(pkField)))) {
            JsonObject c = d.deepCopy();
            c.add(ref, acc.deepCopy());
            out.add(c);
        }
        return list(out, r);
    }

    private static void addDetail(FakeServer s, String table, String pkField, String ref, JsonObject acc, String accPk, double money, JsonObject type, JsonObject rule) {
        acc.addProperty("balance", acc.get("balance").getAsDouble() + money);
        JsonObject d = obj(pkField, seq(s), ref, obj(accPk, acc.get(accPk)), "money", money, ref + "Type", type, "createTime", System.currentTimeMillis());
        if (rule != null) d.add("bonusPointRule", rule);
        s.table(table).add(d);
    }

    /** Points to food coupons: 100 points a coupon unit. */
    private static Response exchange(FakeServer s, Request r) {
        String pkMember = r.param("foodCoupon.member");
        int money = empty(r.param("money")) ? 0 : Integer.parseInt(r.param("money"));
        JsonObject points = account(s, "bonusPoints", "pkBonusPoint", pkMember, false);
        if (money <= 0 || member(s, pkMember) == null) return Response.error("兑换金额无效");
        if (points == null || points.get("balance").getAsDouble() < money * 100) return Response.error("积分不足");
        addDetail(s, "bonusPointDetails", "pkBonusPointDetail", "bonusPoint", points, "pkBonusPoint", -money * 100,
                obj("key", "ExchangeFoodCoupon", "value", "兑换餐券"), null);
        addDetail(s, "foodCouponDetails", "pkFoodCouponDetail", "foodCoupon", account(s, "foodCoupons", "pkFoodCoupon", pkMember, true),
                "pkFoodCoupon", money, obj("key", "Exchange", "value", "积分兑换"), null);
        JsonArray out = new JsonArray();
        out.add(points);
        return Response.json(out);
    }

    /** Awards the points of each labour rule ticked. */
    private static Response labors(FakeServer s, Request r) {
        if (member(s, r.param("pkMember")) == null) return Response.json(obj("msg", "会员不存在"));
        if (empty(r.param("laborPks"))) return Response.json(obj("msg", "请选择积分规则"));
        JsonObject acc = account(s, "bonusPoints", "pkBonusPoint", r.param("pkMember"), true);
        for (String pk : r.param("laborPks").split(",")) {
            JsonObject rule = s.find("bonusPointRules", "pkBonusPointRule", pk);
            if (rule == null || !"Labor".equals(val(rule, "type")) || "true".equals(val(rule, "seal"))) return Response.json(obj("msg", "积分规则不可用"));
            addDetail(s, "bonusPointDetails", "pkBonusPointDetail", "bonusPoint", acc, "pkBonusPoint", rule.get("value").getAsDouble(),
                    obj("key", "Labor", "value", "劳动积分"), obj("pkBonusPointRule", rule.get("pkBonusPointRule"), "name", rule.get("name")));
        }
        return Response.json(obj("msg", "保存成功"));
    }

    // ---- staff ----

    /** Attendants of the service point or points asked for (else of the user's organization), in the status asked for ("Setting" when none is stored), with their user accounts. */
    private static List<JsonObject> staff(FakeServer s, Request r) {
        String in = empty(r.param("servicePoint")) ? r.param("servicePoint.pkServicePointIn") : r.param("servicePoint"), status = r.param("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : empty(in) ? filter(s.table("attendants"), "organization.pkOrganization", org(r))
                : filter(s.table("attendants"), "servicePoint.pkServicePoint", in)) {
            if (!empty(status) && !status.equals(a.has("status") ? val(a, "status") : "Setting")) continue;
            JsonObject c = a.deepCopy(), u = s.find("users", "pkUser", val(a, "commonUser.pkUser"));
            if (u != null) {
                c.add("commonUser", u = u.deepCopy());
                u.remove("password");
                u.remove("roles");
            }
            out.add(c);
        }
        return out;
    }

    /** New attendant with a sign-in account, or changes to one; the home roles give the account its menu roles. */
    private static Response saveStaff(FakeServer s, Request r) {
        JsonObject a = empty(r.param("pkAttendant")) ? null : s.find("attendants", "pkAttendant", r.param("pkAttendant"));
        if (!empty(r.param("pkAttendant")) && a == null) return Response.error("员工不存在");
        JsonObject u = a == null ? null : s.find("users", "pkUser", val(a, "commonUser.pkUser"));
        String code = r.param("commonUser.code");
        if (empty(code) || empty(r.param("personalInfo.name"))) return Response.error("用户名和姓名不能为空");
        JsonObject same = s.find("users", "code", code);
        if (same != null && same != u) return Response.error("用户名已存在");
        if (a == null) {
            if (empty(r.param("commonUser.password"))) return Response.error("密码不能为空");
            s.table("users").add(u = obj("pkUser", seq(s), "version", 0, "password", r.param("commonUser.password"), "roles", new JsonArray()));
            s.table("attendants").add(a = obj("pkAttendant", seq(s), "version", 0, "commonUser", obj("pkUser", u.get("pkUser")),
                    "personalInfo", obj("pkPersonalInfo", seq(s), "version", 0), "homeRoles", new JsonArray()));
        } else {
            bump(a);
            bump(u);
            bump(a.getAsJsonObject("personalInfo"));
            set(u, "password", empty(r.param("commonUser.newPassword")) ? null : r.param("commonUser.newPassword"));
        }
        set(u, "code", code);
        set(u, "name", r.param("commonUser.name"));
        set(u, "phone", r.param("personalInfo.phone"));
        u.add("status", obj("key", r.param("commonUser.status")));
        JsonObject pi = a.getAsJsonObject("personalInfo");
        set(pi, "name", r.param("personalInfo.name"));
        set(pi, "phone", r.param("personalInfo.phone"));
        set(pi, "mobilePhone", r.param("personalInfo.phone"));
        if (!empty(r.param("personalInfo.sex"))) pi.add("sex", sex(r.param("personalInfo.sex")));
        if (!empty(r.param("organization"))) a.add("organization", obj("pkOrganization", r.param("organization")));
        if (!empty(r.param("servicePoint"))) a.add("servicePoint", obj("pkServicePoint", r.param("servicePoint")));
        if (r.param("homeRoleList") != null) {
            JsonArray roles = new JsonArray();
            a.add("homeRoles", pick(s, "homeRoles", "pkHomeRole", r.param("homeRoleList")));
            for (JsonElement h : a.getAsJsonArray("homeRoles")) {
                JsonElement role = path(s.find("homeRoles", "pkHomeRole", str(path(h, "pkHomeRole"))), "role.pkRole");
                if (role != null && !roles.contains(role)) roles.add(role);
            }
            u.add("roles", roles);
        }
        return Response.json(fetch(a, "pkAttendant,version,personalInfo,homeRoles"));
    }

    // ---- intentions ----

    private static JsonElement option(JsonObject questionnaire, String pkOption) {
        for (JsonElement area : questionnaire.getAsJsonArray("questionAreas"))
            for (JsonElement quote : path(area, "questionQuotes").getAsJsonArray())
                for (JsonElement cell : path(quote, "question.optionCells").getAsJsonArray())
                    if (pkOption.equals(str(path(cell, "pkOptionCell"))))
                        return obj("pkOptionCell", path(cell, "pkOptionCell"), "question", obj("pkQuestion", path(quote, "question.pkQuestion")));
        return null;
    }

    private static JsonObject enumValue(FakeServer s, String type, String key) {
        for (JsonObject e : s.where("enums", "type", type)) if (str(e.get("key")).equals(key)) return obj("key", key, "value", e.get("value"));
        return null;
    }

    private static Response saveIntention(FakeServer s, Request r) {
        JsonObject q = s.find("questionnaires", "pkQuestionnaire", r.param("questionnaire"));
        if (q == null || empty(r.param("personalInfo.name"))) return Response.json(obj("msg", "姓名和问卷不能为空"));
        JsonArray answers = new JsonArray();
        for (int i = 0; r.param("list[" + i + "].optionCell") != null; i++) {
            JsonElement cell = option(q, r.param("list[" + i + "].optionCell"));
            if (cell == null) return Response.json(obj("msg", "问卷选项不存在"));
            answers.add(obj("pkQuestionAnswer", seq(s), "optionCell", cell));
        }
        int pk = seq(s);
        long date = Long.parseLong(r.param("visitDate"));
        s.table("intentionRegisters").add(obj("pkIntentionRegister", pk, "version", 0, "recordType", obj("key", r.param("recordType")),
                "createUser", obj("pkUser", r.param("createUser")), "organization", obj("pkOrganization", org(r)), "visitDate", date,
                "personalInfo", obj("pkPersonalInfo", seq(s), "version", 0, "name", r.param("personalInfo.name"), "sex", sex(r.param("personalInfo.sex")),
                        "mobilePhone", r.param("personalInfo.mobilePhone"), "address", r.param("personalInfo.address")),
                "intention", enumValue(s, INTENTION, r.param("intention")),
                "questionAnswerSheet", obj("questionnaire", obj("pkQuestionnaire", q.get("pkQuestionnaire")), "questionAnswers", answers)));
        s.table("intentionDetails").add(obj("pkIntentionDetail", seq(s), "intentionRegister", obj("pkIntentionRegister", pk), "visitDate", date,
                "visitWay", enumValue(s, INTENTION + "Detail.VisitWay", r.param("visitWay")), "contents", r.param("contents")));
        return Response.json(obj("msg", "保存成功", "pkIntentionRegister", pk));
    }

    // ---- ranking pages ----

    private static Response page(String title, String body) {
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    /** The records of a table ranked by how many service orders name them. */
    private static String ranking(FakeServer s, String orderPath, String table, String pkField, String name) {
        Map<String, Integer> n = new HashMap<>();
        for (JsonObject o : s.table("orders")) if (str(path(o, orderPath)) != null) n.merge(str(path(o, orderPath)), 1, Integer::sum);
        List<JsonObject> l = new ArrayList<>(s.table(table));
        l.sort((a, b) -> n.getOrDefault(str(b.get(pkField)), 0) - n.getOrDefault(str(a.get(pkField)), 0));
        StringBuilder b = new StringBuilder("<ol>");
        for (JsonObject o : l) b.append("<li>").append(str(path(o, name))).append(" ").append(n.getOrDefault(str(o.get(pkField)), 0)).append("单</li>");
        return b.append("</ol>").toString();
    }
}
