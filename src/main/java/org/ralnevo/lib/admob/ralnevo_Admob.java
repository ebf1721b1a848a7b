/*
 * Connects a JSON command interface to the Google Mobile Ads SDK, managing banner, interstitial
 * and rewarded placements declared in an "init" config. callCommand dispatches on the command
 * string. Most commands post their work to the UI thread and return at once, while isReady,
 * bannerSize and createNativeAd block through UIWithResultDeadlock until the UI thread produces a
 * value. Placements live in three shared collections that "init" fills, so cacheAd, showAd, hideAd
 * and isReady find nothing for a name until "init" has run on the UI thread. Lifecycle and
 * connectivity callbacks forward to the registered adapters and to the banner views.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.CallWithResult;
import org.ralnevo.lib.core.UIWithResultDeadlock;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_helper;
import org.ralnevo.lib.core.ralnevo_plugin;

/**
 * Holds one set of ad state per instance, and passes that instance into every wrapper it creates
 * so the wrappers can reach its request builder and fields.
 */
public class ralnevo_Admob implements ralnevo_plugin {
    public static final String TAG = "ralnevo_Admob";
    /**
     * Not final, and getName returns whatever value it holds at call time.
     */
    public static String SDK_KEY = "admob";

    /**
     * Ad type codes for getAdRequestBuilder, which passes them unchanged to each adapter's
     * configureRequest.
     */
    public static final int AD_TYPE_INTERSTITIAL = 0;
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_RV = 3;

    /**
     * Cleared and refilled by setTestDevices, and read again by setChildTreatment when it rebuilds
     * the request configuration.
     */
    public ArrayList<String> testDeviceIds = new ArrayList<>();
    /**
     * Takes effect only when a RequestConfiguration is rebuilt, in setTestDevices or
     * setChildTreatment, so assigning the field alone does not change the SDK.
     */
    public boolean childDirected = false;

    public String appId;

    /**
     * A value of -1 means not yet measured. bannerSize caches the first positive measurement here
     * and reuses it for every banner name, so all banners are assumed to share one size.
     */
    public int bannerHeight = -1, bannerWidth = -1;
    /**
     * Read from the init config before the banner wrappers are built, and copied into each
     * wrapper's constructor; bannerSize also reads it to choose adaptive or fixed measurement.
     */
    public boolean adaptiveBannerSize = false;
    public int adaptiveBannerPercent = 100;

    /**
     * Set by _show_ad only after show() is called on an interstitial.
     */
    public String showingPlacement = "";
    /**
     * The rewarded counterpart of showingPlacement, set only after a rewarded ad's show() is
     * called.
     */
    public String executedRewardedName = "";

    /**
     * Keyed by the placement key from the init config, with one wrapper per banner placement.
     */
    public ConcurrentHashMap<String, ralnevo_Banner_Ad_Wrapper> banners = new ConcurrentHashMap<>();
    /**
     * Holds one wrapper per ad unit id, and each wrapper carries a list of placement keys that
     * share that unit.
     */
    public ConcurrentLinkedQueue<ralnevo_Admob_Interstitial_Wrapper> interstitials = new ConcurrentLinkedQueue<>();
    /**
     * Holds one wrapper per rewarded placement, even when two placements use the same unit id.
     */
    public ConcurrentLinkedQueue<ralnevo_Admob_Rewarded_Wrapper> rewardedAds = new ConcurrentLinkedQueue<>();

    /**
     * Each adapter is asked to adjust every request builder and is told of lifecycle events and
     * tracking changes.
     */
    public List<IAdmobAdapter> adapters = new ArrayList<>();

    /**
     * Static and shared across instances; runTestSuite does nothing while it is null.
     */
    public static  IAdmobTestSuite testSuite = null;

    /**
     * When false, getAdRequestBuilder asks for non-personalized ads.
     */
    public boolean trackingEnabled = true;

    /**
     * Creates a fresh builder on every call. The adapters run after the non-personalized extras
     * are attached, in list order, so a later adapter sees the changes an earlier one made.
     */
    public AdRequest.Builder getAdRequestBuilder(int adType) {
        final AdRequest.Builder builder;
        if (trackingEnabled) {
            builder = new AdRequest.Builder();
        } else {
            // request non-personalized ads when tracking is disabled
            Bundle extras = new Bundle();

            extras.putString("npa", "1");
            ralnevo_helper.printLog(TAG, "get_request_builder", "[ralnevo_admob] build request - enable Tracking: " + false);
            // The extras are keyed to AdMobAdapter, so they apply to the AdMob network request and
            // not to mediated networks.
            builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // Every adapter receives the same builder and the caller's ad type code.
        for (IAdmobAdapter adapter : adapters) {
            adapter.configureRequest(builder, adType);
        }
        return builder;
    }

    /**
     * Returns true only when every entry parsed and the configuration was applied. An empty array
     * clears the list and still applies a configuration with no test devices. If parsing throws
     * partway through, the list keeps the entries added so far, but the SDK configuration is left
     * unchanged.
     */
    public final boolean setTestDevices(final JSONArray arr) {
        boolean ret = false;
        testDeviceIds.clear();

        try {
            for (int i = 0; i < arr.length(); i++) {
                final String device = arr.getString(i);
                testDeviceIds.add(device);
            }

            // Test devices and the child-directed tag are written together in one configuration,
            // so this always carries the current childDirected value along.
            MobileAds.setRequestConfiguration(
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                            .setTagForChildDirectedTreatment(childDirected ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE:RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).build());
            ret = true;
        } catch (JSONException e) {
            ralnevo_helper.printLog(TAG, "set_test_devices", "[ralnevo_admob] Error parsing test devices list. Error: " + e.getMessage());
        }
        return ret;
    }

    /**
     * Looks in banners first, then interstitials, then rewarded ads, and stops at the first match
     * that can act. A banner is only made visible, with no loaded check. If no loaded interstitial
     * or rewarded wrapper owns the name, the method returns without showing anything or reporting
     * back.
     */
    private void _show_ad(final String name, final String logName) {
        ralnevo_helper.printLog(TAG, "_show_ad", " name: " + name + ", log_name: " + logName);
        if (banners.containsKey(name)) {
            banners.get(name).setVisible(true);
            return;
        }
        // A wrapper that lists the name but is not loaded is skipped, so the search goes on to
        // later wrappers that may share the placement.
        for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitials) {
            ralnevo_helper.printLog(TAG, "_show_ad", " wrapper.isPlacementExist(" + name + "): " + wrapper.isPlacementExist(name)
                    + ", wrapper.isLoaded(): " + wrapper.loaded);
            if (wrapper.isPlacementExist(name) && wrapper.loaded) {
                // An empty log name means the caller gave none, so the placement name is used
                // instead.
                if (!logName.isEmpty()) {
                    wrapper.logName = logName;
                } else {
                    wrapper.logName = name;
                }
                ralnevo_helper.printLog(TAG, "show", " interstitial_ad != null: " + (wrapper.interstitialAd != null)
                        + ", is_loaded: " + wrapper.loaded);
                boolean shown = true;
                InterstitialAd interstitialAd = wrapper.interstitialAd;
                // Re-checks for a null ad object, because the loaded flag alone does not guarantee
                // that an ad instance is present.
                if (interstitialAd != null && wrapper.loaded) {
                    // A new callback bound to this wrapper is attached just before each show, so a
                    // cached ad reports to the wrapper that showed it.
                    interstitialAd.setFullScreenContentCallback(new ralnevo_Admob_Interstitial_Wrapper_FullScreenCallback(wrapper, wrapper));
                    wrapper.interstitialAd.show(ralnevo.getActivity());
                } else {
                    shown = false;
                }
                if (shown) {
                    // Only set when show() was actually called; it records which placement is on
                    // screen until the ad's callback clears it.
                    showingPlacement = name;
                }
                return;
            }
        }
        // A rewarded wrapper matches only on equality with its single placement.
        for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
            if (wrapper.placement.equals(name) && wrapper.loaded) {
                ralnevo_helper.printLog(TAG, "show", "placement: " + wrapper.placement + ", rewarded_ad: " + wrapper.rewardedAd
                        + ", is_loaded: " + wrapper.loaded + ", entered show: " + (wrapper.rewardedAd != null && wrapper.loaded));
                boolean shown = true;
                RewardedAd rewardedAd = wrapper.rewardedAd;
                if (rewardedAd != null && wrapper.loaded) {
                    rewardedAd.setFullScreenContentCallback(new ralnevo_Admob_Rewarded_Wrapper_FullScreenCallback(wrapper, wrapper));
                    // The reward listener is passed per show call, alongside the full-screen
                    // callback set just above.
                    wrapper.rewardedAd.show(ralnevo.getActivity(), new ralnevo_Admob_Rewarded_Wrapper_OnUserEarnedRewardListener(wrapper));
                } else {
                    shown = false;
                }
                if (shown) {
                    executedRewardedName = name;
                }
                return;
            }
        }
    }

    /**
     * Uses the same lookup order as _show_ad, but the first interstitial wrapper that lists the
     * name decides the answer even when it is not loaded. For example, a placement listed in an
     * unloaded wrapper returns false here without checking later wrappers. An unknown name returns
     * false.
     */
    private boolean _is_ready(final String name) {
        ralnevo_helper.printLog(TAG, "_is_ready", "name: " + name);
        ralnevo_helper.printLog(TAG, "_is_ready", "banners.containsKey(" + name + "): " + banners.containsKey(name));
        if (banners.containsKey(name)) {
            ralnevo_helper.printLog(TAG, "_is_ready", "banners.get(" + name + ").isLoaded(): " + banners.get(name).isLoaded());
            return banners.get(name).isLoaded();
        }
        for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitials) {
            ralnevo_helper.printLog(TAG, "_is_ready", "inter wrapper.isPlacementExist(" + name + "): " + wrapper.isPlacementExist(name));
            if (wrapper.isPlacementExist(name)) {
                ralnevo_helper.printLog(TAG, "_is_ready", "inter placement:  " + name + ", wrapper.isLoaded(): " + wrapper.loaded);
                return wrapper.loaded;
            }
        }
        for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
            ralnevo_helper.printLog(TAG, "_is_ready", "rv wrapper.getPlacement(): " + wrapper.placement
                    + ", wrapper.getPlacement().equals(" + name + "): " + wrapper.placement.equals(name));
            if (wrapper.placement.equals(name)) {
                ralnevo_helper.printLog(TAG, "_is_ready", "rv wrapper.getPlacement(): " + wrapper.placement
                        + ", wrapper.isLoaded(): " + wrapper.loaded);
                return wrapper.loaded;
            }
        }
        return false;
    }

    /**
     * Left empty; all setup happens in the "init" command of callCommand.
     */
    @Override
    public void init(Activity activity) {

    }

    /**
     * Notifies every adapter, then always returns false.
     */
    @Override
    public boolean onBackPressed() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onBackPressed();
        }
        return false;
    }

    @Override
    public void onPause() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onPause();
        }
        for (ralnevo_Banner_Ad_Wrapper wrapper : this.banners.values()) {
            wrapper.adView.pause();
        }
    }

    @Override
    public void onResume() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onResume();
        }
        for (ralnevo_Banner_Ad_Wrapper wrapper : this.banners.values()) {
            wrapper.adView.resume();
        }
    }

    @Override
    public void onStart() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onStart();
        }
    }

    @Override
    public void onStop() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onStop();
        }
    }

    /**
     * Banner views are destroyed before the adapters are notified. The collections themselves are
     * not cleared.
     */
    @Override
    public void onDestroy() {
        for (ralnevo_Banner_Ad_Wrapper wrapper : this.banners.values()) {
            if (wrapper.adView != null) {
                wrapper.adView.destroy();
            }
        }
        for (IAdmobAdapter adapter : adapters) {
            adapter.onDestroy();
        }
    }

    /**
     * Runs on the UI thread and reacts only to a reconnect; a disconnect does nothing. Banners
     * that are loaded, or whose listener reports a load in progress, are skipped so no duplicate
     * request is made. Each interstitial wrapper tries its placements in order until one loadAd
     * call returns true, so a shared unit starts at most one successful load. Every rewarded
     * wrapper is asked to load its own placement.
     */
    @Override
    public void onConncectionStatusChanged(final boolean connected) {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    for (ralnevo_Banner_Ad_Wrapper wrapper : banners.values()) {

                        if (!wrapper.isLoaded() &&
                                !(wrapper.listener != null && wrapper.listener.loading)) {
                            wrapper.loadBanner();
                        }
                    }
                    for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitials) {
                        for (String placement : wrapper.placements) {
                            if (wrapper.loadAd(placement)) {
                                break;
                            }
                        }
                    }
                    for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                        wrapper.loadAd(wrapper.placement);
                    }
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public String getName() {
        return SDK_KEY;
    }

    /**
     * Returns false only when a JSONException is thrown on the calling thread. Errors inside the
     * posted UI runnables are logged there and cannot change the result. An unrecognized command
     * does nothing and returns true.
     */
    @Override
    public boolean callCommand(final String command, final JSONObject jsonObject, final JSONObject outCallback) {
        boolean res = true;
        final String name;

        try {
            if (command.equals("init")) {
                // "config" is fetched before posting, so a missing key fails synchronously with
                // false; every other config key is read later on the UI thread.
                final JSONObject config = jsonObject.getJSONObject("config");
                ralnevo.getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        try {


                            // If "placements" or "appid" is missing, the exception is caught
                            // below, and neither SDK initialization nor any placement setup
                            // happens.
                            JSONObject placements = config.getJSONObject("placements");
                            final Iterator<String> keys = placements.keys();

                            // Read before the placement loop so the banner wrappers built below
                            // receive these values.
                            if (config.has("adaptive_banner_size")) {
                                adaptiveBannerSize = config.getBoolean("adaptive_banner_size");
                            }
                            if (config.has("adaptive_banner_adjusted_size_percents")) {
                                adaptiveBannerPercent = config.getInt("adaptive_banner_adjusted_size_percents");
                            }
                            appId = config.getString("appid");

                            //initialize the Mobile Ads SDK
                            MobileAds.initialize(ralnevo.getActivity(), new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                    for (String adapterClass : statusMap.keySet()) {
                                        AdapterStatus status = statusMap.get(adapterClass);
                                        ralnevo_helper.printLog(TAG, "onInitializationComplete", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                                    }
                                }
                            });

                            while (keys.hasNext()) {
                                final String key = keys.next();
                                final JSONObject placement = placements.getJSONObject(key);
                                final String adType = placement.getString("type");
                                final String adId = placement.getString("id");

                                // Placement types other than banner, interstitial and rewarded are
                                // ignored without a log entry.
                                if (adType.equals("banner")) {
                                    final ralnevo_Banner_Ad_Wrapper bannerAd = new
                                            ralnevo_Banner_Ad_Wrapper(adId, key, adaptiveBannerSize, adaptiveBannerPercent, ralnevo_Admob.this);
                                    banners.put(key, bannerAd);
                                    bannerAd.createBanner();
                                } else if (adType.equals("interstitial")) {
                                    // Merges placements by unit id. For example, placements "a"
                                    // and "b" that both use id X end up in one wrapper whose
                                    // placements are [a, b]. Only an id with no existing wrapper
                                    // creates a new one.
                                    boolean added = false;
                                    for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitials) {
                                        if (wrapper.unitId.equals(adId)) {
                                            wrapper.placements.add(key);
                                            added = true;
                                        }
                                    }
                                    if (!added)
                                        interstitials.add(new ralnevo_Admob_Interstitial_Wrapper(adId, key, ralnevo_Admob.this));
                                } else if (adType.equals("rewarded")) {
                                    final ralnevo_Admob_Rewarded_Wrapper rewarded = new ralnevo_Admob_Rewarded_Wrapper(adId, key, ralnevo_Admob.this);
                                    rewardedAds.add(rewarded);
                                }
                            }
                        } catch (JSONException e) {
                            ralnevo_helper.printLog(TAG, "_init_with_config", "[ralnevo_Admob] Configuration error. Error: " + e.toString());
                        }
                    }
                });
            } else if (command.equals("setTestDevices")) {
                JSONArray devices = jsonObject.getJSONArray("devices");
                res = this.setTestDevices(devices);
            } else if (command.equals("cacheAd")) {
                // For a banner name, the banner is loaded. Otherwise interstitial wrappers are
                // tried in order until one loadAd reports true, and rewarded wrappers are tried
                // only if none did.
                name = jsonObject.getString("name");
                ralnevo.getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        if (!banners.containsKey(name)) {
                            boolean cachingAd = false;
                            for (ralnevo_Admob_Interstitial_Wrapper wrapper : interstitials) {
                                if (wrapper.loadAd(name)) {
                                    cachingAd = true;
                                    break;
                                }
                            }

                            if (!cachingAd) {
                                for (ralnevo_Admob_Rewarded_Wrapper wrapper : rewardedAds) {
                                    if (wrapper.loadAd(name)) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            final ralnevo_Banner_Ad_Wrapper bannerWrapper = banners.get(name);
                            bannerWrapper.loadBanner();
                        }
                    }
                });
            } else if (command.equals("showAd")) {
                name = jsonObject.getString("name");
                ralnevo_helper.printLog(TAG, "callCommand", "showAd name: " + name);

                // log_name is optional; the empty string passed when it is absent makes _show_ad
                // use the name as the log name.
                if (jsonObject.has("log_name")) {
                    final String logName = jsonObject.getString("log_name");
                    ralnevo.getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            _show_ad(name, logName);
                        }
                    });
                } else {
                    final String logName = "";
                    ralnevo.getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            _show_ad(name, logName);
                        }
                    });
                }
            } else if (command.equals("hideAd")) {
                // Hides only banners; full-screen ads cannot be hidden by this command.
                name = jsonObject.getString("name");
                ralnevo.getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        if (banners.containsKey(name)) {
                            final ralnevo_Banner_Ad_Wrapper bannerWrapper = banners.get(name);
                            bannerWrapper.setVisible(false);
                        }
                    }
                });
            } else if (command.equals("isReady")) {
                name = jsonObject.getString("name");
                // Blocks the calling thread until the UI thread has answered; a null result is
                // reported as not ready.
                Boolean ret = new UIWithResultDeadlock<Boolean>(new CallWithResult<Boolean>() {

                    public Boolean run() {
                        return _is_ready(name);
                    }
                }).getResult();
                outCallback.put("is_ready", ret == null ? false:ret);
            } else if (command.equals("bannerSize")) {
                name = jsonObject.getString("name");
                int width = 0, height = 0;
                // The cached size is reused only for a known banner and only once it is positive;
                // a name that is not a banner falls through and gets 0.
                if (banners.containsKey(name) && bannerWidth > 0) {
                    width = bannerWidth;
                } else {
                    // Without adaptive sizing, this is the standard 320 by 50 dp banner converted
                    // to pixels, so a screen density of 2.0 gives 640 by 100. With adaptive
                    // sizing, a width that is not yet positive leaves the cache unchanged, so the
                    // first such call returns -1.
                    Integer w =new UIWithResultDeadlock<Integer>(new CallWithResult<Integer>() {

                        @Override
                        public Integer run() {
                            if (banners.containsKey(name)) {
                                if (adaptiveBannerSize) {
                                    if (banners.get(name).adView.getAdSize().getWidthInPixels(ralnevo.getActivity()) > 0) {
                                        bannerWidth = banners.get(name).adView.getAdSize().getWidthInPixels(ralnevo.getActivity());
                                    }
                                } else {
                                    bannerWidth = AdSize.BANNER.getWidthInPixels(ralnevo.getActivity());
                                }
                                return bannerWidth;
                            }
                            return 0;
                        }
                    }).getResult();
                    width = w == null ? 0:w;
                }
                if (banners.containsKey(name) && bannerHeight > 0) {
                    height = bannerHeight;
                } else {
                    Integer h =new UIWithResultDeadlock<Integer>(new CallWithResult<Integer>() {

                        @Override
                        public Integer run() {
                            if (banners.containsKey(name)) {
                                if (adaptiveBannerSize) {
                                    if (banners.get(name).adView.getAdSize().getHeightInPixels(ralnevo.getActivity()) > 0) {
                                        bannerHeight = banners.get(name).adView.getAdSize().getHeightInPixels(ralnevo.getActivity());
                                    }
                                } else {
                                    bannerHeight = AdSize.BANNER.getHeightInPixels(ralnevo.getActivity());
                                }
                                return bannerHeight;
                            }
                            return 0;
                        }
                    }).getResult();
                    height = h == null ? 0:h;
                }
                outCallback.put("width", width);
                outCallback.put("height", height);
            } else if (command.equals("setAppVolume")) {
                // The JSON double is narrowed to float before it reaches the SDK.
                MobileAds.setAppVolume((float) jsonObject.getDouble("volume"));
            } else if (command.equals("setAppMuted")) {
                MobileAds.setAppMuted(jsonObject.getBoolean("muted"));
            } else if (command.equals("getVersion")) {
                // Reports a constant string that is not read from the SDK at run time.
                String version = "20.4.0";
                outCallback.put("version", version);
            } else if(command.equals("createNativeAd")) {
                jsonObject.getString("placement_id");
                // The native ad is built on the UI thread, and its view id is returned to the
                // caller; -1 is reported when no result comes back.
                final Integer result =new UIWithResultDeadlock<Integer>(new CallWithResult<Integer>() {

                    @Override
                    public Integer run() {
                        final ralnevo_Admob_Native native_ad = new ralnevo_Admob_Native(ralnevo.getActivity(), ralnevo_Admob.this);
                        return native_ad.nativeViewId;

                    }
                }).getResult();
                outCallback.put("id", result != null ? result:-1);
            } else if (command.equals("runTestSuite")) {
                // Posted to the UI thread. appId stays null until the "init" runnable has set it.
                if (testSuite != null) {
                    ralnevo.getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            testSuite.open(appId);
                        }
                    });
                }
            } else if (command.equals("enableTracking")) {
                // Affects only request builders created after this point, and each adapter gets
                // the same flag.
                final boolean enable = jsonObject.getBoolean("enable");
                this.trackingEnabled = enable;
                for (IAdmobAdapter adapter: adapters) {
                    adapter.setTrackingEnabled(enable);
                }
            } else if (command.equals("getBannerAd")) {
                // Returns -1 for an unknown name. For a known banner, the id is written to the
                // callback before the posted runnable makes the banner visible.
                int nativeViewId = -1;
                final String boundName = jsonObject.getString("name");
                if (this.banners.containsKey(boundName)) {
                    nativeViewId = this.banners.get(boundName).nativeViewId;
                    ralnevo.getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            banners.get(boundName).setVisible(true);
                        }
                    });
                }
                outCallback.put("id", nativeViewId);
            } else if(command.equals("setChildTreatment"))
            {
                // Reapplies the whole configuration with the current test device list, so test
                // devices set earlier are kept.
                boolean tagForChild = jsonObject.getBoolean("val");
                childDirected = tagForChild;

                MobileAds.setRequestConfiguration(
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                                .setTagForChildDirectedTreatment(childDirected ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE:RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).build());
            }
        } catch (JSONException e) {
            // Any JSON error thrown on this thread, including one from reading a required field of
            // any command, makes the command report false.
            e.printStackTrace();
            res = false;
        }

        return res;
    }

}
