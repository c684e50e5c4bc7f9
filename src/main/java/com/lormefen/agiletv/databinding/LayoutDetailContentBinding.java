/*
 * Abstract binding for the detail content layout: it exposes the expandable description text, the
 * pager, the tab layout and the action list as public fields set once in the constructor. It also
 * holds the bindable DetailViewModel. The subclass implements setViewModel so a new model marks
 * the binding dirty, while getViewModel just returns the stored field.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lormefen.agiletv.presentation.components.ExpandableTextView;
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class LayoutDetailContentBinding extends ViewDataBinding {

    public final ExpandableTextView contentDetailDescriptionText;
    public final ViewPager2 detailContentPager;
    public final TabLayout detailContentTabLayout;
    public final RecyclerView rvDetailContentActions;

    @Bindable
    protected DetailViewModel mViewModel;

    protected LayoutDetailContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ExpandableTextView contentDetailDescriptionText, ViewPager2 detailContentPager,
                                         TabLayout detailContentTabLayout, RecyclerView rvDetailContentActions) {
        // _localFieldCount tells the base class how many observables the subclass will register.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentDetailDescriptionText = contentDetailDescriptionText;
        this.detailContentPager = detailContentPager;
        this.detailContentTabLayout = detailContentTabLayout;
        this.rvDetailContentActions = rvDetailContentActions;
    }

    public DetailViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable DetailViewModel viewModel);
}
