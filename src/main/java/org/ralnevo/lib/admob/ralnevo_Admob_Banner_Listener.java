/*
 * Turns an AdView's load, click, open and close callbacks into ralnevo.raiseRalneVoEvent calls
 * under the AdMob SDK key, tagged with the ad name. A successful load first records the mediation
 * adapter that served the ad. It then installs a new paid-event listener on the view, so revenue
 * reports carry the same source. Only after that does it raise the received event.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Forwards banner AdListener callbacks as ralnevo events tagged with adName. loaded and
 * loading reflect the latest load outcome.
 */
class ralnevo_Admob_Banner_Listener extends AdListener {

    public String unitId = "";
    public String adName = "";
	public String adSource = "";
	public AdView adView = null;
    public boolean loaded = false;
    public boolean loading = false;

	/**
	 * The payload holds the ad name and the current adSource. A JSONException is only printed, so
	 * in that case no event is raised.
	 */
	public final void raiseEvent(String event_name)
	{
		JSONObject data = new JSONObject();
		try {
			data.put("ad", adName);
			data.put("ad_source", adSource);
			ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY, event_name, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public ralnevo_Admob_Banner_Listener(String unit_id, String ad_name, ralnevo_Banner_Ad_Wrapper wrapper, AdView view){
		unitId = unit_id;
        adName = ad_name;
		adView = view;
    }

    public void onAdClicked() {
        super.onAdClicked();
		raiseEvent ("adViewWillLeaveApplication");
    }

    public void onAdClosed() {
        super.onAdClosed();
		raiseEvent ("adViewDidDismissScreen");
    }

    /**
     * Failure events carry the SDK error message in place of ad_source.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        loaded = false;
        loading = false;

		JSONObject data = new JSONObject();
		try {
			data.put("ad", adName);
			data.put("error", loadAdError.getMessage());
			ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY, "adViewDidFailToReceiveAdWithError", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public void onAdLoaded() {
        super.onAdLoaded();
        loaded = true;
        loading = false;
		// adView must be non-null here. The adapter name is read before the paid listener is built
		// and before the event, so both carry it. Each load replaces the view's previous paid
		// listener.
		adSource = adView.getResponseInfo().getMediationAdapterClassName();

		ralnevo_Admob_Banner_PaidEventListener paidlistener =
				new ralnevo_Admob_Banner_PaidEventListener(unitId,adName,adSource);
		adView.setOnPaidEventListener(paidlistener);

		raiseEvent ("adViewDidReceiveAd");
    }

    public void onAdOpened() {
        super.onAdOpened();
		raiseEvent ("adViewWillPresentScreen");
    }

}
