/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the admob plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static float appVolume = 1.0f;
    private static boolean appMuted = false;

    /** Answers on the main looper: the AdMob network, the only one here, is ready. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        FullScreenAd.post(new Runnable() {
            @Override
            public void run() {
                Map<String, AdapterStatus> statusMap = new HashMap<>();
                // Latency is always 0 here, while the SDK reports how long each adapter took to
                // start.
                statusMap.put(AdMobAdapter.class.getName(), new AdapterStatus("Ready", 0));
                listener.onInitializationComplete(new InitializationStatus(statusMap));
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static float getAppVolume() {
        return appVolume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static boolean isAppMuted() {
        return appMuted;
    }
}
