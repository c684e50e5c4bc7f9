/*
 * Declares the bindable variables of a genre item layout and its two public views: a card and a
 * title. It also declares the inflate entry points for R.layout.item_genre. Each abstract setter
 * is implemented by the concrete binding, which marks a dirty bit and rebinds; the getters return
 * the stored fields directly.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.GenreBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

/**
 * Holds the genre, grid-mode and label flags, and the click listener the layout binds to. The
 * concrete binding reads them during its bind pass.
 */
public abstract class ItemGenreBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected GenreBO mGenre;
    @Bindable
    protected Boolean mIsGridView;
    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected Boolean mShowLabels;
    /**
     * These views are assigned once in the constructor from the array built when the layout is
     * mapped.
     */
    public final CardView genreImage;
    public final TextView genreTitle;

    /**
     * The local field count is passed on to ViewDataBinding. The two views must match the card and
     * text tags in the layout.
     */
    protected ItemGenreBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView genreImage, TextView genreTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.genreImage = genreImage;
        this.genreTitle = genreTitle;
    }

    public GenreBO getGenre() {
        return mGenre;
    }

    public abstract void setGenre(@Nullable GenreBO genre);

    public Boolean getIsGridView() {
        return mIsGridView;
    }

    public abstract void setIsGridView(@Nullable Boolean isGridView);

    /**
     * Uses the default binding component from DataBindingUtil. With attachToParent false, root
     * only supplies layout parameters.
     */
    @NonNull
    public static ItemGenreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemGenreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_genre and returns its binding, which is cast to
        // this type.
        return (ItemGenreBinding)ViewDataBinding.<ItemGenreBinding>inflateInternal(inflater, R.layout.item_genre, root, attachToParent, component);
    }

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);
}
