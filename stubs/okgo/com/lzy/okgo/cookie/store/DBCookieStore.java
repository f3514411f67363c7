// Stand-in for OkGo 3.x com.lzy.okgo.cookie.store.DBCookieStore: keeps cookies per host, in memory (the real one persists them to SQLite).
package com.lzy.okgo.cookie.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public DBCookieStore(Context context) {
    }

    /** A cookie replaces the one of the same name, domain and path. */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) cookies.put(url.host(), list = new ArrayList<>());
        for (Cookie c : newCookies) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) it.remove();
            }
            if (c.expiresAt() > System.currentTimeMillis()) list.add(c);
        }
    }

    /** Unexpired cookies of every host whose cookies match the url. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (List<Cookie> list : cookies.values()) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie c = it.next();
                if (c.expiresAt() <= now) it.remove();
                else if (c.matches(url)) result.add(c);
            }
        }
        return result;
    }
}
