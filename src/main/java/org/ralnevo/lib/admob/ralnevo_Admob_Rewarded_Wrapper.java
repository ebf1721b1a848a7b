/*
 * Wraps one rewarded-ad unit and its placement name, loading at most one ad at a time and
 * reporting load results as events under the AdMob SDK key. loadAd starts an asynchronous
 * RewardedAd.load. Its callback stores the ad, the mediation adapter name and a paid-event
 * listener, and flips the loading and loaded flags that gate later loads. The full-screen and
 * reward callback classes read and reset these same public fields, so the wrapper's state is
 * shared across those classes.
 */
package org.ralnevo.lib.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_helper;

class ralnevo_Admob_Rewarded_Wrapper {

    /**
     * Placement name that loadAd compares against the requested name; it is also sent as "ad" in
     * events.
     */
    public String placement;
    public String unitId;
    public ralnevo_Admob admob;
    public RewardedAd rewardedAd;
    /**
     * loading is true only while a request is in flight; loaded is true after a successful load
     * until a full-screen callback clears it.
     */
    public boolean loading = false;
    public boolean loaded = false;
    /**
     * Mediation adapter class name of the last loaded ad; empty until the first onAdLoaded.
     */
    public String adSource = "";
    public ralnevo_Admob_Rewarded_PaidEventListener paidEventListener = null;

    public ralnevo_Admob_Rewarded_Wrapper(String unitId, String placement, ralnevo_Admob plugin) {
        this.placement = placement;
        this.unitId = unitId;
        admob = plugin;
        rewardedAd = null;
        loading = false;
        loaded = false;
    }

    /**
     * Static so the full-screen callback can send the same payload of placement, unit id and ad
     * source. If building the JSON throws, the event is not raised at all.
     */
    public static void sendEvent(ralnevo_Admob_Rewarded_Wrapper wrapper, String event) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad", wrapper.placement);
            params.put("unit_id", wrapper.unitId);
            params.put("ad_source", wrapper.adSource);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, event, params);
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    public boolean loadAd(String _name) {
        boolean entered_cache = false;
        ralnevo_helper.printLog(
                "ralnevo_Admob", "cache",
                "placement: " + placement +
                        ", _name: " + _name +
                        ", admob.executedRewardedName:" + admob.executedRewardedName +
                        ", isLoading: " + loading +
                        ", isLoaded: " + loaded +
                        ", entered cache: " + (placement.equals(_name) && !admob.executedRewardedName.equals(_name) && !loading && !loaded));

        // Loads only when the name matches this placement, that name is not the one recorded as
        // currently executed, and no request is pending or already done. For example, placement
        // "rv1" with _name "rv1" starts a load, while a second call before onAdLoaded returns
        // false because loading is already true.
        if (placement.equals(_name) && !admob.executedRewardedName.equals(_name) && !loading && !loaded) {
            entered_cache = true;

            // Set before the asynchronous call so repeated calls during the request do not start a
            // duplicate load.
            loading = true;
            loaded = false;

            AdRequest adRequest = admob.getAdRequestBuilder(ralnevo_Admob.AD_TYPE_RV).build();

            RewardedAd.load(ralnevo.getActivity(), unitId,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            // Handle the error.
                            ralnevo_helper.printLog("ralnevo_Admob", "onAdFailedToLoad",
                                    "RV onAdFailedToLoad - errorCode: " + error.getCode() + ", error: " + error.getMessage());
                            // loaded stays false here, so a later loadAd call for this placement
                            // can retry.
                            rewardedAd = null;
                            loading = false;

                            JSONObject params = new JSONObject();
                            try {
                                params.put("error", "" + error.getCode());
                            } catch (JSONException err) {
                                ralnevo_helper.printLog("ralnevo_Admob", "onAdFailedToLoad", "[ralnevo_admob] Failed parsing JSON in onRewardedVideoShowFail.  Error: " + err.getMessage());
                                err.printStackTrace();
                            }
                            // Raised outside the try, so the event goes out even if the JSON put
                            // failed, with whatever params hold.
                            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "onRewardedVideoAdShowFailed", params);
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            ralnevo_helper.printLog("ralnevo_Admob", "onAdLoaded",
                                    "RV onAdLoaded - rvAdAdapter: " + ad.getResponseInfo().getMediationAdapterClassName() + ", placement: " + placement);
                            rewardedAd = ad;
                            // Recorded before the paid-event listener is built so the listener
                            // receives the adapter name of this ad.
                            adSource = rewardedAd.getResponseInfo().getMediationAdapterClassName();
                            paidEventListener = new ralnevo_Admob_Rewarded_PaidEventListener(unitId, placement, adSource);
                            rewardedAd.setOnPaidEventListener(paidEventListener);

                            loading = false;
                            loaded = true;

                            ralnevo_Admob_Rewarded_Wrapper.sendEvent(ralnevo_Admob_Rewarded_Wrapper.this, "onRewardedVideoAdLoaded");
                        }
                    });

        }

        // True only when this call started a load request, not when an ad is ready.
        return entered_cache;
    }
}
