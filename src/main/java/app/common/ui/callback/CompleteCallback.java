package app.common.ui.callback;

import app.common.callback.AdCallback;

/**
 * Base for callbacks that only need onComplete.
 */
public abstract class CompleteCallback implements AdCallback {
}
