/*
 * Robolectric tests of the core: UIWithResultDeadlock called from another thread,
 * UIWithResultDeadlock with a call that throws, and the ids and lookups of bindNativeView.
 */
package org.ralnevo.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ralnevoTest {

    @Test
    public void getResultOffTheUiThreadWaitsForTheValueComputedOnIt() throws Exception {
        // An AtomicReference carries the value out of the caller thread to the test thread.
        final AtomicReference<String> result = new AtomicReference<>();
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                result.set(new UIWithResultDeadlock<String>(new CallWithResult<String>() {
                    public String run() {
                        // The call reports which thread it ran on, so "ui" proves that getResult
                        // moved it onto the main looper.
                        return Looper.myLooper() == Looper.getMainLooper() ? "ui" : "other";
                    }
                }).getResult());
            }
        });
        caller.start();
        // Under Robolectric the main looper runs only when idled, so the test idles it while the
        // caller waits. It gives up after 500 rounds of a 10 ms join, about five seconds.
        for (int i = 0; i < 500 && caller.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        // If the caller had not finished in time, result would still be null and the check would
        // fail.
        assertEquals("ui", result.get());
    }

    @Test
    public void getResultOfACallThatThrowsIsNull() {
        // Run on the test thread, which is the main looper's thread under Robolectric, so the call
        // runs at once and its exception becomes null.
        assertNull(new UIWithResultDeadlock<Integer>(new CallWithResult<Integer>() {
            public Integer run() {
                throw new IllegalStateException("no view");
            }
        }).getResult());
    }

    @Test
    public void eachBoundViewGetsItsOwnIdLeadingBackToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IRalnevoNativeViewListener first = new Listener();
        IRalnevoNativeViewListener second = new Listener();
        View firstView = new View(activity);

        // A bare View is enough to bind; only its id is set here.
        int firstId = ralnevo.bindNativeView(firstView, "first", first);
        int secondId = ralnevo.bindNativeView(new View(activity), "second", second);

        assertNotEquals(firstId, secondId);
        // bindNativeView also sets the id on the view, so the activity can find it with
        // findViewById.
        assertEquals(firstId, firstView.getId());
        assertSame(first, ralnevo.getNativeView(firstId));
        assertSame(second, ralnevo.getNativeView(secondId));
    }

    /**
     * A listener with no behaviour; the test only checks identity.
     */
    private static class Listener implements IRalnevoNativeViewListener {
        public void setFrame(float x, float y, float width, float height) {
        }

        public float getWidth() {
            return 0;
        }

        public float getHeight() {
            return 0;
        }

        public void setAlpha(float alpha) {
        }

        public void setVisible(boolean visible) {
        }

        public void destroy() {
        }
    }
}
