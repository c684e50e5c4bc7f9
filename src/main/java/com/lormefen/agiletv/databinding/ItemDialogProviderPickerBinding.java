/*
 * Base binding for a provider picker. It exposes the settings button, the title label, the
 * subscription layout, the providers list and the subscribed label. It also holds three bindable
 * variables, an action listener, a live content type and a RecordingsDialogViewModel, whose
 * setters the subclass supplies. This class declares no inflate methods.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.domain.model.enums.LiveContentType;
import com.lormefen.agiletv.presentation.common.RecordingsActionsListener;
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class ItemDialogProviderPickerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonSettings;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ConstraintLayout layoutSubscription;

  @NonNull
  public final RecyclerView providersList;

  @NonNull
  public final TextView subscribedLabel;

  @Bindable
  protected RecordingsActionsListener mAction;

  @Bindable
  protected LiveContentType mType;

  @Bindable
  protected RecordingsDialogViewModel mViewModel;

  /**
   * The subclass passes the views already cast, in this order: settings button, title,
   * subscription layout, list, subscribed label.
   */
  protected ItemDialogProviderPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton buttonSettings, TextView labelTitle,
      ConstraintLayout layoutSubscription, RecyclerView providersList, TextView subscribedLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSettings = buttonSettings;
    this.labelTitle = labelTitle;
    this.layoutSubscription = layoutSubscription;
    this.providersList = providersList;
    this.subscribedLabel = subscribedLabel;
  }

  /**
   * The getters return the fields as stored, with no default.
   */
  public RecordingsActionsListener getAction() {
    return mAction;
  }

  public abstract void setAction(RecordingsActionsListener action);

  public LiveContentType getType() {
    return mType;
  }

  public abstract void setType(LiveContentType type);

  public RecordingsDialogViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(RecordingsDialogViewModel viewModel);
}
