/*
 * Declares the views of the dialog_recording_management layout and three bindable variables: a
 * LiveContentType, a RecordingsActionsListener and a RecordingsDialogViewModel, whose setters a
 * subclass must supply. Static inflate overloads build a new view tree, and bind overloads wrap an
 * existing one. All of them go through ViewDataBinding and return this abstract type, with the
 * deprecated forms taking an explicit component.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

/**
 * Recording management dialog: the action buttons, the schedules list and the accept button.
 */
public abstract class DialogRecordingManagementBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton acceptButton;

  @NonNull
  public final android.widget.LinearLayout liveSchedulesContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView liveSchedulesList;

  @NonNull
  public final android.widget.LinearLayout recordingsButtonList;

  @NonNull
  public final android.widget.TextView recordingsTitle;

  /**
   * The three protected fields are the bindable variables. The getters return them as last set, or
   * null before any setter has run.
   */
  @Bindable
  protected com.lormefen.agiletv.domain.model.enums.LiveContentType mType;

  @Bindable
  protected com.lormefen.agiletv.presentation.common.RecordingsActionsListener mAction;

  @Bindable
  protected com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel mViewModel;

  /**
   * Views arrive already cast and are kept in public final fields, so callers reach them directly.
   * _localFieldCount is passed to the base class.
   */
  protected DialogRecordingManagementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton acceptButton,
      android.widget.LinearLayout liveSchedulesContainer,
      androidx.recyclerview.widget.RecyclerView liveSchedulesList,
      android.widget.LinearLayout recordingsButtonList,
      android.widget.TextView recordingsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.liveSchedulesContainer = liveSchedulesContainer;
    this.liveSchedulesList = liveSchedulesList;
    this.recordingsButtonList = recordingsButtonList;
    this.recordingsTitle = recordingsTitle;
  }

  @Nullable
  public com.lormefen.agiletv.domain.model.enums.LiveContentType getType() {
    return mType;
  }

  /**
   * Abstract, so a subclass decides how a new value is stored and redrawn.
   */
  public abstract void setType(@Nullable com.lormefen.agiletv.domain.model.enums.LiveContentType type);

  @Nullable
  public com.lormefen.agiletv.presentation.common.RecordingsActionsListener getAction() {
    return mAction;
  }

  public abstract void setAction(@Nullable com.lormefen.agiletv.presentation.common.RecordingsActionsListener action);

  @Nullable
  public com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel viewModel);

  @NonNull
  public static DialogRecordingManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component. root gives layout parameters and is joined only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRecordingManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRecordingManagementBinding>inflateInternal(inflater, R.layout.dialog_recording_management, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRecordingManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRecordingManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // root is null, so the new view is returned unattached.
    return ViewDataBinding.<DialogRecordingManagementBinding>inflateInternal(inflater, R.layout.dialog_recording_management, null, false, component);
  }

  public static DialogRecordingManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRecordingManagementBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding ViewDataBinding returns for this layout id to this type.
    return (DialogRecordingManagementBinding)bind(component, view, R.layout.dialog_recording_management);
  }
}
