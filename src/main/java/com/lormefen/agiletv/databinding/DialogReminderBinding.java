/*
 * Declares the base binding for a reminder dialog layout. It holds six views passed in by a
 * concrete subclass and a bindable ReminderDialogViewModel. getViewModel reads that view model,
 * and the subclass's setViewModel must supply it.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

public abstract class DialogReminderBinding extends ViewDataBinding {

    // views
    public final MaterialButton eventCancel;
    public final MaterialButton eventPlayNow;
    public final FlexboxLayout reminderActions;
    public final TextView reminderDescription;
    public final ImageView reminderImage;
    public final TextView reminderTitle;
    // variables
    @Bindable
    protected ReminderDialogViewModel mViewModel;

    /**
     * Only stores views the subclass has already located. _localFieldCount goes straight to
     * ViewDataBinding as the number of observable slots.
     */
    protected DialogReminderBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton eventCancel, MaterialButton eventPlayNow, FlexboxLayout reminderActions, TextView reminderDescription, ImageView reminderImage, TextView reminderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventCancel = eventCancel;
        this.eventPlayNow = eventPlayNow;
        this.reminderActions = reminderActions;
        this.reminderDescription = reminderDescription;
        this.reminderImage = reminderImage;
        this.reminderTitle = reminderTitle;
    }

    public ReminderDialogViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Left to the concrete subclass, which must write mViewModel for getViewModel to return the
     * new value.
     */
    public abstract void setViewModel(@Nullable ReminderDialogViewModel ViewModel);
}
