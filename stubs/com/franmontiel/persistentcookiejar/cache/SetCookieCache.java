/*
 * Holds cookies in a list, so iteration follows insertion order, whereas the library keeps a
 * HashSet of wrapped cookies with no fixed order.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import okhttp3.Cookie;

/**
 * Stand-in for the PersistentCookieJar library's SetCookieCache: holds one cookie per name,
 * domain and path, a newer cookie replacing the older one.
 */
public class SetCookieCache implements CookieCache {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path()) && old.secure() == cookie.secure()
                        && old.hostOnly() == cookie.hostOnly()) {
                    it.remove();
                }
            }
            cookies.add(Objects.requireNonNull(cookie));
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.iterator();
    }
}
