/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the admob plug-in calls. */
package com.google.ads.mediation.admob;

/** The AdMob network itself: its class name is the mediation source of every ad the stand-in serves. */
public class AdMobAdapter {
}
