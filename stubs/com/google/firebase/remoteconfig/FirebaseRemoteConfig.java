/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigCache;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one instance: three in-memory caches, the background executor and the two handlers over them. */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final ConfigCache fetchedConfigsCache = new ConfigCache();
    public final ConfigCache activatedConfigsCache = new ConfigCache();
    public final ConfigCache defaultConfigsCache = new ConfigCache();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(executor, fetchedConfigsCache);
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(executor, activatedConfigsCache, defaultConfigsCache);

    /**
     * Needs no FirebaseApp, unlike the SDK's getInstance, which throws IllegalStateException when
     * the default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }
}
