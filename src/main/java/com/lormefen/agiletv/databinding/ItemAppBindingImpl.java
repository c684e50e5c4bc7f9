/*
 * Binds one application tile. The title, icon or cover image, icon background and tile width come
 * from mApp, mScaleFactor and mForceHideTitles, and taps and long presses on rootElement are
 * forwarded to the row listeners. Most setters store their value, OR a bit into mDirtyFlags (0x2
 * app, 0x4 isDoubleRow, 0x8 forceHideTitles, 0x20 scaleFactor, 0x40 and 0x80 the listeners, 0x100
 * everything) and request a rebind. executeBindings then updates only the views whose mask
 * intersects those bits, while the listeners and isDoubleRow are read from their fields at the
 * moment of a click.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.commons.R;

public class ItemAppBindingImpl extends ItemAppBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener, com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, all four views are located through their layout tags, matching the
        // count of 4 passed to mapBindings.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ImageView appIconView;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback8;

    private long mDirtyFlags = -1L;

    public ItemAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots: nothing here is watched, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.appImage.setTag(null);
        this.appText.setTag(null);
        this.appIconView = (android.widget.ImageView) bindings[2];
        this.appIconView.setTag(null);
        this.rootElement.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.lormefen.agiletv.generated.callback.OnLongClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 appears in every mask executeBindings tests, so this one bit forces a full
                // pass, including attaching the click listeners.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (35 == variableId) {
            setIsLastItem((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setApp((com.lormefen.agiletv.domain.model.ApplicationBO) variable);
        }
        else if (32 == variableId) {
            setIsDoubleRow((java.lang.Boolean) variable);
        }
        else if (25 == variableId) {
            setForceHideTitles((java.lang.Boolean) variable);
        }
        else if (33 == variableId) {
            setIsGridView((java.lang.Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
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

    public void setIsDoubleRow(@Nullable Boolean IsDoubleRow) {
        this.mIsDoubleRow = IsDoubleRow;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setIsLastItem(@Nullable Boolean IsLastItem) {
        this.mIsLastItem = IsLastItem;
    }
    public void setApp(@Nullable com.lormefen.agiletv.domain.model.ApplicationBO App) {
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setForceHideTitles(@Nullable Boolean ForceHideTitles) {
        this.mForceHideTitles = ForceHideTitles;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setIsGridView(@Nullable Boolean IsGridView) {
        this.mIsGridView = IsGridView;
    }
    public void setScaleFactor(@Nullable Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setOnItemLongClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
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
            mDirtyFlags = 0;
        }
        java.lang.String appTitle = null;
        // The fields are read into locals once, so one pass works from a consistent set of values.
        java.lang.Float scaleFactor = mScaleFactor;
        boolean appIconJavaLangObjectNull = false;
        boolean showTitle = false;
        boolean smallScaleFactor = false;
        boolean appTextVisible = false;
        android.graphics.drawable.Drawable appIcon = null;
        int appIconBackgroundTintInt = 0;
        java.lang.String appCoverImageURL = null;
        com.lormefen.agiletv.domain.model.ApplicationBO app = mApp;
        java.lang.Boolean forceHideTitles = mForceHideTitles;

        // 0x122 means app, scale factor or full invalidation, all of which feed setAppImage. For
        // example, setScaleFactor alone (0x20) enters here and rereads the icon and URL, but skips
        // the title and tint, whose mask 0x102 does not match.
        if ((dirtyFlags & 0x122L) != 0) {

                if ((dirtyFlags & 0x102L) != 0) {
                    if (app != null) {
                        // read app.title
                        appTitle = app.getTitle();
                    }
                }
                if (app != null) {
                    // read app.icon
                    appIcon = app.getIcon();
                    // read app.coverImageURL
                    appCoverImageURL = app.getCoverImageURL();
                }
            if ((dirtyFlags & 0x102L) != 0) {


                // read app.icon != null
                appIconJavaLangObjectNull = (appIcon) != (null);
                // For example, an app with an icon gives a transparent background, and one without
                // gives dark_three; both colours come from the imported commons R class.
                if(appIconJavaLangObjectNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }


                // read app.icon != null ? @color/transparent : @color/dark_three
                appIconBackgroundTintInt = appIconJavaLangObjectNull?ViewDataBinding.getColorFromResource(appIconView, R.color.transparent):ViewDataBinding.getColorFromResource(appIconView, R.color.dark_three);
            }
        }
        // 0x128 means forceHideTitles, scale factor or full invalidation; a null forceHideTitles
        // unboxes to false, so titles count as shown.
        if ((dirtyFlags & 0x128L) != 0) {

                // read !safeUnbox(forceHideTitles)
                showTitle = !ViewDataBinding.safeUnbox(forceHideTitles);
            if(showTitle) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        // 0x400 is set only when showTitle is true, so the scale comparison is skipped when titles
        // are forced hidden. For example, 0.8 gives true, 0.9 gives false, and a null scale
        // unboxes to 0 and gives true.
        if ((dirtyFlags & 0x400L) != 0) {
                // read safeUnbox(scaleFactor) <= 0.883f
                smallScaleFactor = ViewDataBinding.safeUnbox(scaleFactor) <= 0.883f;
        }
        if ((dirtyFlags & 0x128L) != 0) {
                // the title is shown only when titles aren't forced hidden and the scale factor is at most 0.883
                appTextVisible = showTitle ? smallScaleFactor : false;
        }

        if ((dirtyFlags & 0x120L) != 0) {

            // Runs on scale-factor changes or a full invalidation, passing the possibly null Float
            // straight to the adapter.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.appImage, scaleFactor);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appText, appTitle);
            // The chosen colour is wrapped in a colour drawable and set as the icon view's whole
            // background, replacing any earlier one.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.appIconView, androidx.databinding.adapters.Converters.convertColorToDrawable(appIconBackgroundTintInt));
        }
        if ((dirtyFlags & 0x128L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.appText, appTextVisible);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            // Both the cover URL and the icon drawable are passed with the scale factor, leaving
            // the choice between them to the adapter.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setAppImage(this.appIconView, appCoverImageURL, appIcon, scaleFactor);
        }
        // The two callbacks are final, so they are attached only on a full invalidation; changing
        // a listener afterwards takes effect because the callbacks read the listener fields when a
        // click happens.
        if ((dirtyFlags & 0x100L) != 0) {

            this.rootElement.setOnClickListener(mCallback7);
            this.rootElement.setOnLongClickListener(mCallback8);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // app
        com.lormefen.agiletv.domain.model.ApplicationBO app = mApp;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;



        // onItemClickListener != null
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        // A tap with no click listener set is ignored.
        if (onItemClickListenerJavaLangObjectNull) {




            onItemClickListener.onItemClicked(app);
        }
    }
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // app
        com.lormefen.agiletv.domain.model.ApplicationBO app = mApp;
        // onItemLongClickListener != null
        boolean onItemLongClickListenerJavaLangObjectNull = false;
        // onItemLongClickListener.onItemLongClicked(app, rootElement, isDoubleRow)
        boolean onItemLongClickListenerOnItemLongClickedAppRootElementSafeUnboxIsDoubleRowBoolean = false;
        // isDoubleRow
        java.lang.Boolean isDoubleRow = mIsDoubleRow;
        // onItemLongClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;
        // rootElement
        androidx.constraintlayout.widget.ConstraintLayout rootElement = this.rootElement;



        // onItemLongClickListener != null
        onItemLongClickListenerJavaLangObjectNull = (onItemLongClickListener) != (null);
        if (onItemLongClickListenerJavaLangObjectNull) {

            // onItemLongClickListener.onItemLongClicked(app, rootElement, isDoubleRow)
            onItemLongClickListenerOnItemLongClickedAppRootElementSafeUnboxIsDoubleRowBoolean = onItemLongClickListener.onItemLongClicked(app, rootElement, ViewDataBinding.safeUnbox(isDoubleRow));
        }
        // Without a listener this is false, which reports the long press as not consumed.
        return onItemLongClickListenerOnItemLongClickedAppRootElementSafeUnboxIsDoubleRowBoolean;
    }
}
