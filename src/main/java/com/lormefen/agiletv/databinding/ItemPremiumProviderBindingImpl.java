/*
 * Binds a premium provider tile: the cover image, the title, the label visibility, the aspect
 * ratio and a click handler that passes the provider to a row listener. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings recomputes only the view
 * groups whose masks match the pending bits. Bit 0x20 comes from invalidateAll in the constructor
 * and covers every group, including one-time setup of the card width and the root click listener.
 * Clicks come back through _internalCallbackOnClick, which reads the current listener and
 * provider.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemPremiumProviderBindingImpl extends ItemPremiumProviderBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id; each view is reached through its slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback49;

    public ItemPremiumProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root layout 0, card 1, image 2 and title 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPremiumProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.genreImage.setTag(null);
        this.genreTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x20, which every block tests, so the next pass redoes all bindings,
                // including the width and click setup.
                mDirtyFlags = 0x20L;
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
        // Routes a variable id to its typed setter; an unknown id changes nothing and returns
        // false.
        boolean variableSet = true;
        if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (75 == variableId) {
            setPremiumProvider((com.lormefen.agiletv.domain.model.PremiumProviderBO) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (33 == variableId) {
            setIsGridView((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
        synchronized(this) {
            // Bits: 0x1 showLabels, 0x2 premiumProvider, 0x4 placeHolderSize, 0x8 click listener,
            // 0x10 isGridView and 0x20 full refresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
    @Override
    public void setPremiumProvider(@Nullable com.lormefen.agiletv.domain.model.PremiumProviderBO PremiumProvider) {
        this.mPremiumProvider = PremiumProvider;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // No block in executeBindings tests 0x8. The click handler reads this field at click
            // time, so a new listener takes effect without rebinding the views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setIsGridView(@Nullable java.lang.Boolean IsGridView) {
        this.mIsGridView = IsGridView;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock, so changes made during the bind wait
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showLabels = mShowLabels;
        com.lormefen.agiletv.domain.model.PremiumProviderBO premiumProvider = mPremiumProvider;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        java.lang.Boolean isGridView = mIsGridView;
        java.lang.String premiumProviderTitle = null;
        java.lang.String premiumProviderCoverImageURL = null;
        boolean showLabelsBoolean = false;
        java.lang.String genreImageComAgileEymsClassAdapterIsGridViewH1625H169 = null;

        // A null showLabels unboxes to false.
        if ((dirtyFlags & 0x21L) != 0) {



                // read showLabels
                showLabelsBoolean = ViewDataBinding.safeUnbox(showLabels);
        }
        // The image load depends on both the provider and the placeholder size, so mask 0x26
        // rereads the URL when either changes. Example: after only setPlaceHolderSize, dirtyFlags
        // is 0x4, so this block and loadImage run; 0x4 & 0x22 is zero, so the title stays as it
        // was.
        if ((dirtyFlags & 0x26L) != 0) {


            if ((dirtyFlags & 0x22L) != 0) {

                    if (premiumProvider != null) {
                        // read premiumProvider.title
                        premiumProviderTitle = premiumProvider.getTitle();
                    }
            }
            if (premiumProvider != null) {
                // read premiumProvider.coverImageURL
                premiumProviderCoverImageURL = premiumProvider.getCoverImageURL();
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {



                // read isGridView ? "H, 1:0.625" : "H, 16:9"
                genreImageComAgileEymsClassAdapterIsGridViewH1625H169 = ((ViewDataBinding.safeUnbox(isGridView) ? "H, 1:0.625" : "H, 16:9"));
        }
        // Runs only on a full refresh, such as the first bind: the width factor and the listener
        // never change, so they are set once.
        if ((dirtyFlags & 0x20L) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.genreImage, 0.556f);
            this.mboundView0.setOnClickListener(mCallback49);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setAspectRatio(this.genreImage, genreImageComAgileEymsClassAdapterIsGridViewH1625H169);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.genreTitle, showLabelsBoolean);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genreTitle, premiumProviderTitle);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // A null provider gives a null URL, which is still passed along with the current
            // placeholder size.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, premiumProviderCoverImageURL, placeHolderSize, null);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // premiumProvider
        com.lormefen.agiletv.domain.model.PremiumProviderBO premiumProvider = mPremiumProvider;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;



        // Both fields are read at click time, so the latest listener and provider are used. With
        // no listener, the click does nothing; a null provider is passed on as it is.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {




            onItemClickListener.onItemClicked(premiumProvider);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
