/*
 * Declares the typed binding for a redirection card row. It holds the card view and four bindable
 * inputs: the redirection, a click listener, a placeholder size and a scale factor. Each input has
 * a getter here, while the setters are left abstract so the concrete binding can flag the change
 * and rebind. The static inflate methods create the binding from R.layout.item_redirection.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.RedirectionBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemRedirectionBinding extends ViewDataBinding {

    /**
     * The card that the bound redirection is drawn into.
     */
    public final CardView redirectionImage;

    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected PlaceHolderSize mPlaceHolderSize;
    @Bindable
    protected RedirectionBO mRedirection;
    /**
     * Nullable boxed value; a null scale factor is possible.
     */
    @Bindable
    protected Float mScaleFactor;

    protected ItemRedirectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView redirectionImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.redirectionImage = redirectionImage;
    }

    @NonNull
    public static ItemRedirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            // Passes the default binding component through to the four-argument overload.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemRedirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
            // Inflates R.layout.item_redirection and casts the result, which therefore must be
            // bound to this type.
            return (ItemRedirectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_redirection, root, attachToRoot, bindingComponent);
    }

    public RedirectionBO getRedirection() {
        return mRedirection;
    }

    /**
     * Implementations are expected to record the change so the card is refreshed on the next
     * binding pass.
     */
    public abstract void setRedirection(@Nullable RedirectionBO Redirection);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  /**
   * The listener is stored for use when the card is tapped.
   */
  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  /**
   * The placeholder size is used while the card's image loads.
   */
  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  /**
   * A null value is accepted, matching the boxed Float field.
   */
  public abstract void setScaleFactor(Float scaleFactor);
}
