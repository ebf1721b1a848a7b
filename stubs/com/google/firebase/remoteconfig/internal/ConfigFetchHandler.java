/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.Executor;

/** Where a fetch runs and what it fills; FetchContinuation does the fetching. */
public class ConfigFetchHandler {
    public final Executor executor;
    public final ConfigCache fetchedConfigsCache;

    public ConfigFetchHandler(Executor executor, ConfigCache fetchedConfigsCache) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
    }
}
