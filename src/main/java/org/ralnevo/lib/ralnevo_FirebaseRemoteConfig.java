/*
 * Exposes Firebase Remote Config to the ralnevo command bridge under the name
 * firebase_remote_config, working directly on the instance's fetch and get handlers and config
 * caches. callCommand dispatches on a command string. setDefaults, fetch and activateFetched only
 * schedule tasks and return at once. The get commands read synchronously and write the answer into
 * _returnJSON. Each read checks the activated config before the defaults, and only a hit in the
 * activated config notifies the handler's listeners. All lifecycle hooks are empty, so the plugin
 * keeps no state of its own.
 */
package org.ralnevo.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.SharedContinuations;
import com.google.firebase.remoteconfig.TaskLambda;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.FetchContinuation;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_FirebaseRemoteConfig implements ralnevo_plugin {

	public void init(Activity activity){
	}

	public void onResume(){
	}
	public void onPause(){
	}
	public void onStart(){
	}
	public void onStop(){
	}
	public void onDestroy(){
	}
	/**
	 * Returns false for both, handling neither event.
	 */
	public boolean onBackPressed(){return false;}
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){return false;}
	public void onConncectionStatusChanged(boolean status){}

	public String getName(){
		return "firebase_remote_config";
	}

	/**
	 * Returns false only when the input lacks a required field or has one of the wrong type. An
	 * unknown _type does nothing and still returns true. For the asynchronous commands, true means
	 * only that the work was scheduled.
	 */
	public boolean callCommand(String _type, JSONObject _inputJSON, JSONObject _returnJSON) {
		boolean result = true;

		try{
			if(_type.equals("setDefaults")) {
				JSONObject default_param = _inputJSON.getJSONObject("params");
				result = setDefaults (default_param);
			}
			else if(_type.equals("fetch")) {
				// If expiration_duration is missing or not a number, this throws JSONException and
				// the command returns false.
				final long expiration_duration = _inputJSON.getLong("expiration_duration");

				ConfigFetchHandler fetchHandler = FirebaseRemoteConfig.getInstance().fetchHandler;
				// The chain runs on the fetch handler's executor. Its outcome reaches the
				// completion listener, not this method's return value or _returnJSON.
				fetchHandler.fetchedConfigsCache.get()
						.continueWithTask(fetchHandler.executor, new FetchContinuation(fetchHandler, expiration_duration))
						.onSuccessTask(SharedContinuations.IGNORE_FETCH_RESULT)
						.addOnCompleteListener(new ralnevo_FirebaseRemoteConfig_OnCompleteListener(this));
			}
			else if(_type.equals("activateFetched")) {
				FirebaseRemoteConfig remote_config = FirebaseRemoteConfig.getInstance();
				Task<ConfigContainer> fetchedTask = remote_config.fetchedConfigsCache.get();
				Task<ConfigContainer> activatedTask = remote_config.activatedConfigsCache.get();
				// wait for both caches before activating
				Tasks.whenAllComplete(fetchedTask, activatedTask)
						.continueWithTask(remote_config.executor, new TaskLambda(remote_config, fetchedTask, activatedTask, 5));
			}
			else if(_type.equals("getBoolean")) {
				boolean b = getBoolean(_inputJSON.getString("key"));
				_returnJSON.put("value", b);
			}
			else if(_type.equals("getDouble")) {
				String key = _inputJSON.getString("key");
				ConfigGetParameterHandler handler = FirebaseRemoteConfig.getInstance().getHandler;
				// activated value first, then the default
				Double activated = ConfigGetParameterHandler.getDoubleFromCache(handler.activatedConfigsCache, key);
				double d;
				// If the key is set only in the defaults, that value is returned without calling
				// listeners. If it is in neither cache, the lookup is logged and 0.0 is returned.
				if (activated != null) {
					handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
					d = activated;
				} else {
					Double defaultValue = ConfigGetParameterHandler.getDoubleFromCache(handler.defaultConfigsCache, key);
					if (defaultValue != null) {
						d = defaultValue;
					} else {
						ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Double");
						d = 0.0;
					}
				}
				_returnJSON.put("value", d);
			}
			else if(_type.equals("getLong")) {
				String key = _inputJSON.getString("key");
				ConfigGetParameterHandler handler = FirebaseRemoteConfig.getInstance().getHandler;
				// activated value first, then the default
				Long activated = ConfigGetParameterHandler.getLongFromCache(handler.activatedConfigsCache, key);
				long l;
				if (activated != null) {
					handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
					l = activated;
				} else {
					Long defaultValue = ConfigGetParameterHandler.getLongFromCache(handler.defaultConfigsCache, key);
					if (defaultValue != null) {
						l = defaultValue;
					} else {
						ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Long");
						// A missing key yields 0L, which the caller cannot tell apart from a
						// stored zero.
						l = 0L;
					}
				}
				_returnJSON.put("value", l);
			}
			else if(_type.equals("getString")) {
				String key = _inputJSON.getString("key");
				ConfigGetParameterHandler handler = FirebaseRemoteConfig.getInstance().getHandler;
				// activated value first, then the default
				String s = "";
				String activated = ConfigGetParameterHandler.getStringFromCache(handler.activatedConfigsCache, key);
				if (activated != null) {
					handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
					s = activated;
				} else {
					String defaultValue = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigsCache, key);
					if (defaultValue != null) {
						s = defaultValue;
					} else {
						ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "String");
					}
				}
				_returnJSON.put("value", s);
			}
			else if(_type.equals("getKeysByPrefix")) {
				String prefix = _inputJSON.getString("prefix");
				ConfigGetParameterHandler handler = FirebaseRemoteConfig.getInstance().getHandler;
				if (prefix == null) {
					prefix = "";
				}
				// The TreeSet lists a key found in both caches once and returns all keys sorted.
				Set<String> keys = new TreeSet<>();
				ConfigContainer activatedConfigs = ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache);
				// A cache with no container contributes no keys.
				if (activatedConfigs != null) {
					keys.addAll(ConfigGetParameterHandler.getKeysByPrefix(prefix, activatedConfigs));
				}
				ConfigContainer defaultConfigs = ConfigGetParameterHandler.getConfigsFromCache(handler.defaultConfigsCache);
				if (defaultConfigs != null) {
					keys.addAll(ConfigGetParameterHandler.getKeysByPrefix(prefix, defaultConfigs));
				}
				_returnJSON.put("keys", new JSONArray(keys));
			}
		}
		catch(JSONException e){
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Copies each JSON entry into a string map, wraps it in a default ConfigContainer and stores
	 * it in the defaults cache. Entries whose value cannot be read are skipped, and a JSON null
	 * becomes the string "null". Returns true even when the container cannot be built, after
	 * logging the error.
	 */
	public final boolean setDefaults(JSONObject default_param)
	{
		Map<String, Object> default_param_map = new HashMap<>();
		Iterator<String> keys = default_param.keys();

		while( keys.hasNext() ) {
			String key = keys.next();
			try {
				Object o = default_param.get(key);
				default_param_map.put(key,o);
			}
			catch (JSONException e) {
				//ignore
			}
		}

		FirebaseRemoteConfig remote_config = FirebaseRemoteConfig.getInstance();

		// defaults are stored as strings
		Map<String, String> string_map = new HashMap<>();
		for (Map.Entry<String, Object> entry : default_param_map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof byte[]) {
				// Byte arrays are decoded with the platform default charset. Their toString would
				// only give a type and hash string.
				string_map.put(entry.getKey(), new String((byte[]) value));
				continue;
			}
			string_map.put(entry.getKey(), value.toString());
		}

		ConfigContainer defaultConfigs;
		try {
			// Defaults get the library's DEFAULTS_FETCH_TIME and empty experiment and
			// personalization metadata.
			Date fetchTime = ConfigContainer.DEFAULTS_FETCH_TIME;
			JSONArray abtExperiments = new JSONArray();
			JSONObject personalizationMetadata = new JSONObject();
			JSONObject configs = new JSONObject(string_map);
			defaultConfigs = new ConfigContainer(configs, fetchTime, abtExperiments, personalizationMetadata);
		}
		catch (JSONException e) {
			Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
			return true;
		}

		// The put runs as a task that is not awaited, so a read straight after setDefaults may not
		// yet see these values.
		remote_config.defaultConfigsCache.put(defaultConfigs).onSuccessTask(SharedContinuations.IGNORE_DEFAULTS_RESULT);

		return true;
	}

	/**
	 * The activated string is tested against TRUE_REGEX and FALSE_REGEX. A value matching neither
	 * falls through to the default rather than failing. The default is tested the same way but
	 * without calling listeners. If both miss, the lookup is logged and false is returned.
	 */
	public final boolean getBoolean(String key) {
		ConfigGetParameterHandler handler = FirebaseRemoteConfig.getInstance().getHandler;
		// activated value first, then the default
		String activated = ConfigGetParameterHandler.getStringFromCache(handler.activatedConfigsCache, key);
		if (activated != null) {
			if (ConfigGetParameterHandler.TRUE_REGEX.matcher(activated).matches()) {
				handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
				return true;
			}
			if (ConfigGetParameterHandler.FALSE_REGEX.matcher(activated).matches()) {
				handler.callListeners(key, ConfigGetParameterHandler.getConfigsFromCache(handler.activatedConfigsCache));
				return false;
			}
		}
		String defaultValue = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigsCache, key);
		if (defaultValue != null) {
			if (ConfigGetParameterHandler.TRUE_REGEX.matcher(defaultValue).matches()) {
				return true;
			}
			if (ConfigGetParameterHandler.FALSE_REGEX.matcher(defaultValue).matches()) {
				return false;
			}
		}
		ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Boolean");
		return false;
	}
}
