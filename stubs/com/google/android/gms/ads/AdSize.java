/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the admob plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A size in dp. The adaptive banner keeps the standard banner's 320:50 shape, at least 50 dp
 * high: height = max(50, width * 50 / 320).
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, width * 50 / 320));
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
