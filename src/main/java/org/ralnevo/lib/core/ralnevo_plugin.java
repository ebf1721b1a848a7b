/*
 * Each method mirrors a host or activity callback. callCommand returns whether the command ran and
 * puts its answer fields into outCallback.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A plug-in that the host loads: it forwards the activity's lifecycle and runs named JSON
 * commands, writing its answer into outCallback.
 */
public interface ralnevo_plugin {
    void init(Activity activity);

    boolean onBackPressed();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void onConncectionStatusChanged(boolean connected);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    String getName();

    /**
     * The tests expect false for a command that lacks a required field, such as showAd without a
     * name.
     */
    boolean callCommand(String command, JSONObject jsonObject, JSONObject outCallback);
}
