/*
 * Declares the views of the contact info row layout as public final fields and inflates that
 * layout into a binding. The implementing class casts each slot of its bindings array to the type
 * declared here and passes it to the constructor. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.row_contact_info, the shorter one supplying
 * DataBindingUtil's default component. No bindable variables are declared, so the binding only
 * exposes views.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public abstract class RowContactInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView contactInstagram;

  @NonNull
  public final TextView contactMail;

  @NonNull
  public final ImageView contactQr;

  @NonNull
  public final ConstraintLayout contactTextContainer;

  @NonNull
  public final TextView contactTextPart1;

  @NonNull
  public final TextView contactTextPart2;

  @NonNull
  public final TextView contactTextPart3;

  @NonNull
  public final TextView contactTwitter;

  @NonNull
  public final TextView contactYoutube;

  @NonNull
  public final ConstraintLayout helpInfoButtons;

  @NonNull
  public final ConstraintLayout rowContainer;

  /**
   * Parameters arrive in this order from RowContactInfoBindingImpl, which casts each slot to the
   * type given here, so changing the order or a type means changing both classes.
   */
  protected RowContactInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contactInstagram, TextView contactMail, ImageView contactQr,
      ConstraintLayout contactTextContainer, TextView contactTextPart1, TextView contactTextPart2,
      TextView contactTextPart3, TextView contactTwitter, TextView contactYoutube,
      ConstraintLayout helpInfoButtons, ConstraintLayout rowContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactInstagram = contactInstagram;
    this.contactMail = contactMail;
    this.contactQr = contactQr;
    this.contactTextContainer = contactTextContainer;
    this.contactTextPart1 = contactTextPart1;
    this.contactTextPart2 = contactTextPart2;
    this.contactTextPart3 = contactTextPart3;
    this.contactTwitter = contactTwitter;
    this.contactYoutube = contactYoutube;
    this.helpInfoButtons = helpInfoButtons;
    this.rowContainer = rowContainer;
  }

  @NonNull
  public static RowContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // DataBindingUtil's default component is whatever was registered through setDefaultComponent,
    // and may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // As with LayoutInflater, a true attachToParent adds the inflated root to parent, so parent
    // must then be non-null.
    return ViewDataBinding.<RowContactInfoBinding>inflateInternal(inflater, R.layout.row_contact_info, parent, attachToParent, component);
  }
}
