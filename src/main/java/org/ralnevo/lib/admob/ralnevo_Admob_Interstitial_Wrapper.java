/*
 * Tracks one interstitial unit, the placements it may serve, and at most one asynchronous load at
 * a time. loadAd checks the placement and state, marks the unit loading, then passes a callback to
 * InterstitialAd.load. That callback stores the ad, attaches a paid-event listener and raises the
 * outcome event. A call is refused while loading or loaded is set, and nothing in this class
 * clears loaded after a success.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Admob_Interstitial_Wrapper {
    public String unitId = "";
    public boolean loading = false;
    public boolean loaded = false;
	public ArrayList<String> placements = null;
	public InterstitialAd interstitialAd = null;
	public ralnevo_Admob admob = null;
	public String adSource = "";
	public String logName = "";
	public ralnevo_Admob_Interstitial_PaidEventListener paidEventListener = null;

	public ralnevo_Admob_Interstitial_Wrapper(String unit_id, String placement, ralnevo_Admob plugin){
		unitId = unit_id;
		admob = plugin;
		interstitialAd = null;
		loading = false;
		placements = new ArrayList<>();
		placements.add(placement);
    }

    /**
     * Static so the load callback can pass the wrapper it captured. The payload uses unitId as ad
     * and the logName field, not the loadAd argument.
     */
    static public void raiseEvent(ralnevo_Admob_Interstitial_Wrapper self, String eventName)
    {
        JSONObject data = new JSONObject();
        try {
            data.put("ad", self.unitId);
			data.put("ad_source", self.adSource);
			data.put("log_name", self.logName);
            ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY, eventName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public boolean loadAd(String logName)
	{
		// skip unknown placements, the one being shown, and ads already loading or loaded
		if(!isPlacementExist(logName) || admob.showingPlacement.equals(logName) || loading || loaded)
			return false;

        // The callback's parameter named interstitialAd shadows the field, so assignments go
        // through self.
        final ralnevo_Admob_Interstitial_Wrapper self = this;
		loaded = false;
		// Set before the request starts, so a second loadAd during the wait is refused by the
		// guard.
		loading = true;

		AdRequest adRequest = admob.getAdRequestBuilder(ralnevo_Admob.AD_TYPE_INTERSTITIAL).build();
		InterstitialAd.load (ralnevo.getActivity()
				, unitId
				, adRequest
				, new InterstitialAdLoadCallback()
		{
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd)
			{
				self.interstitialAd = interstitialAd;
				self.adSource = interstitialAd.getResponseInfo().getMediationAdapterClassName();
				// The paid listener is tagged with this call's logName argument.
				self.paidEventListener = new ralnevo_Admob_Interstitial_PaidEventListener(self.unitId,logName, self.adSource);
				self.interstitialAd.setOnPaidEventListener(self.paidEventListener);
				self.loaded = true;
				self.loading = false;
				raiseEvent (self, "interstitialDidReceiveAd");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				self.interstitialAd = null;
				self.loading = false;
				self.loaded = false;

				JSONObject data = new JSONObject();
				try {
					data.put("ad", unitId);
					data.put("log_name", self.logName);
					// Failures report the numeric error code, not a message.
					data.put("error", loadAdError.getCode());
					ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY
							, "interstitialDidFailToReceiveAdWithError", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

    /**
     * This is a linear, case-sensitive scan. placement must be non-null because equals is called
     * on it.
     */
    public boolean isPlacementExist(String placement) {
        for (String item : placements) {
            if (placement.equals(item)) {
                return true;
            }
        }
        return false;
    }

}
