/*
 * Turns an earned reward into an onRewardedVideoAdRewarded event carrying the wrapper's placement,
 * unit id and ad source, plus the reward type and amount.
 */
package org.ralnevo.lib.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_helper;

/**
 * Callback for RewardedAd earned rewards
 */
class ralnevo_Admob_Rewarded_Wrapper_OnUserEarnedRewardListener implements OnUserEarnedRewardListener {

    public final ralnevo_Admob_Rewarded_Wrapper wrapper;

    public ralnevo_Admob_Rewarded_Wrapper_OnUserEarnedRewardListener(ralnevo_Admob_Rewarded_Wrapper _wrapper) {
        wrapper = _wrapper;
    }


    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        ralnevo_helper.printLog("ralnevo_Admob", "onUserEarnedReward", "RV onUserEarnedReward");

        JSONObject params = new JSONObject();
        try {
            params.put("ad", wrapper.placement);
            params.put("unit_id", wrapper.unitId);
            params.put("ad_source", wrapper.adSource);
            params.put("reward_name", reward.getType());
            params.put("reward_amount", reward.getAmount());
        } catch (JSONException err) {
            ralnevo_helper.printLog("ralnevo_Admob", "onUserEarnedReward", "[ralnevo_admob] Failed parsing JSON in onRewardedVideoAdRewarded.  Error: " + err.getMessage());
            err.printStackTrace();
        }
        // Raised outside the try, so a JSON failure still sends the event with the fields added
        // before the error.
        ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "onRewardedVideoAdRewarded", params);
    }
}
