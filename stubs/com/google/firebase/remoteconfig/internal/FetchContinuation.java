/* Stand-in for Firebase Remote Config, which no registry here serves: only what ralnevo_FirebaseRemoteConfig calls. */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fetch, run over the fetched cache's config. The server is a JSON object of parameter to
 * value at the URL in the system property "remoteconfig.server"; a file: URL serves it here.
 */
public class FetchContinuation implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    public static final String SERVER_PROPERTY = "remoteconfig.server";

    private final ConfigFetchHandler fetchHandler;
    private final long expirationSeconds;

    public FetchContinuation(ConfigFetchHandler fetchHandler, long expirationSeconds) {
        this.fetchHandler = fetchHandler;
        this.expirationSeconds = expirationSeconds;
    }

    /** A cached fetch younger than expirationSeconds is kept; otherwise the server is read. */
    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cachedTask) {
        ConfigContainer cached = cachedTask.isSuccessful() ? cachedTask.getResult() : null;
        Date now = new Date();
        if (cached != null && now.getTime() - cached.getFetchTime().getTime() < expirationSeconds * 1000L) {
            return Tasks.forResult(cached);
        }
        try {
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null) {
                throw new IOException("No remote config server: the system property " + SERVER_PROPERTY + " is not set.");
            }
            JSONObject values = new JSONObject(read(new URL(server)));
            // Experiment and personalization data are always stored empty in this stub, whereas
            // the real Remote Config fetch fills them from the Firebase backend's response.
            return fetchHandler.fetchedConfigsCache.put(new ConfigContainer(values, now, new JSONArray(), new JSONObject()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
