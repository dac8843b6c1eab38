// Stand-in for xUtils 2's HttpCache (com.lidroid.xutils, not served by any registry): the in-memory cache
// of GET answers shared by all HttpUtils (HttpUtils.sHttpCache), keyed by the full URL.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpCache {
    private static final int MAX_ENTRIES = 100;

    private static final class Entry {
        final String body;
        final long expiresAt;

        Entry(String body, long expiresAt) {
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }

    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    /** Stores an answer kept for expiryMillis; 0 or less stores nothing. */
    public synchronized void put(String url, String body, long expiryMillis) {
        if (url == null || body == null || expiryMillis <= 0) {
            return;
        }
        entries.put(url, new Entry(body, System.currentTimeMillis() + expiryMillis));
    }

    /** The stored answer for this URL, or null when there is none or it has expired. */
    public synchronized String get(String url) {
        Entry e = entries.get(url);
        if (e == null) {
            return null;
        }
        if (e.expiresAt < System.currentTimeMillis()) {
            entries.remove(url);
            return null;
        }
        return e.body;
    }

    public synchronized void remove(String url) {
        entries.remove(url);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
