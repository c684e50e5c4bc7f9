/*
 * Declares the typed view holder for the next-content card layout. The constructor receives views
 * that have already been located and stores them in public final fields. Two bindable values, a
 * click listener and the displayed item, live in protected fields that a subclass fills through
 * the abstract setters. The getters only read those fields, so a new value reaches the views only
 * after a concrete setter stores it and schedules a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.NextContentListener;
import com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem;

public abstract class NextContentLayoutBinding extends ViewDataBinding {
  public final LinearLayout nextContentAdditionalInfo;

  public final TextView nextContentDuration;

  public final TextView nextContentGenre;

  public final AppCompatImageView nextContentGradient;

  public final Guideline nextContentGuideline;

  public final ImageView nextContentImage;

  public final Guideline nextContentImageGuideline;

  public final CardView nextContentImageLayout;

  public final ConstraintLayout nextContentLayout;

  public final ImageView nextContentParentalLabel;

  public final ProgressBar nextContentProgressIndicator;

  public final TextView nextContentSubtitle;

  public final TextView nextContentTitle;

  @Bindable
  protected NextContentListener mListener;

  /**
   * Source of every text, image, rating and parental value shown in the card. When it is null, the
   * subclass passes null strings and a false rating flag to the views, so they are cleared rather
   * than left showing stale data.
   */
  @Bindable
  protected NextContentItem mNextContentItem;

  /**
   * Views arrive in a fixed parameter order that the subclass's casts of its bindings array must
   * match. Several parameters share a type (TextView, ImageView, Guideline), so a reordering would
   * still compile but would store views in the wrong fields.
   */
  protected NextContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout nextContentAdditionalInfo, TextView nextContentDuration,
      TextView nextContentGenre, AppCompatImageView nextContentGradient,
      Guideline nextContentGuideline, ImageView nextContentImage,
      Guideline nextContentImageGuideline, CardView nextContentImageLayout,
      ConstraintLayout nextContentLayout, ImageView nextContentParentalLabel,
      ProgressBar nextContentProgressIndicator, TextView nextContentSubtitle,
      TextView nextContentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextContentAdditionalInfo = nextContentAdditionalInfo;
    this.nextContentDuration = nextContentDuration;
    this.nextContentGenre = nextContentGenre;
    this.nextContentGradient = nextContentGradient;
    this.nextContentGuideline = nextContentGuideline;
    this.nextContentImage = nextContentImage;
    this.nextContentImageGuideline = nextContentImageGuideline;
    this.nextContentImageLayout = nextContentImageLayout;
    this.nextContentLayout = nextContentLayout;
    this.nextContentParentalLabel = nextContentParentalLabel;
    this.nextContentProgressIndicator = nextContentProgressIndicator;
    this.nextContentSubtitle = nextContentSubtitle;
    this.nextContentTitle = nextContentTitle;
  }

  public NextContentListener getListener() {
    return mListener;
  }

  /**
   * Abstract so the concrete binding can mark its own dirty bit and request a rebind along with
   * storing the value.
   */
  public abstract void setListener(@Nullable NextContentListener listener);

  public NextContentItem getNextContentItem() {
    return mNextContentItem;
  }

  public abstract void setNextContentItem(@Nullable NextContentItem nextContentItem);
}
