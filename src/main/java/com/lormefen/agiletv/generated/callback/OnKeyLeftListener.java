/*
 * Implements the app's OnKeyLeftListener by passing each key event, with the sourceId fixed at
 * construction, to one Listener, whose boolean result is returned unchanged.
 */
package com.lormefen.agiletv.generated.callback;

public final class OnKeyLeftListener implements com.lormefen.agiletv.presentation.common.OnKeyLeftListener {
    final Listener mListener;
    final int mSourceId;
    public OnKeyLeftListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onKeyLeft(android.view.KeyEvent callbackArg_0) {
        return mListener._internalCallbackOnKeyLeft(mSourceId, callbackArg_0);
    }


    public interface Listener {
        boolean _internalCallbackOnKeyLeft(int sourceId, android.view.KeyEvent callbackArg_0);
    }
}
