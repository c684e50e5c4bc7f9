/*
 * Binds one program row. The setters store values, set bits in mDirtyFlags and request a rebind,
 * and executeBindings uses those bits to refresh only the views whose inputs changed. The image
 * URL is chosen in two stages: first by whether the program is a favorite, then by showLabels.
 * Intermediate bits are added to the local copy of the flags to decide which URL to read. Scale
 * factor sizes the card, and the program title and visibility params drive the text. The initial
 * pass installs click and long-click callbacks on the root, which pass the current program to the
 * stored listeners.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.commons.presentation.common.BindingAdapter;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.generated.callback.OnLongClickListener;

/**
 * Implements both callback interfaces, so mCallback4 (source id 1) and mCallback5 (source id 2)
 * can route root clicks back into this object.
 */
public class ItemProgramBindingImpl extends ItemProgramBinding implements com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener, com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Both callbacks are created once and attached to rootElement only on the initial pass (bit
     * 0x100).
     */
    private final View.OnLongClickListener mCallback5;
    private final View.OnClickListener mCallback4;

    public ItemProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots hold the root layout (0), the card (1), the image (2) and the title text
        // (3), as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.programImage.setTag(null);
        this.programText.setTag(null);
        this.rootElement.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnLongClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        // Leaves only bit 0x100 set. That bit lies in every mask executeBindings tests, so the
        // first pass binds the image, width, title, visibility and both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id
        // changes no field and returns false.
        boolean variableSet = true;
        if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (95 == variableId) {
            setShowIconLabels((java.lang.Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (78 == variableId) {
            setProgram((com.lormefen.agiletv.domain.model.ProgramBO) variable);
        }
        else if (109 == variableId) {
            setVisibilityParams((com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
        synchronized(this) {
            // Bit 0x1 enters only the 0x131 mask, so a showLabels change re-evaluates the image
            // URL and nothing else.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
    public void setShowIconLabels(@Nullable java.lang.Boolean ShowIconLabels) {
        this.mShowIconLabels = ShowIconLabels;
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            // Bit 0x4 appears only in the 0x104 mask, so a new scale factor resizes the card
            // without touching the image or text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            // Bit 0x10 triggers the whole 0x131 block, so the URL choice is redone even though
            // only the placeholder changed.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setProgram(@Nullable com.lormefen.agiletv.domain.model.ProgramBO Program) {
        this.mProgram = Program;
        synchronized(this) {
            // Bit 0x20 is in both 0x131 and 0x120, so a new program refreshes both the image and
            // the title text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    @Override
    public void setVisibilityParams(@Nullable com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams VisibilityParams) {
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            // Bit 0x80 enters only the 0x180 mask, which re-applies the title visibility.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    @Override
    public void setOnItemLongClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            // Bits 0x8 and 0x40 appear in no mask. The callbacks read the listener fields when
            // fired, so setting a listener changes no view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen in one locked step, so a setter running during binding
            // leaves a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // showLabels
        java.lang.Boolean showLabels = mShowLabels;
        // scaleFactor
        java.lang.Float scaleFactor = mScaleFactor;
        // placeHolderSize
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        // program
        com.lormefen.agiletv.domain.model.ProgramBO program = mProgram;
        // visibilityParams
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        // program?.title
        java.lang.String programTitle = null;
        // program?.isFavorite() ?: false
        boolean programIsFavorite = false;
        // safeUnbox(showLabels)
        boolean safeUnboxShowLabels = false;
        // (program?.isFavorite() ?: false) ? safeUnbox(showLabels) : false
        boolean programIsFavoriteShowLabels = false;
        // program?.bannerImageURL
        java.lang.String programBannerImageURL = null;
        // program?.coverImageURL
        java.lang.String programCoverImageURL = null;
        // banner image for labelled favorites, cover image otherwise
        java.lang.String programImageURL = null;

        // 0x131 combines showLabels, placeHolderSize, program and the initial pass, which are all
        // the inputs to the image URL.
        if ((dirtyFlags & 0x131L) != 0) {

            // The title is re-read only for program or initial changes (0x120). A null program
            // leaves it null, and setText then receives null.
            if ((dirtyFlags & 0x120L) != 0) {

                    if (program != null) {
                        // read program.title
                        programTitle = program.getTitle();
                    }
            }

            // read (program?.isFavorite() ?: false)
            programIsFavorite = (program != null) ? program.isFavorite() : false;
            // The favorite result is stored as bit 0x400 (true) or 0x200 (false) on the local copy
            // only. Later steps can test it like any other flag, and mDirtyFlags is untouched.
            if(programIsFavorite) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        // showLabels is unboxed only for favorites; safeUnbox turns a null Boolean into false.
        if ((dirtyFlags & 0x400L) != 0) {
            // read safeUnbox(showLabels)
            safeUnboxShowLabels = androidx.databinding.ViewDataBinding.safeUnbox(showLabels);
        }
        if ((dirtyFlags & 0x131L) != 0) {
            // read (program?.isFavorite() ?: false) ? safeUnbox(showLabels) : false
            programIsFavoriteShowLabels = ((programIsFavorite) ? (safeUnboxShowLabels) : (false));
            // Example: a favorite with showLabels true sets 0x1000, and the banner URL is read. A
            // non-favorite, or a favorite whose showLabels is false or null, sets 0x800, and the
            // cover URL is read.
            if(programIsFavoriteShowLabels) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        // A null program leaves the chosen URL null even though its bit was set.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (program != null) {
                // read program.bannerImageURL
                programBannerImageURL = program.getBannerImageURL();
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            if (program != null) {
                // read program.coverImageURL
                programCoverImageURL = program.getCoverImageURL();
            }
        }
        if ((dirtyFlags & 0x131L) != 0) {
            // Only the URL matching programIsFavoriteShowLabels was read above; the other stays
            // null and is never chosen.
            programImageURL = ((programIsFavoriteShowLabels) ? (programBannerImageURL) : (programCoverImageURL));
        }
        if ((dirtyFlags & 0x131L) != 0) {

            BindingAdapter.loadImage(this.mboundView2, programImageURL, placeHolderSize, null);
        }
        // 0x104 means scaleFactor changed or this is the initial pass.
        if ((dirtyFlags & 0x104L) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.programImage, scaleFactor);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programText, programTitle);
        }
        // 0x180 means visibilityParams changed or this is the initial pass; the third argument is
        // always null.
        if ((dirtyFlags & 0x180L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.programText, visibilityParams, null);
        }
        // The listeners are attached once, and later rebinds leave them in place.
        if ((dirtyFlags & 0x100L) != 0) {

            this.rootElement.setOnClickListener(mCallback4);
            this.rootElement.setOnLongClickListener(mCallback5);
        }
    }

    /**
     * Returns the listener's result, which tells the view system whether the long click was
     * consumed. With no listener it returns false. The program and rootElement are read at the
     * moment of the long click, and false is always the third argument.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0)  {
        // localize variables for thread safety
        // onItemLongClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;
        // program
        com.lormefen.agiletv.domain.model.ProgramBO program = mProgram;
        // onItemLongClickListener != null
        boolean onItemLongClickListenerJavaLangObjectNull = false;
        // (onItemLongClickListener != null) ? (onItemLongClickListener.onItemLongClicked(program, rootElement, false))
        boolean onItemLongClickListenerOnItemLongClickedProgramRootElementFalse = false;



        onItemLongClickListenerJavaLangObjectNull = (onItemLongClickListener) != (null);
        if (onItemLongClickListenerJavaLangObjectNull) {


            onItemLongClickListenerOnItemLongClickedProgramRootElementFalse = onItemLongClickListener.onItemLongClicked(program, rootElement, false);
        }
        return onItemLongClickListenerOnItemLongClickedProgramRootElementFalse;
    }
    /**
     * Reads the listener and program when the click happens; a click with no listener does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0)  {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // program
        com.lormefen.agiletv.domain.model.ProgramBO program = mProgram;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {
            onItemClickListener.onItemClicked(program);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: showLabels
        0x4L: scaleFactor
        0x8L: onItemLongClickListener
        0x10L: placeHolderSize
        0x20L: program
        0x40L: onItemClickListener
        0x80L: visibilityParams
        0x100L: null
        0x200L: (program?.isFavorite() ?: false) is false
        0x400L: (program?.isFavorite() ?: false) is true
        0x800L: show program?.coverImageURL
        0x1000L: show program?.bannerImageURL
    flag mapping end*/
}
