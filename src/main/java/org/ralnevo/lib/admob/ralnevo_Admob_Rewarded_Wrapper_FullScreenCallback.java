/*
 * Handles the full-screen events of a shown rewarded ad for one wrapper, turning them into events
 * and resetting the wrapper's state. On dismissal or show failure it clears the ad and both flags.
 * It then clears admob.executedRewardedName and passes the old value to loadAd, which reloads only
 * if that name matches the wrapper's placement.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_helper;

/**
 * Callbacks for RewardedAd full screen content
 */
class ralnevo_Admob_Rewarded_Wrapper_FullScreenCallback extends FullScreenContentCallback {

    /**
     * The wrapper whose public fields these callbacks read and reset.
     */
    public final ralnevo_Admob_Rewarded_Wrapper wrapper;

    public ralnevo_Admob_Rewarded_Wrapper_FullScreenCallback(ralnevo_Admob_Rewarded_Wrapper _owner, ralnevo_Admob_Rewarded_Wrapper _wrapper) {
        wrapper = _wrapper;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        ralnevo_helper.printLog("ralnevo_Admob", "onAdDismissedFullScreenContent", "RV onAdDismissedFullScreenContent");

        wrapper.rewardedAd = null;
        wrapper.loading = false;
        wrapper.loaded = false;

        ralnevo_Admob_Rewarded_Wrapper.sendEvent(wrapper, "onRewardedVideoAdClosed");

        // The name is cleared before loadAd because loadAd refuses a name equal to
        // executedRewardedName; without clearing it, no reload would start.
        String executedRewardedName = wrapper.admob.executedRewardedName;
        wrapper.admob.executedRewardedName = "";
        wrapper.loadAd(executedRewardedName);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        ralnevo_helper.printLog("ralnevo_Admob", "onAdFailedToShowFullScreenContent",
                "RV onAdFailedToShowFullScreenContent - errorCode: " + adError.getCode() + ", error: " + adError.getMessage());
        // Called when ad fails to show.
        wrapper.rewardedAd = null;
        wrapper.loading = false;
        wrapper.loaded = false;

        ralnevo_Admob_Rewarded_Wrapper.sendEvent(wrapper, "onRewardedVideoAdShowFailed");

        // Same reset and reload sequence as on dismissal, so a failed show also queues a fresh ad
        // for that placement.
        String executedRewardedName = wrapper.admob.executedRewardedName;
        wrapper.admob.executedRewardedName = "";
        wrapper.loadAd(executedRewardedName);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        ralnevo_helper.printLog("ralnevo_Admob", "onAdShowedFullScreenContent", "RV onAdShowedFullScreenContent");

        ralnevo_Admob_Rewarded_Wrapper.sendEvent(wrapper, "onRewardedVideoAdOpened");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        ralnevo_helper.printLog("ralnevo_Admob", "onAdClicked", "RV onAdClicked");

        JSONObject params = new JSONObject();
        try {
            // Sends the executed name rather than the wrapper's placement, and omits unit_id.
            params.put("ad", wrapper.admob.executedRewardedName);
            params.put("ad_source", wrapper.adSource);
            ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "onRewardedVideoAdClicked", params);
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }
}
