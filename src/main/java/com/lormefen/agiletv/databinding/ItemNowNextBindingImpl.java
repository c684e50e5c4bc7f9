/*
 * Binds one now/next schedule row: it keeps the schedule entry, the channel-availability flag and
 * the border flag, and pushes them into the row's views. Each setter stores its value, sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings then takes those bits and refreshes only
 * the groups of views whose inputs changed. The bit 0x20 comes from invalidateAll and forces every
 * group to refresh. The constructor calls invalidateAll, so the first pass fills all views.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class ItemNowNextBindingImpl extends ItemNowNextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Puts the guideline, the icon container and the info layout in fixed slots 9, 10 and 11
        // of the bindings array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.verticalGuide, 9);
        sViewsWithIds.put(R.id.fl_schedule_icons, 10);
        sViewsWithIds.put(R.id.info_layout, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ItemNowNextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates a 12-slot array with one slot per view in the layout. The private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemNowNextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes must match those mapBindings used: 10, 11 and 9 are the id-mapped views
        // and 5, 3 and 8 are bound views. The 0 is the number of watched observable fields, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            );
        // Each bound view's tag is reset once the view has been found in bindings.
        this.itemNnIconRecording.setTag(null);
        this.itemNnTitle.setTag(null);
        this.liveSeekbar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Schedules the first full bind; without it, the views keep their layout defaults until a
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits, including the all-ones start value, with 0x20. Every
                // block in executeBindings tests 0x20, so the next pass recomputes everything.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from a setter or invalidateAll until the next executeBindings clears the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its typed setter; an unknown id changes nothing and returns
        // false. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (15 == variableId) {
            setContent((com.lormefen.agiletv.domain.model.SchedulesWrapper) variable);
        }
        else if (70 == variableId) {
            setParentChannel((com.lormefen.agiletv.domain.model.ChannelsWrapper) variable);
        }
        else if (31 == variableId) {
            setIsChannelUnavailable((java.lang.Boolean) variable);
        }
        else if (98 == variableId) {
            setShowTime((java.lang.Boolean) variable);
        }
        else if (20 == variableId) {
            setDisplayBorder((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable com.lormefen.agiletv.domain.model.SchedulesWrapper Content) {
        this.mContent = Content;
        synchronized(this) {
            // Bit 0x1 marks the content; executeBindings reads it through mask 0x21, together with
            // the full-refresh bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setParentChannel(@Nullable com.lormefen.agiletv.domain.model.ChannelsWrapper ParentChannel) {
        this.mParentChannel = ParentChannel;
    }
    @Override
    public void setIsChannelUnavailable(@Nullable java.lang.Boolean IsChannelUnavailable) {
        this.mIsChannelUnavailable = IsChannelUnavailable;
        synchronized(this) {
            // Bit 0x4 marks channel availability and is read through mask 0x24.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setShowTime(@Nullable java.lang.Boolean ShowTime) {
        this.mShowTime = ShowTime;
    }
    @Override
    public void setDisplayBorder(@Nullable java.lang.Boolean DisplayBorder) {
        this.mDisplayBorder = DisplayBorder;
        synchronized(this) {
            // Bit 0x10 marks the border flag and is read through mask 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them under the lock. A setter that runs during this
        // bind sets fresh bits and gets its own next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields to locals once, so the whole pass works from one snapshot of the
        // values.
        com.lormefen.agiletv.domain.model.SchedulesWrapper content = mContent;
        java.lang.Boolean isChannelUnavailable = mIsChannelUnavailable;
        java.lang.Boolean displayBorder = mDisplayBorder;
        java.lang.String contentTitle = null;
        long contentStartTime = 0;
        long contentEndTime = 0;
        boolean contentIsCatchup = false;
        boolean contentIsLive = false;
        boolean contentIsRecording = false;
        float mboundView2DisplayBorderDimen0mboundView2ResourcesGetDimensionDisplayBorderDimen_3d01mboundView2ResourcesGetDimensionGlobalDimen_0 = 0f;
        boolean isChannelUnavailableInverse = false;
        boolean isChannelUnavailableBoolean = false;
        android.graphics.drawable.Drawable displayBorderMboundView1AndroidForegroundSelectedItemBorderMboundView1AndroidForegroundVoid = null;

        // Example: after only setContent, dirtyFlags is 0x1, so this block and its matching view
        // block run, while the 0x24 and 0x30 blocks are skipped. A null content keeps the
        // defaults: a null title, times of 0 and all three flags false.
        if ((dirtyFlags & 0x21L) != 0) {



            if (content != null) {
                // read content.title
                contentTitle = content.title();
                // read content.startTime
                contentStartTime = content.startTime();
                // read content.endTime
                contentEndTime = content.endTime();
                // read content.isCatchup
                contentIsCatchup = content.isCatchup();
                // read content.isRecording
                contentIsRecording = content.isRecording();
                // read content.isLive
                contentIsLive = content.isLive();
            }
        }
        // safeUnbox turns a null Boolean into false, so a null availability flag gives mboundView6
        // true and mboundView7 false.
        if ((dirtyFlags & 0x24L) != 0) {



                // read isChannelUnavailable
                isChannelUnavailableBoolean = ViewDataBinding.safeUnbox(isChannelUnavailable);
                // read !isChannelUnavailable
                isChannelUnavailableInverse = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!isChannelUnavailableBoolean));
        }
        // A true displayBorder picks dimen_3 as the bottom padding and selected_item_border as the
        // foreground. A false or null value picks dimen_0 and no foreground.
        if ((dirtyFlags & 0x30L) != 0) {



            if((dirtyFlags & 0x30L) != 0) {
                if(ViewDataBinding.safeUnbox(displayBorder)) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

                // read displayBorder ? dimen_3 : commons dimen_0
                mboundView2DisplayBorderDimen0mboundView2ResourcesGetDimensionDisplayBorderDimen_3d01mboundView2ResourcesGetDimensionGlobalDimen_0 = ((ViewDataBinding.safeUnbox(displayBorder) ? mboundView2.getResources().getDimension(R.dimen.dimen_3) : mboundView2.getResources().getDimension(com.lormefen.agiletv.commons.R.dimen.dimen_0)));
                // read displayBorder ? selected_item_border : null
                displayBorderMboundView1AndroidForegroundSelectedItemBorderMboundView1AndroidForegroundVoid = ((ViewDataBinding.safeUnbox(displayBorder) ? AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.selected_item_border) : null));
        }
        // The same start and end times feed both the live progress bar and the hour range in
        // mboundView6.
        if ((dirtyFlags & 0x21L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.itemNnIconRecording, contentIsRecording);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemNnTitle, contentTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.liveSeekbar, contentIsLive);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setLiveProgress(this.liveSeekbar, contentStartTime, contentEndTime);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView4, contentIsCatchup);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setHourRange(this.mboundView6, contentStartTime, contentEndTime);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // A null foreground removes any border set on an earlier pass.
            this.mboundView1.setForeground(displayBorderMboundView1AndroidForegroundSelectedItemBorderMboundView1AndroidForegroundVoid);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView2, mboundView2DisplayBorderDimen0mboundView2ResourcesGetDimensionDisplayBorderDimen_3d01mboundView2ResourcesGetDimensionGlobalDimen_0);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // The two views always receive opposite values from the same flag.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView6, isChannelUnavailableInverse);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView7, isChannelUnavailableBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
