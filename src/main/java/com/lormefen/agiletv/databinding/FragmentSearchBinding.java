/*
 * Declares the views of a search screen: an included empty-state layout, an included loading
 * layout, a container, a search bar and a results list. It also holds a SearchViewModel field that
 * a subclass binds through the abstract setViewModel.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel;

public abstract class  FragmentSearchBinding extends ViewDataBinding {
    @Bindable
    protected SearchViewModel mViewModel;
    @NonNull
    public final EmptyContentsBinding emptyLayout;
    @NonNull
    public final LayoutLoadingBallsBinding loadingView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mainContainer;
    @NonNull
    public final androidx.appcompat.widget.SearchView searchBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView searchRecycler;
    /**
     * Every reference is final and set once here; the two included layouts arrive as binding
     * objects rather than as plain views.
     */
    protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyContentsBinding emptyLayout
        , LayoutLoadingBallsBinding loadingView
        , androidx.constraintlayout.widget.ConstraintLayout mainContainer
        , androidx.appcompat.widget.SearchView searchBar
        , androidx.recyclerview.widget.RecyclerView searchRecycler
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.loadingView = loadingView;
        this.mainContainer = mainContainer;
        this.searchBar = searchBar;
        this.searchRecycler = searchRecycler;
    }

    public SearchViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel ViewModel);
}
