/*
 * Declares the views of a settings screen: a container, a settings list, a toolbar and a version
 * text. It also holds a SettingsViewModel field that a subclass binds through the abstract
 * setViewModel.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.SettingsViewModel;

public abstract class  FragmentSettingsBinding extends ViewDataBinding {
    @Bindable
    protected SettingsViewModel mViewModel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clMainHome;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvHomeListSetting;
    @NonNull
    public final androidx.appcompat.widget.Toolbar settingsToolbar;
    @NonNull
    public final android.widget.TextView textVersionApp;
    /**
     * Each view reference is assigned once here and, being final, never replaced.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clMainHome
        , androidx.recyclerview.widget.RecyclerView rvHomeListSetting
        , androidx.appcompat.widget.Toolbar settingsToolbar
        , android.widget.TextView textVersionApp
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clMainHome = clMainHome;
        this.rvHomeListSetting = rvHomeListSetting;
        this.settingsToolbar = settingsToolbar;
        this.textVersionApp = textVersionApp;
    }

    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.profile.viewmodel.SettingsViewModel ViewModel);
}
