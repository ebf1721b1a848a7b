/*
 * Found again by ralnevo.getNativeView, using the id that bindNativeView returned.
 */
package org.ralnevo.lib.core;

/**
 * A native view bound with ralnevo.bindNativeView, which the host places, shows and hides by its
 * id.
 */
public interface IRalnevoNativeViewListener {
    void setFrame(float x, float y, float width, float height);

    float getWidth();

    float getHeight();

    void setAlpha(float alpha);

    void setVisible(boolean visible);

    void destroy();
}
