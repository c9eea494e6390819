/*
 * Replacement of OkGo 2.x PersistentCookieStore (com.lzy.okgo.cookie.store, not served by any registry):
 * a cookie jar kept in SharedPreferences, one entry per cookie (domain|path|name -> Set-Cookie text).
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "okgo_cookie";
    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore() {
        Context context = OkGo.getContext();
        // If OkGo.init was not called, prefs stays null and cookies live only in memory for this
        // instance. OkGo would throw from getContext at this point.
        prefs = context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] key = entry.getKey().split("\\|", 3);
            HttpUrl url = key.length == 3 ? HttpUrl.parse("http://" + key[0] + key[1]) : null;
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            boolean expired = cookie.expiresAt() < System.currentTimeMillis();
            if (expired) {
                cookies.remove(key);
            } else {
                cookies.put(key, cookie);
            }
            if (editor != null && (expired || !cookie.persistent())) {
                editor.remove(key);
            } else if (editor != null) {
                editor.putString(key, cookie.toString());
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        List<String> expired = new ArrayList<>();
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                expired.add(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (!expired.isEmpty()) {
            SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
            for (String key : expired) {
                cookies.remove(key);
                if (editor != null) {
                    editor.remove(key);
                }
            }
            if (editor != null) {
                editor.apply();
            }
        }
        return result;
    }
}
