/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the admob plug-in calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a real view, whose load is answered on the main looper, then its paid event. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * No check that the size and unit id were set first. The SDK throws IllegalStateException
     * there, while here a null unit id only fails the load and a missing size still loads.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.answerLoad(adUnitId, new Runnable() {
            @Override
            public void run() {
                responseInfo = FullScreenAd.admobResponse();
                adListener.onAdLoaded();
                FullScreenAd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paidListener != null) {
                            paidListener.onPaidEvent(FullScreenAd.IMPRESSION_VALUE);
                        }
                    }
                });
            }
        }, new AdLoadCallback<Void>() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** The stand-in plays nothing, so there is nothing to pause, resume or free. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
