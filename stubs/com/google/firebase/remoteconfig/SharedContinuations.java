/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/** Continuations that drop a task's result. */
public class SharedContinuations {
    public static final SuccessContinuation<ConfigContainer, Void> IGNORE_FETCH_RESULT = new SuccessContinuation<ConfigContainer, Void>() {
        @Override
        public Task<Void> then(ConfigContainer result) {
            return Tasks.forResult(null);
        }
    };

    public static final SuccessContinuation<ConfigContainer, Void> IGNORE_DEFAULTS_RESULT = IGNORE_FETCH_RESULT;
}
