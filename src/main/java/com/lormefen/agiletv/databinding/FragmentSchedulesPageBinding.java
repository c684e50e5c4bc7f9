/*
 * Holds the single RecyclerView of the schedules page for a subclass to supply; it declares no
 * variables, so the binding only exposes that view.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class  FragmentSchedulesPageBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEventsList;
    protected FragmentSchedulesPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvEventsList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvEventsList = rvEventsList;
    }

}
