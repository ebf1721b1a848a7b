/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

/**
 * A step run once its tasks are complete. The caller numbers it; activation, step 5, is the only
 * step this stand-in has, so the number is not read: a fetched config newer than the activated one, or with none
 * activated, becomes the activated config. Its result tells whether it did.
 */
public class TaskLambda implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final FirebaseRemoteConfig config;
    private final Task<ConfigContainer> fetchedTask;
    private final Task<ConfigContainer> activatedTask;

    public TaskLambda(FirebaseRemoteConfig config, Task<ConfigContainer> fetchedTask, Task<ConfigContainer> activatedTask, int step) {
        this.config = config;
        this.fetchedTask = fetchedTask;
        this.activatedTask = activatedTask;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> completed) {
        ConfigContainer fetched = fetchedTask.isSuccessful() ? fetchedTask.getResult() : null;
        ConfigContainer activated = activatedTask.isSuccessful() ? activatedTask.getResult() : null;
        if (fetched == null || (activated != null && !fetched.getFetchTime().after(activated.getFetchTime()))) {
            return Tasks.forResult(false);
        }
        config.activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }
}
