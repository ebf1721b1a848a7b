/*
 * Lets each added adapter adjust every ad request by its ad type and follow the activity's
 * lifecycle.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * A mediation adapter that the program loading the plug-in adds to ralnevo_Admob.adapters. It
 * configures each request and follows the activity's lifecycle.
 */
public interface IAdmobAdapter {
    /**
     * Called while the request builder is still open, before build; the tests see 1 for a banner.
     */
    void configureRequest(AdRequest.Builder builder, int adType);

    void onBackPressed();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void setTrackingEnabled(boolean enabled);
}
