/*
 * Reports each paid interstitial impression as an interstitialOnPaidEvent. Each report is tagged
 * with the unit id, the log name passed to loadAd and the mediation source read when the ad
 * loaded.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Admob_Interstitial_PaidEventListener implements OnPaidEventListener{

    public String unitId = "";
    public String adName = "";
    public String adSource = "";

    public ralnevo_Admob_Interstitial_PaidEventListener(String unit_id,String ad_name, String source){
        unitId = unit_id;
        adName = ad_name;
        adSource = source;
    }

    @Override
    public void onPaidEvent(AdValue adValue){
        JSONObject data = new JSONObject();
        try {
            data.put("ad", adName);
            data.put("unit_id", unitId);
            data.put("ad_source", adSource);
            data.put("currency_code", adValue.getCurrencyCode());
            data.put("precision_type", adValue.getPrecisionType());
            // The key says micros but the value is in whole currency units: 2,250,000 micros gives
            // 2.25. The division is done in double because the dividend is cast first.
            data.put("value_micros",(double)adValue.getValueMicros() / 1000000.f);
            ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY, "interstitialOnPaidEvent", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
