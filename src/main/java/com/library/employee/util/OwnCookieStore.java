/*
 * Implements Apache HttpClient's CookieStore on a private SharedPreferences file: each cookie is
 * saved as JSON under its name, domain and path, and decode rebuilds it. Every method locks the
 * instance and uses commit, so changes are on disk before it returns. Because the data lives in
 * that one file, separate instances see the same cookies, though their locks are separate.
 */
package com.library.employee.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, one entry per name/domain/path, so the session survives
 * restarts and every instance sees the same cookies.
 */
public class OwnCookieStore implements CookieStore {
    private final SharedPreferences sp;

    public OwnCookieStore(Context context) {
        sp = context.getSharedPreferences("own_cookie_store", Context.MODE_PRIVATE);
    }

    private static String keyOf(Cookie c) {
        // Same name, domain and path replace one another; "sid" on path "/" and "sid" on "/api"
        // are two entries.
        return c.getName() + "|" + c.getDomain() + "|" + c.getPath();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        // An already expired cookie deletes its stored copy instead of being saved.
        if (cookie.isExpired(new Date())) {
            sp.edit().remove(keyOf(cookie)).commit();
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("name", cookie.getName());
            // A null value is saved as "", so the field is always present.
            o.put("value", cookie.getValue() == null ? "" : cookie.getValue());
            o.put("domain", cookie.getDomain());
            o.put("path", cookie.getPath());
            o.put("secure", cookie.isSecure());
            o.put("version", cookie.getVersion());
            // Without an expiry the cookie never counts as expired, so clearExpired keeps it.
            if (cookie.getExpiryDate() != null) {
                o.put("expiry", cookie.getExpiryDate().getTime());
            }
            sp.edit().putString(keyOf(cookie), o.toString()).commit();
        } catch (JSONException e) {
            // On failure the earlier stored copy, if any, stays.
            LogUtil.e("cookie not stored: " + e.getMessage());
        }
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> list = new ArrayList<>();
        // Expired cookies are still returned until clearExpired runs; entries that cannot be
        // decoded are skipped, not removed.
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            Cookie c = decode(String.valueOf(e.getValue()));
            // Entries that cannot be decoded are removed as well, and count as a removal.
            if (c == null || c.isExpired(date)) {
                editor.remove(e.getKey());
                removed = true;
            }
        }
        // One commit writes all removals together.
        editor.commit();
        return removed;
    }

    @Override
    public synchronized void clear() {
        sp.edit().clear().commit();
    }

    private static Cookie decode(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // getString throws when the name is missing, so such an entry decodes to null.
            BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.optString("value"));
            // isNull keeps a missing domain as null rather than an empty string.
            c.setDomain(o.isNull("domain") ? null : o.optString("domain"));
            c.setPath(o.isNull("path") ? null : o.optString("path"));
            c.setSecure(o.optBoolean("secure"));
            c.setVersion(o.optInt("version"));
            if (o.has("expiry")) {
                c.setExpiryDate(new Date(o.getLong("expiry")));
            }
            return c;
        } catch (JSONException e) {
            return null;
        }
    }
}
