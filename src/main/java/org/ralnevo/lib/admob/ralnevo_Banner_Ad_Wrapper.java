/*
 * Shows an AdMob banner as a native view that the core library positions and sizes. createBanner
 * builds the AdView with an adaptive or fixed size and records that size. It installs a listener
 * holding the loading and loaded flags, places the view in a full-screen frame and binds it
 * through bindNativeView; loadBanner then requests an ad. createBanner must run first, since
 * loadBanner and setFrame use the adView and listener it creates.
 */
package org.ralnevo.lib.admob;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.Size;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_helper;

class ralnevo_Banner_Ad_Wrapper implements IRalnevoNativeViewListener {

    public ralnevo_Admob_Banner_Listener listener = null;
    public String adUnitId;
    public String placement;
    public AdView adView;
    /**
     * Banner size in pixels reported through getWidth and getHeight; set only in createBanner.
     */
    public Size size;
    public ralnevo_Admob admob;
    /**
     * Id returned by bindNativeView; -1 until createBanner binds the view.
     */
    public int nativeViewId = -1;
    public boolean adaptive;
    /**
     * Share of the screen width given to an adaptive banner; fixed banners ignore it.
     */
    public int widthPercent = 100;

    public ralnevo_Banner_Ad_Wrapper(String adUnitId, String placement, boolean adaptive, int widthPercent, ralnevo_Admob plugin) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        admob = plugin;
        this.adaptive = adaptive;
        this.widthPercent = widthPercent;
    }

    public void loadBanner() {
        // Load state lives in the listener, so this check is false before createBanner. A request
        // is made only when none is pending and no ad is loaded.
        boolean loading = listener != null && listener.loading;
        if (!loading && !isLoaded()) {
            listener.loaded = false;
            listener.loading = true;

            AdRequest adRequest = admob.getAdRequestBuilder(ralnevo_Admob.AD_TYPE_BANNER).build();

            if (adRequest.isTestDevice(ralnevo.getActivity())) {
                ralnevo_helper.printLog("ralnevo_Admob", "cache", "Trying to request TEST Banner ADS");
            }

            adView.loadAd(adRequest);
        }
    }

    public void createBanner() {
        adView = new AdView(ralnevo.getActivity());

        // Get the ad size.
        if (adaptive) {
            Display display = ralnevo.getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float width = outMetrics.widthPixels;
            // For example, a screen 1080 pixels wide at 50 percent gives 540 pixels, and at
            // density 3 that becomes an adWidth of 180 dp.
            float adWidthPixels = widthPercent / 100.0f * width;

            // Convert the ad width to dp as an integer.
            int adWidth = (int) (adWidthPixels / outMetrics.density);

            // Get Adaptive ad size and set it on the ad view.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    ralnevo.getActivity(), adWidth);
            // The width stays in pixels as computed above, while the height comes from the size
            // the SDK picked for that dp width.
            size = new Size(adSize.getHeightInPixels(ralnevo.getActivity()), adWidthPixels);

            adView.setAdSize(adSize);

        } else {
            AdSize adSize = AdSize.BANNER;
            adView.setAdSize(adSize);

            // Fixed banner size converted from dp to pixels for the current screen.
            int height = adSize.getHeightInPixels(ralnevo.getActivity());
            int width = adSize.getWidthInPixels(ralnevo.getActivity());

            size = new Size(height, width);
        }


        adView.setAdUnitId(adUnitId);
        adView.setBackgroundColor(0xff000000);

        // support fulltransparent ad
        adView.setBackgroundColor(0x00000000);

        // The listener receives this wrapper so its callbacks can reach the banner.
        listener = new ralnevo_Admob_Banner_Listener(adUnitId, placement, this, adView);

        adView.setAdListener(listener);

        FrameLayout frameLayout = new FrameLayout(ralnevo.getActivity());
        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.gravity = Gravity.CENTER;

        frameLayout.addView(adView, adViewParams);
        // The frame fills the activity content, so setFrame's margins count from its corner.
        // The banner sits centred until setFrame moves it.
        ralnevo.getActivity().addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Registers the view so the core can call setFrame, getWidth, getHeight and setVisible on
        // this wrapper.
        nativeViewId = ralnevo.bindNativeView(adView, placement, this);
    }

    public boolean isLoaded() {
        // False until createBanner creates the listener and the listener marks the banner loaded.
        return listener != null && listener.loaded;
    }


    @Override
    public void setFrame(float x, float y, float width, float height) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels from the frame's top-left corner. The size stays WRAP_CONTENT, so
        // the width and height arguments do not resize the banner.
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        adView.setLayoutParams(layoutParams);
    }

    @Override
    public float getWidth() {
        return size.width;
    }

    @Override
    public float getHeight() {
        return size.height;
    }

    @Override
    public void setAlpha(float alpha) {
    }

    @Override
    public void setVisible(boolean visible) {
        if (adView != null) {
            if (visible) {
                adView.setEnabled(true);
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setEnabled(false);
                // GONE also removes the banner from layout, unlike INVISIBLE.
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void destroy() {
    }
}
