/*
 * Hands a CallWithResult to the main looper from any thread. It then blocks on a one-count latch
 * until the call has run, and reads the value the call left in result.
 */
package org.ralnevo.lib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a call on the UI thread and waits for its value. On the UI thread itself the call runs at
 * once, since waiting there would never end. A call that throws gives null.
 */
public class UIWithResultDeadlock<T> {
    private final CallWithResult<T> call;
    private T result;

    public UIWithResultDeadlock(CallWithResult<T> call) {
        this.call = call;
    }

    public T getResult() {
        // Compared by identity; only a thread running the main looper matches.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runCall();
            return result;
        }
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runCall();
                // countDown comes after runCall has stored result, so the read after await sees
                // the stored value.
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it; the posted call may
            // still run later.
            Thread.currentThread().interrupt();
            return null;
        }
        return result;
    }

    private void runCall() {
        try {
            result = call.run();
        } catch (RuntimeException e) {
            ralnevo_helper.printLog("UIWithResultDeadlock", "getResult", "call failed: " + e);
            // Only RuntimeException is caught; an Error thrown by the call is not turned into
            // null.
            result = null;
        }
    }
}
