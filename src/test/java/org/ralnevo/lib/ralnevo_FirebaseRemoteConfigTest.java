/*
 * Robolectric tests of the remote-config plug-in. They cover defaults and getters, a fetch then
 * activateFetched against a JSON file named by the system property "remoteconfig.server", a fetch
 * that cannot read its file, and a command without its field. The data of every "fetchCompleted"
 * event is collected in fetches. call runs a command and then ExampleHost.settle, so the fetch and
 * its listener have finished before the asserts.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drives the plug-in as the host does; the fetch runs on the stand-in's executor, which settle waits for. */
@RunWith(RobolectricTestRunner.class)
public class ralnevo_FirebaseRemoteConfigTest {
    private final List<JSONObject> fetches = new ArrayList<>();
    private ralnevo_FirebaseRemoteConfig plugin;
    private JSONObject out;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ralnevo.init(activity, new ralnevo.EventListener() {
            public void onEvent(String sdk, String event, JSONObject data) {
                // Any other key or event fails the test at once.
                assertEquals("firebase_remote_config", sdk);
                assertEquals("fetchCompleted", event);
                fetches.add(data);
            }
        });
        plugin = new ralnevo_FirebaseRemoteConfig();
        plugin.init(activity);
    }

    private boolean call(String command, String json) throws Exception {
        out = new JSONObject();
        boolean result = plugin.callCommand(command, new JSONObject(json), out);
        // Settled so that a fetch started by the command has completed and raised its event.
        ExampleHost.settle();
        return result;
    }

    private Object get(String command, String key) throws Exception {
        assertTrue(call(command, "{key: '" + key + "'}"));
        // Each getter puts its answer under "value".
        return out.get("value");
    }

    @Test
    public void gettersAnswerFromTheDefaults() throws Exception {
        assertTrue(call("setDefaults", "{params: {d_text: 'hi', d_count: 7, d_ratio: 1.5, d_flag: true}}"));

        assertEquals("hi", get("getString", "d_text"));
        // Read through Number, so an int answer and a long answer both pass.
        assertEquals(7L, ((Number) get("getLong", "d_count")).longValue());
        assertEquals(1.5, (Double) get("getDouble", "d_ratio"), 0);
        assertEquals(true, get("getBoolean", "d_flag"));
        // A key whose value is not a number answers 0 from getLong.
        assertEquals(0L, ((Number) get("getLong", "d_text")).longValue());
        assertTrue(call("getKeysByPrefix", "{prefix: 'd_'}"));
        // The keys come back in alphabetical order, whatever order the defaults were given in.
        assertEquals("[\"d_count\",\"d_flag\",\"d_ratio\",\"d_text\"]", out.getJSONArray("keys").toString());
    }

    @Test
    public void fetchThenActivateFetchedPutsTheServerValuesOverTheDefaults() throws Exception {
        File server = File.createTempFile("remote_config", ".json");
        // On the server, shared_flag holds "maybe", which is neither true nor false.
        Files.write(server.toPath(), "{\"shared_text\": \"server\", \"shared_flag\": \"maybe\"}".getBytes(StandardCharsets.UTF_8));
        // The fetch reads its values from this file's URI.
        System.setProperty("remoteconfig.server", server.toURI().toString());
        assertTrue(call("setDefaults", "{params: {shared_text: 'default', shared_flag: 'true'}}"));

        assertTrue(call("fetch", "{expiration_duration: 0}"));
        assertTrue(fetches.get(0).getBoolean("success"));
        // Fetched values stay inactive, so the getter still answers the default until
        // activateFetched runs.
        assertEquals("default", get("getString", "shared_text"));

        assertTrue(call("activateFetched", "{}"));
        assertEquals("server", get("getString", "shared_text"));
        assertTrue(call("getKeysByPrefix", "{prefix: 'shared_'}"));
        // Both keys are listed once, though they appear in the defaults and on the server.
        assertEquals("[\"shared_flag\",\"shared_text\"]", out.getJSONArray("keys").toString());
        // an activated "maybe" is neither true nor false, so the default decides
        assertEquals(true, get("getBoolean", "shared_flag"));
    }

    @Test
    public void fetchWithNoReadableServerRaisesTheFailure() throws Exception {
        // A file that does not exist makes the fetch fail.
        System.setProperty("remoteconfig.server", new File("no-such-server.json").toURI().toString());

        assertTrue(call("fetch", "{expiration_duration: 0}"));

        assertFalse(fetches.get(0).getBoolean("success"));
        // The event's error message names the file that could not be read.
        assertTrue(fetches.get(0).getString("error").contains("no-such-server.json"));
    }

    @Test
    public void aCommandMissingItsFieldReturnsFalse() throws Exception {
        // A fetch without expiration_duration runs nothing and answers false.
        assertFalse(call("fetch", "{}"));
    }
}
