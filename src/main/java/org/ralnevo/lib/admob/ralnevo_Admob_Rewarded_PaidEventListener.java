/*
 * Reports each paid rewarded-ad impression as a rewardedOnPaidEvent. Each report carries the unit
 * id, ad name and mediation source captured when the listener was created.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

class ralnevo_Admob_Rewarded_PaidEventListener implements OnPaidEventListener{

    public String unitId = "";
    public String adName = "";
    public String adSource = "";

    public ralnevo_Admob_Rewarded_PaidEventListener(String unit_id, String ad_name, String source){
        unitId = unit_id;
        adSource = source;
        adName = ad_name;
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
            // Converted from micros to currency units despite the key name: 750,000 micros becomes
            // 0.75. The float constant is promoted to double for the division.
            data.put("value_micros", (double)adValue.getValueMicros() / 1000000.f);
            ralnevo.raiseRalneVoEvent (ralnevo_Admob.SDK_KEY, "rewardedOnPaidEvent", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
