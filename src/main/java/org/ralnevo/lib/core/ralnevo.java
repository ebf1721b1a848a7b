/*
 * Static registry shared by all plug-ins. init stores the host activity and event listener, and
 * raiseRalneVoEvent logs each event and hands it to that listener. bindNativeView files
 * native-view listeners under a generated view id, which getNativeView looks up. Events raised
 * before init are only logged.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * What the plug-ins reach of the host: its activity, its event listener and the native views it
 * places by id. The host hands the first two in with init.
 */
public class ralnevo {
    public interface EventListener {
        void onEvent(String sdk, String event, JSONObject data);
    }

    private static Activity activity;
    private static EventListener eventListener;
    /**
     * A concurrent map, so views can be bound and looked up from different threads.
     */
    private static final Map<Integer, IRalnevoNativeViewListener> nativeViews = new ConcurrentHashMap<>();

    public static void init(Activity hostActivity, EventListener listener) {
        activity = hostActivity;
        eventListener = listener;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void raiseRalneVoEvent(String sdk, String event, JSONObject data) {
        ralnevo_helper.printLog("ralnevo", "raiseRalneVoEvent", sdk + " " + event + " " + data);
        // A null listener, before init or by choice, means the event is logged and then dropped.
        if (eventListener != null) {
            eventListener.onEvent(sdk, event, data);
        }
    }

    /**
     * Gives the view a new id and keeps its listener under it, so that the host can place, show
     * and hide the view by that id.
     */
    public static int bindNativeView(View view, String name, IRalnevoNativeViewListener listener) {
        // Every call generates a fresh id, so two binds never share a key, as ralnevoTest checks.
        int id = View.generateViewId();
        view.setId(id);
        nativeViews.put(id, listener);
        ralnevo_helper.printLog("ralnevo", "bindNativeView", name + " bound as " + id);
        return id;
    }

    public static IRalnevoNativeViewListener getNativeView(int id) {
        // Returns null for an id that was never bound.
        return nativeViews.get(id);
    }
}
