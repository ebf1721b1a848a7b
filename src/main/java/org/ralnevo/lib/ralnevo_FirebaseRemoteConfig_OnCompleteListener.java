/*
 * Reports the end of a remote-config fetch to the host as one event, built from the Task's
 * outcome.
 */
package org.ralnevo.lib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Completion listener of the fetch command: raises "fetchCompleted" on the plug-in's name, with
 * "success" and, when the fetch failed, the error's message.
 */
class ralnevo_FirebaseRemoteConfig_OnCompleteListener implements OnCompleteListener<Void> {
	public final ralnevo_FirebaseRemoteConfig plugin;

	public ralnevo_FirebaseRemoteConfig_OnCompleteListener(ralnevo_FirebaseRemoteConfig plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onComplete(Task<Void> task) {
		JSONObject data = new JSONObject();
		try {
			data.put("success", task.isSuccessful());
			if (!task.isSuccessful()) {
				// A failed task with no exception still gets an "error" key holding an empty
				// string, so the host can always read it when success is false.
				data.put("error", task.getException() != null ? task.getException().getMessage() : "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Raised even if building the JSON failed, with whatever keys were put before the failure.
		ralnevo.raiseRalneVoEvent(plugin.getName(), "fetchCompleted", data);
	}
}
