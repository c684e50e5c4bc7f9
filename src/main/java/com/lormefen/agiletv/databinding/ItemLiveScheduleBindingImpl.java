/*
 * Binds a LiveBO to the schedule row using three dirty bits: 0x1 for live, 0x2 for the click
 * listener and 0x4 for a full refresh. Setting live reloads the channel logo and sets the checkbox
 * text and checked state from it. A full refresh also configures the checkbox and attaches the
 * click callback to the root. The click callback reads the current listener and live item when the
 * click happens, so setting the listener changes no view.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemLiveScheduleBindingImpl extends ItemLiveScheduleBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no views registered by id only, so mapBindings locates all three bound views
        // without entries here.
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemLiveScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three slots: 0 for the root, 1 for the checkbox and 2 for the logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLiveScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.lormefen.agiletv.presentation.components.CustomCheckbox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.liveChannelLogo.setTag(null);
        this.liveCheckBox.setTag(null);
        this.liveSchedule.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set; both masks in executeBindings include it, so a full pass
                // refreshes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids 44 and 54 are accepted; any other id stores nothing and returns false. A value of
     * the wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (44 == variableId) {
            setLive((com.lormefen.agiletv.domain.model.LiveBO) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is the one executeBindings checks with mask 0x5 to re-read the live item.
     */
    public void setLive(@Nullable com.lormefen.agiletv.domain.model.LiveBO Live) {
        this.mLive = Live;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    /**
     * Bit 0x2 matches no mask; the listener is read at click time.
     */
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared under the lock, so bits set during this pass carry over to the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.LiveBO live = mLive;
        boolean liveRecordingIdNotNull = false;
        java.lang.String liveRecordingId = null;
        java.lang.String liveParseLiveInfo = null;
        java.lang.String liveChannelLogoUrl = null;

        // Example: after setLive alone, dirtyFlags is 0x1 and 0x1 & 0x5 is non-zero, so this block
        // runs; after setOnItemClickListener alone it is 0x2, and both masks 0x5 and 0x4 give 0,
        // so nothing runs.
        if ((dirtyFlags & 0x5L) != 0) {
                if (live != null) {
                    // read live.parseLiveInfo()
                    liveParseLiveInfo = live.parseLiveInfo();
                    // read live.channelLogoUrl
                    liveChannelLogoUrl = live.getChannelLogoUrl();
                    // read live.recordingId
                    liveRecordingId = live.getRecordingId();
                }

                // A null live leaves recordingId null, so the checkbox is unchecked; a live item
                // with any recording ID shows it checked.
                liveRecordingIdNotNull = (liveRecordingId) != (null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.liveChannelLogo, liveChannelLogoUrl, com.lormefen.agiletv.commons.model.PlaceHolderSize.SMALL, com.lormefen.agiletv.commons.model.ImageResizeStrategyType.ONLY_HEIGHT);
            this.liveCheckBox.setCheckText(liveParseLiveInfo);
            this.liveCheckBox.setCheckedValue(liveRecordingIdNotNull);
        }
        // The checkbox style and clickability are set only on a full refresh, not on each live
        // change.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.liveCheckBox.setBookTypeface(false);
            this.liveCheckBox.setCheckClickable(false);
            this.liveCheckBox.setSecondaryColor(false);
            this.liveSchedule.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

                // localize variables for thread safety
                // onItemClickListener
                com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
                // live
                com.lormefen.agiletv.domain.model.LiveBO live = mLive;

        boolean presenterJavaLangObjectNull = false;

        // With no listener a click does nothing; live is passed as it is, even when null.
        presenterJavaLangObjectNull = ((onItemClickListener) != (null));
        if (presenterJavaLangObjectNull) {
            onItemClickListener.onItemClicked(live);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): live
        flag 1 (0x2L): onItemClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
