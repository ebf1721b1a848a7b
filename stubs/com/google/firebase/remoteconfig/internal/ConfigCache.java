/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** One config held in memory, so that reading it never waits, on the UI thread too. */
public class ConfigCache {
    private volatile ConfigContainer container;

    /** A finished task of the config held, or of null when none is. */
    public Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }

    public Task<ConfigContainer> put(ConfigContainer configContainer) {
        container = configContainer;
        return Tasks.forResult(configContainer);
    }
}
