/*
 * Turns the SDK's full-screen callbacks for one interstitial into host events. After a dismiss or
 * a failed show, it resets the wrapper and loads the same placement again. The wrapper's
 * interstitialAd, loading and loaded fields and the plug-in's showingPlacement are shared state.
 * Each callback changes them in a fixed order, so that the reload is accepted.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Full-screen callbacks for a shown interstitial. The present event reports owner, and all other
 * events report self.
 */
class ralnevo_Admob_Interstitial_Wrapper_FullScreenCallback extends FullScreenContentCallback {
	public final ralnevo_Admob_Interstitial_Wrapper owner;
	public final ralnevo_Admob_Interstitial_Wrapper self;

	public ralnevo_Admob_Interstitial_Wrapper_FullScreenCallback(ralnevo_Admob_Interstitial_Wrapper owner, ralnevo_Admob_Interstitial_Wrapper self) {
		this.owner = owner;
		this.self = self;
	}

	public void onAdClicked() {
		super.onAdClicked();

		// A JSONException from put only prints its trace, so no click event is raised then.
		JSONObject data = new JSONObject();
		try {
			// The click event uses the showing placement as "ad", not the unit id.
			data.put("ad", self.admob.showingPlacement);
			data.put("ad_source", self.adSource);
			// Reported as leaving the application, since a click on a full-screen ad is what
			// raises it.
			ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY, "interstitialWillLeaveApplication", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onAdDismissedFullScreenContent() {
		// Both flags must be cleared first, because loadAd refuses to start while loading or
		// loaded.
		self.interstitialAd = null;
		self.loading = false;
		self.loaded = false;
		ralnevo_Admob_Interstitial_Wrapper.raiseEvent(self, "interstitialDidDismissScreen");

		// reload for the placement that was just shown
		String logName = self.admob.showingPlacement;
		// showingPlacement must be cleared before reloading, because loadAd refuses the placement
		// currently shown.
		self.admob.showingPlacement = "";
		self.loadAd(logName);
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
		// The ad that failed is dropped and both flags are cleared, so loadAd sees an idle
		// wrapper.
		self.interstitialAd = null;
		self.loading = false;
		self.loaded = false;
		ralnevo_Admob_Interstitial_Wrapper.raiseEvent(self, "interstitialDidFailToPresentScreen");

		// A failed show also reloads the same placement, under the same ordering rules as a
		// dismiss.
		String logName = self.admob.showingPlacement;
		self.admob.showingPlacement = "";
		self.loadAd(logName);
	}

	public void onAdShowedFullScreenContent() {
		// Raised before any of the shared state changes; the ad stays held until a dismiss or a
		// failure.
		ralnevo_Admob_Interstitial_Wrapper.raiseEvent(owner, "interstitialWillPresentScreen");
	}
}
