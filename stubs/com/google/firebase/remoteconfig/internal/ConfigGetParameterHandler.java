/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/** Reads parameters from a cache without waiting, and tells the listeners which activated value was read. */
public class ConfigGetParameterHandler {
    /**
     * These patterns are narrower than the SDK's, which also take t and y as true and f and n as
     * false.
     */
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|yes|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|no|off)$", Pattern.CASE_INSENSITIVE);

    public final ConfigCache activatedConfigsCache;
    public final ConfigCache defaultConfigsCache;
    public final Set<BiConsumer<String, ConfigContainer>> listeners = new CopyOnWriteArraySet<>();
    private final Executor executor;

    public ConfigGetParameterHandler(Executor executor, ConfigCache activatedConfigsCache, ConfigCache defaultConfigsCache) {
        this.executor = executor;
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }

    /** The cache's config; its task is always finished, so this never waits. */
    public static ConfigContainer getConfigsFromCache(ConfigCache cache) {
        return cache.get().getResult();
    }

    /** null where the cache holds no config or no such key. */
    public static String getStringFromCache(ConfigCache cache, String key) {
        ConfigContainer container = getConfigsFromCache(cache);
        return container == null ? null : container.getConfigs().optString(key, null);
    }

    /** null where the key is absent or its value is no number. */
    public static Double getDoubleFromCache(ConfigCache cache, String key) {
        String value = getStringFromCache(cache, key);
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** null where the key is absent or its value is no whole number. */
    public static Long getLongFromCache(ConfigCache cache, String key) {
        String value = getStringFromCache(cache, key);
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Set<String> getKeysByPrefix(String prefix, ConfigContainer container) {
        Set<String> keys = new HashSet<>();
        Iterator<String> all = container.getConfigs().keys();
        while (all.hasNext()) {
            String key = all.next();
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public static void logParameterValueDoesNotExist(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No " + type + " value for parameter '" + key + "'.");
    }

    public void callListeners(final String key, final ConfigContainer container) {
        for (final BiConsumer<String, ConfigContainer> listener : listeners) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.accept(key, container);
                }
            });
        }
    }
}
