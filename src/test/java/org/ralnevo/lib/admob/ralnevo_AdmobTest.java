/*
 * Robolectric tests of the admob plug-in, run through callCommand and its lifecycle methods. setUp
 * builds an activity and routes every event into the parallel lists events and eventData. It also
 * adds a RecordingAdapter, so each test can check the order of events, the answer in out, the
 * plug-in's fields and the adapter calls. Every command goes through call, which idles the main
 * looper, so work the command posted has finished before the asserts run.
 */
package org.ralnevo.lib.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drives the plug-in as the host does: a command, the main looper idled, then events and answer read. */
@RunWith(RobolectricTestRunner.class)
public class ralnevo_AdmobTest {
    /**
     * Four placements; "inter" and "level" share one interstitial unit id, and the tests expect
     * them to share one wrapper.
     */
    private static final String CONFIG = "{appid: 'ca-app-pub-1~1', placements: {"
            + "top: {type: 'banner', id: 'ca-app-pub-1/10'},"
            + "inter: {type: 'interstitial', id: 'ca-app-pub-1/20'},"
            + "level: {type: 'interstitial', id: 'ca-app-pub-1/20'},"
            + "reward: {type: 'rewarded', id: 'ca-app-pub-1/30'}}}";

    /**
     * events and eventData grow together, one entry each per event, so data can find an event's
     * data by the same index.
     */
    private final List<String> events = new ArrayList<>();
    private final List<JSONObject> eventData = new ArrayList<>();
    /**
     * Filled by RecordingAdapter with one entry per adapter call, in call order.
     */
    private final List<String> adapterCalls = new ArrayList<>();
    private Activity activity;
    private ralnevo_Admob admob;
    private JSONObject out;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ralnevo.init(activity, new ralnevo.EventListener() {
            public void onEvent(String sdk, String event, JSONObject data) {
                // An event raised under any key other than "admob" fails the test at once.
                assertEquals("admob", sdk);
                events.add(event);
                eventData.add(data);
            }
        });
        admob = new ralnevo_Admob();
        admob.init(activity);
        // Added after init, so the adapter only records what happens from here on.
        admob.adapters.add(new RecordingAdapter());
    }

    @After
    public void tearDown() {
        // testSuite is static, so a suite set by one test would otherwise remain for the next.
        ralnevo_Admob.testSuite = null;
    }

    private boolean call(String command, String json) throws JSONException {
        out = new JSONObject();
        boolean result = admob.callCommand(command, new JSONObject(json), out);
        // Idling runs every task posted to the main looper, including the callbacks of loads the
        // command started, before the result is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private void init(String config) throws JSONException {
        assertTrue(call("init", "{config: " + config + "}"));
        // Events raised by init are dropped, so each test sees only the events of its own calls.
        clearEvents();
    }

    private void clearEvents() {
        events.clear();
        eventData.clear();
    }

    private JSONObject data(String event) {
        // Gives the data of the first event with that name; a name that was not raised gives index
        // -1, and get then throws.
        return eventData.get(events.indexOf(event));
    }

    @Test
    public void initRegistersEachPlacementByType() throws JSONException {
        init(CONFIG);

        assertEquals("ca-app-pub-1~1", admob.appId);
        assertTrue(admob.banners.containsKey("top"));
        // A size of 1 shows that the two placements with one unit id were merged into a single
        // wrapper.
        assertEquals(1, admob.interstitials.size());
        // Sorted, because the test does not fix the order in which the wrapper holds its
        // placements.
        assertEquals(Arrays.asList("inter", "level"), sorted(admob.interstitials.peek().placements));
        assertEquals("reward", admob.rewardedAds.peek().placement);
        assertTrue(events.isEmpty());
    }

    @Test
    public void initWithoutAppIdRegistersNothing() throws JSONException {
        // With no appid, the placements are ignored and appId stays null.
        init("{placements: {top: {type: 'banner', id: 'ca-app-pub-1/10'}}}");

        assertTrue(admob.banners.isEmpty());
        assertNull(admob.appId);
    }

    @Test
    public void setTestDevicesKeepsChildTreatment() throws JSONException {
        // Each setter must keep the other's setting; the next test reverses the order to check the
        // other direction.
        assertTrue(call("setChildTreatment", "{val: true}"));
        assertTrue(call("setTestDevices", "{devices: ['a', 'b']}"));

        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(Arrays.asList("a", "b"), configuration.getTestDeviceIds());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
    }

    @Test
    public void setChildTreatmentKeepsTestDevices() throws JSONException {
        assertTrue(call("setTestDevices", "{devices: ['c']}"));
        assertTrue(call("setChildTreatment", "{val: false}"));

        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(Arrays.asList("c"), configuration.getTestDeviceIds());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, configuration.getTagForChildDirectedTreatment());
    }

    @Test
    public void cacheAdLoadsEachKind() throws JSONException {
        init(CONFIG);

        // Each call idles the looper, so a load's events arrive before the next command is sent.
        call("cacheAd", "{name: 'top'}");
        call("cacheAd", "{name: 'level'}");
        call("cacheAd", "{name: 'reward'}");

        // The banner load raises a paid event right after its receive event.
        assertEquals(Arrays.asList("adViewDidReceiveAd", "bannerOnPaidEvent", "interstitialDidReceiveAd", "onRewardedVideoAdLoaded"), events);
        assertEquals(AdMobAdapter.class.getName(), data("adViewDidReceiveAd").getString("ad_source"));
        assertEquals(0.001, data("bannerOnPaidEvent").getDouble("value_micros"), 1e-9);
        // The adapter sees the type codes in load order: 1 for the banner, 0 for the interstitial
        // and 3 for the rewarded ad.
        assertEquals(Arrays.asList("configureRequest 1", "configureRequest 0", "configureRequest 3"), adapterCalls);
    }

    @Test
    public void cacheAdWithAnIdTheNetworkRefusesRaisesFailedToLoad() throws JSONException {
        // Every placement uses the unit id "bad", so each kind raises its failure event instead of
        // loading.
        init("{appid: 'x', placements: {top: {type: 'banner', id: 'bad'}, inter: {type: 'interstitial', id: 'bad'}, reward: {type: 'rewarded', id: 'bad'}}}");

        call("cacheAd", "{name: 'top'}");
        call("cacheAd", "{name: 'inter'}");
        call("cacheAd", "{name: 'reward'}");

        // A failed rewarded load is reported as onRewardedVideoAdShowFailed, not under a load
        // event.
        assertEquals(Arrays.asList("adViewDidFailToReceiveAdWithError", "interstitialDidFailToReceiveAdWithError", "onRewardedVideoAdShowFailed"), events);
        assertEquals("1", data("onRewardedVideoAdShowFailed").getString("error"));
        // After a failed load, the interstitial answers not ready.
        call("isReady", "{name: 'inter'}");
        assertFalse(out.getBoolean("is_ready"));
    }

    @Test
    public void showAdMakesABannerVisible() throws JSONException {
        init(CONFIG);
        // Hidden first, so that showAd has something to change.
        call("hideAd", "{name: 'top'}");

        call("showAd", "{name: 'top'}");

        assertEquals(View.VISIBLE, admob.banners.get("top").adView.getVisibility());
    }

    @Test
    public void hideAdHidesABanner() throws JSONException {
        init(CONFIG);

        call("hideAd", "{name: 'top'}");

        assertEquals(View.GONE, admob.banners.get("top").adView.getVisibility());
    }

    @Test
    public void showAdShowsAnInterstitialThenLoadsItAgain() throws JSONException {
        init(CONFIG);
        call("cacheAd", "{name: 'inter'}");
        clearEvents();

        // Only "inter" was cached, yet showing "level" works because both use one wrapper;
        // log_name is carried into the present event.
        call("showAd", "{name: 'level', log_name: 'after_level'}");

        // The whole show runs within one idle: present, paid, dismiss, and then the reload that
        // the dismiss callback starts.
        assertEquals(Arrays.asList("interstitialWillPresentScreen", "interstitialOnPaidEvent", "interstitialDidDismissScreen", "interstitialDidReceiveAd"), events);
        assertEquals("after_level", data("interstitialWillPresentScreen").getString("log_name"));
        // The dismiss callback cleared showingPlacement, and the reload left the wrapper loaded
        // again.
        assertEquals("", admob.showingPlacement);
        assertTrue(admob.interstitials.peek().loaded);
    }

    @Test
    public void showAdShowsARewardedAdWithItsReward() throws JSONException {
        init(CONFIG);
        call("cacheAd", "{name: 'reward'}");
        clearEvents();

        call("showAd", "{name: 'reward'}");

        // The reward comes before the close, and the close is followed by a fresh load.
        assertEquals(Arrays.asList("onRewardedVideoAdOpened", "rewardedOnPaidEvent", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed", "onRewardedVideoAdLoaded"), events);
        assertEquals(1, data("onRewardedVideoAdRewarded").getInt("reward_amount"));
        // The name of the rewarded placement being shown is cleared once it closes.
        assertEquals("", admob.executedRewardedName);
    }

    @Test
    public void isReadyFollowsTheLoad() throws JSONException {
        init(CONFIG);
        // Nothing has been cached yet, so the placement is not ready.
        call("isReady", "{name: 'reward'}");
        assertFalse(out.getBoolean("is_ready"));

        call("cacheAd", "{name: 'reward'}");
        call("isReady", "{name: 'reward'}");
        assertTrue(out.getBoolean("is_ready"));
    }

    @Test
    public void bannerSizeIsTheStandardBannerInPixelsAndZeroForAnUnknownName() throws JSONException {
        init(CONFIG);
        // The expected size is 320 by 50 scaled by the display density and rounded; at density 2
        // that is 640 by 100.
        float density = activity.getResources().getDisplayMetrics().density;

        call("bannerSize", "{name: 'top'}");
        assertEquals(Math.round(320 * density), out.getInt("width"));
        assertEquals(Math.round(50 * density), out.getInt("height"));

        // An unknown name answers 0 and 0 instead of failing.
        call("bannerSize", "{name: 'nothing'}");
        assertEquals(0, out.getInt("width"));
        assertEquals(0, out.getInt("height"));
    }

    @Test
    public void setAppVolumeAndSetAppMutedReachTheSdk() throws JSONException {
        assertTrue(call("setAppVolume", "{volume: 0.25}"));
        assertTrue(call("setAppMuted", "{muted: true}"));

        // The volume is compared exactly, since 0.25 fits a float exactly.
        assertEquals(0.25f, MobileAds.getAppVolume(), 0f);
        assertTrue(MobileAds.isAppMuted());
    }

    @Test
    public void getVersionAnswersTheSdkVersion() throws JSONException {
        assertTrue(call("getVersion", "{}"));
        // The answer is the version the SDK reports.
        assertEquals("20.4.0", out.getString("version"));
    }

    @Test
    public void createNativeAdBindsAViewTheHostCanPlace() throws JSONException {
        // The answer's id is the one bindNativeView gave, so it finds both the listener and the
        // view in the activity.
        assertTrue(call("createNativeAd", "{placement_id: 'native'}"));

        int id = out.getInt("id");
        IRalnevoNativeViewListener view = ralnevo.getNativeView(id);
        // setFrame(10, 20, 300, 100) stores width 300, which getWidth gives back.
        view.setFrame(10, 20, 300, 100);
        assertEquals(300f, view.getWidth(), 0f);
        assertNotNull(activity.findViewById(id));
    }

    @Test
    public void runTestSuiteOpensTheSuiteWithTheAppId() throws JSONException {
        final List<String> opened = new ArrayList<>();
        // Set before init, the way the host sets it.
        ralnevo_Admob.testSuite = new IAdmobTestSuite() {
            public void open(String appId) {
                opened.add(appId);
            }
        };
        init(CONFIG);

        assertTrue(call("runTestSuite", "{}"));

        assertEquals(Arrays.asList("ca-app-pub-1~1"), opened);
    }

    @Test
    public void enableTrackingFalseAsksForNonPersonalizedAds() throws JSONException {
        assertTrue(call("enableTracking", "{enable: false}"));

        AdRequest request = admob.getAdRequestBuilder(ralnevo_Admob.AD_TYPE_BANNER).build();
        // The AdMob network extras carry "npa" as "1" when tracking is off.
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // The adapter first hears setTrackingEnabled from the command, then configureRequest from
        // building the banner request.
        assertEquals(Arrays.asList("setTrackingEnabled false", "configureRequest 1"), adapterCalls);
    }

    @Test
    public void getBannerAdAnswersTheBoundIdAndShowsTheBanner() throws JSONException {
        init(CONFIG);
        // Hidden first, so the test shows that getBannerAd makes the banner visible again.
        call("hideAd", "{name: 'top'}");

        call("getBannerAd", "{name: 'top'}");

        ralnevo_Banner_Ad_Wrapper banner = admob.banners.get("top");
        // The banner wrapper is itself the bound listener.
        assertSame(banner, ralnevo.getNativeView(out.getInt("id")));
        assertEquals(View.VISIBLE, banner.adView.getVisibility());
        call("getBannerAd", "{name: 'nothing'}");
        // An unknown name answers id -1.
        assertEquals(-1, out.getInt("id"));
    }

    @Test
    public void setFramePlacesTheBannerAtThePointFromTheContentCorner() throws JSONException {
        init(CONFIG);
        call("getBannerAd", "{name: 'top'}");

        ralnevo.getNativeView(out.getInt("id")).setFrame(30, 40, 320, 50);
        // Idled so that the layout pass placing the banner runs before its location is read.
        shadowOf(Looper.getMainLooper()).idle();

        int[] banner = new int[2];
        int[] content = new int[2];
        admob.banners.get("top").adView.getLocationInWindow(banner);
        activity.findViewById(android.R.id.content).getLocationInWindow(content);
        // Measured from android.R.id.content, so anything above the content does not count: a
        // frame at 30, 40 must appear 30 and 40 pixels from the content's corner.
        assertEquals(30, banner[0] - content[0]);
        assertEquals(40, banner[1] - content[1]);
    }

    @Test
    public void lifecycleCallsReachTheAdapters() {
        admob.onStart();
        admob.onPause();
        admob.onResume();
        admob.onBackPressed();
        admob.onStop();
        admob.onDestroy();

        // Each lifecycle call reaches the adapter once, in the order it was made.
        assertEquals(Arrays.asList("onStart", "onPause", "onResume", "onBackPressed", "onStop", "onDestroy"), adapterCalls);
    }

    @Test
    public void connectionBackLoadsWhatIsNotLoaded() throws JSONException {
        init(CONFIG);
        call("cacheAd", "{name: 'reward'}");
        clearEvents();

        // Only the rewarded ad was loaded, so regaining the connection loads the banner and the
        // interstitial.
        admob.onConncectionStatusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Sorted, because the test does not depend on which of the two loads reports first.
        assertEquals(Arrays.asList("adViewDidReceiveAd", "bannerOnPaidEvent", "interstitialDidReceiveAd"), sorted(events));
    }

    @Test
    public void aCommandMissingItsNameReturnsFalse() throws JSONException {
        // showAd without a name runs nothing and answers false.
        assertFalse(call("showAd", "{}"));
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the recorded list keeps its order.
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }

    /**
     * Records each adapter call as its name, followed by its argument where it takes one.
     */
    private class RecordingAdapter implements IAdmobAdapter {
        public void configureRequest(AdRequest.Builder builder, int adType) {
            adapterCalls.add("configureRequest " + adType);
        }

        public void onBackPressed() {
            adapterCalls.add("onBackPressed");
        }

        public void onPause() {
            adapterCalls.add("onPause");
        }

        public void onResume() {
            adapterCalls.add("onResume");
        }

        public void onStart() {
            adapterCalls.add("onStart");
        }

        public void onStop() {
            adapterCalls.add("onStop");
        }

        public void onDestroy() {
            adapterCalls.add("onDestroy");
        }

        public void setTrackingEnabled(boolean enabled) {
            adapterCalls.add("setTrackingEnabled " + enabled);
        }
    }
}
