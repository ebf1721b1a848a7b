/*
 * Its value, or null if it throws a RuntimeException, is what getResult returns.
 */
package org.ralnevo.lib.core;

/**
 * A call that gives a value, run by UIWithResultDeadlock on the UI thread.
 */
public interface CallWithResult<T> {
    T run();
}
