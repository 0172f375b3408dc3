/*
 * Single-method callback, used as the base of CompleteCallback.
 */
package app.common.callback;

/**
 * Told when an ad is done with, so the flow it held up can go on.
 */
public interface AdCallback {
    void onComplete();
}
