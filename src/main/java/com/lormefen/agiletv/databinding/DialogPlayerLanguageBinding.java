/*
 * Declares the view references and the bindable view model for the player track dialog layout.
 * These are audio and subtitle lists with their containers, back and close buttons, a
 * language-preferences button, a guideline and two texts. The constructor stores each view once in
 * a final field. Only setViewModel is left to the subclass, which decides how a new view model
 * reaches the views.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.presentation.components.DetailButton;
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel;

public abstract class DialogPlayerLanguageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout audioLayout;

  @NonNull
  public final RecyclerView audioList;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final DetailButton btnLanguagePreferences;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout subtitleLayout;

  @NonNull
  public final RecyclerView subtitleList;

  @NonNull
  public final TextView title;

  /**
   * Null until the subclass setter runs; getViewModel returns it without triggering any rebind.
   */
  @Bindable
  protected PlayerTracksDialogViewModel mViewModel;

  /**
   * _localFieldCount is passed through so the base class can reserve that many observation slots
   * for the subclass.
   */
  protected DialogPlayerLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout audioLayout, RecyclerView audioList, ImageButton btnBack,
      ImageButton btnClose, DetailButton btnLanguagePreferences, Guideline guideline,
      TextView subtitle, LinearLayout subtitleLayout, RecyclerView subtitleList, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioLayout = audioLayout;
    this.audioList = audioList;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnLanguagePreferences = btnLanguagePreferences;
    this.guideline = guideline;
    this.subtitle = subtitle;
    this.subtitleLayout = subtitleLayout;
    this.subtitleList = subtitleList;
    this.title = title;
  }

  public PlayerTracksDialogViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(
      @Nullable PlayerTracksDialogViewModel viewModel);
}
