/*
 * Places an empty FrameLayout on the activity's content and registers it with the host's
 * native-view table. It then applies the host's frame, alpha, visibility and destroy calls to that
 * view. The id returned by bindNativeView is kept in nativeViewId, and the host uses it to reach
 * this object again.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.ralnevo;

/**
 * An empty native ad view added to the activity and bound as a native view, so that the host can
 * place, show and hide it by nativeViewId. No unit id reaches it, so it loads no ad.
 */
class ralnevo_Admob_Native implements IRalnevoNativeViewListener {

    public FrameLayout view;
    public int nativeViewId = -1;
    /**
     * Kept from the last setFrame, because the host reads the size back through getWidth and
     * getHeight; both are 0 until then.
     */
    public float width = 0, height = 0;

    public ralnevo_Admob_Native(Activity activity, ralnevo_Admob plugin) {
        view = new FrameLayout(activity);
        activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        nativeViewId = ralnevo.bindNativeView(view, "native", this);
    }

    @Override
    public void setFrame(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
        // The floats are cast to int, which drops fractions: setFrame(10.7, 20, 300.9, 100) lays
        // out a 300 by 100 view at 10 and 20, while getWidth still answers 300.9.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, (int) height);
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        // TOP and LEFT make the margins count from the parent's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void destroy() {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
