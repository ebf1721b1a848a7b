/*
 * A test that acts as the host for both plug-ins. It starts a Robolectric activity and hands it,
 * with a printing event listener, to ralnevo.init. It then initialises an admob plug-in and a
 * remote-config plug-in, keyed by getName, and feeds them the script lines. After each line it
 * settles the main looper and the remote-config executor. Everything it sees is printed: each line
 * after "> ", then the events, command answers and view sizes.
 */
package org.ralnevo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.admob.ralnevo_Admob;
import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: it does the engine's part, under Robolectric, and no more. It runs the script
 * named by the system property "script", a line each:
 * "&lt;plug-in&gt; &lt;command&gt; &lt;json&gt;", "&lt;plug-in&gt; &lt;lifecycle call&gt; [true|false]",
 * "view &lt;id&gt; setFrame &lt;x&gt; &lt;y&gt; &lt;w&gt; &lt;h&gt;" or "view &lt;id&gt; setVisible true|false".
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** Lets what the last call started finish: the main looper and the remote-config executor. */
    static void settle() throws Exception {
        // Three rounds, so that work which hops between the looper and the executor a few times
        // can still finish; a longer chain of hops would still be pending afterwards.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Waiting on the empty task's get returns only once the executor has run that task.
            FirebaseRemoteConfig.getInstance().executor.submit(new Runnable() {
                public void run() {
                }
            }).get();
        }
        // A final idle runs whatever the last executor round posted to the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ralnevo.init(activity, new ralnevo.EventListener() {
            public void onEvent(String sdk, String event, JSONObject data) {
                System.out.println("  event " + sdk + " " + event + " " + data);
            }
        });
        Map<String, ralnevo_plugin> plugins = new HashMap<>();
        // Plug-ins are found by their getName, so each script line starts with that name, such as
        // "firebase_remote_config".
        for (ralnevo_plugin plugin : new ralnevo_plugin[] {new ralnevo_Admob(), new ralnevo_FirebaseRemoteConfig()}) {
            plugin.init(activity);
            plugins.put(plugin.getName(), plugin);
        }

        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three parts, so JSON containing spaces stays whole: "admob cacheAd {name:
            // 'top'}" gives "admob", "cacheAd" and "{name: 'top'}".
            String[] words = line.split("\\s+", 3);
            if (words[0].equals("view")) {
                // View lines are split again with no limit, since their arguments are separate
                // numbers: "view 5 setFrame 0 0 320 50" gives seven parts.
                String[] args = line.split("\\s+");
                IRalnevoNativeViewListener view = ralnevo.getNativeView(Integer.parseInt(args[1]));
                if (args[2].equals("setFrame")) {
                    view.setFrame(Float.parseFloat(args[3]), Float.parseFloat(args[4]), Float.parseFloat(args[5]), Float.parseFloat(args[6]));
                } else {
                    view.setVisible(Boolean.parseBoolean(args[3]));
                }
                System.out.println("  view " + args[1] + " width " + view.getWidth() + " height " + view.getHeight());
                continue;
            }
            ralnevo_plugin plugin = plugins.get(words[0]);
            // A line with only a plug-in and a call has no third part, so the argument is empty.
            String argument = words.length > 2 ? words[2] : "";
            switch (words[1]) {
                case "onPause": plugin.onPause(); break;
                case "onResume": plugin.onResume(); break;
                case "onStart": plugin.onStart(); break;
                case "onStop": plugin.onStop(); break;
                case "onDestroy": plugin.onDestroy(); break;
                case "onBackPressed": plugin.onBackPressed(); break;
                // The connection flag is parsed from the third part, so "true" in any case means
                // connected and anything else means not.
                case "onConncectionStatusChanged": plugin.onConncectionStatusChanged(Boolean.parseBoolean(argument)); break;
                default:
                    JSONObject out = new JSONObject();
                    // An empty argument becomes "{}", so a command without fields still gets a
                    // JSON object.
                    boolean result = plugin.callCommand(words[1], new JSONObject(argument.isEmpty() ? "{}" : argument), out);
                    System.out.println("  returned " + result + " " + out);
            }
            // Settled after every line, so the next line sees the loads and events this one
            // started.
            settle();
        }
    }
}
