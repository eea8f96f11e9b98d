// Stand-in for the Unity Ads SDK: collects key/value metadata and stores it on commit.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    /** The SDK's stored metadata: every committed pair, e.g. "gdpr.consent". */
    public static final Map<String, Object> stored = new HashMap<>();

    private final Map<String, Object> pending = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        pending.put(key, value);
    }

    public void commit() {
        stored.putAll(pending);
    }
}
