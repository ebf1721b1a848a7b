/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the admob plug-in calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.regex.Pattern;

/**
 * What an interstitial and a rewarded ad share. Every answer is posted on the main looper, never
 * given inside the call. Showing plays the whole ad at once: shown, paid, rewarded, then closed
 * as if the user closed it straight away.
 */
public abstract class FullScreenAd {
    private static final Pattern ADMOB_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    /**
     * Every impression pays this same fixed value, where in the SDK the value comes from each ad's
     * response.
     */
    static final AdValue IMPRESSION_VALUE = new AdValue(1, "USD", 1000);

    ResponseInfo responseInfo;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown = false;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A unit id of the AdMob form loads; any other fails as an invalid request. */
    static void answerLoad(final String unitId, final Runnable loaded, final AdLoadCallback<?> failed) {
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId != null && ADMOB_UNIT_ID.matcher(unitId).matches()) {
                    loaded.run();
                } else {
                    failed.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + unitId));
                }
            }
        });
    }

    static ResponseInfo admobResponse() {
        return new ResponseInfo(AdMobAdapter.class.getName());
    }

    protected static <T extends FullScreenAd> void load(String unitId, final T ad, final AdLoadCallback<T> callback) {
        answerLoad(unitId, new Runnable() {
            @Override
            public void run() {
                ad.responseInfo = admobResponse();
                callback.onAdLoaded(ad);
            }
        }, callback);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /** reward runs between the paid event and the close; null for an ad that gives none. */
    protected void present(final Runnable reward) {
        final boolean again = shown;
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown."));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (paidListener != null) {
                    paidListener.onPaidEvent(IMPRESSION_VALUE);
                }
                if (reward != null) {
                    reward.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
