/*
 * A plain mutable pair with public fields, so callers can change either one after construction.
 */
package org.ralnevo.lib.core;

/**
 * A size in pixels. The height comes first, as the callers pass it.
 */
public class Size {
    public float width;
    public float height;

    public Size(float height, float width) {
        this.height = height;
        this.width = width;
    }
}
