/*
 * Implements the app's OnKeyUpListener by passing each key event, with the sourceId fixed at
 * construction, to one Listener, whose boolean result is returned unchanged.
 */
package com.lormefen.agiletv.generated.callback;

public final class OnKeyUpListener implements com.lormefen.agiletv.presentation.common.OnKeyUpListener {
    final Listener mListener;
    final int mSourceId;
    public OnKeyUpListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onKeyUp(android.view.KeyEvent callbackArg_0) {
        return mListener._internalCallbackOnKeyUp(mSourceId, callbackArg_0);
    }


    public interface Listener {
        boolean _internalCallbackOnKeyUp(int sourceId, android.view.KeyEvent callbackArg_0);
    }
}
