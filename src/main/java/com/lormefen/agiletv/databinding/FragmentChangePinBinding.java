/*
 * Declares the views and the two bindable variables for a layout with a toolbar, a PIN view, a
 * forgot button and two texts. A subclass supplies the setters, which store the variable and
 * schedule a rebind. Callers reach the views directly through the final fields, and they pass in a
 * ProfileChangePinViewModel and a ChangePinListener before binding runs.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.ChangePinListener;
import com.lormefen.agiletv.presentation.components.PinView;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentChangePinBinding extends ViewDataBinding {
    public final MaterialButton btnPinForgot;
    public final TextView descriptionChangePin;
    public final PinView pinView;
    public final TextView titleChangePin;
    public final Toolbar toolbar;
    /**
     * Read during each binding pass, so assign it through setViewModel to get the dependent views
     * refreshed.
     */
    @Bindable
    protected ProfileChangePinViewModel mViewModel;
    /**
     * Looked up only when the button is clicked, so it can change without refreshing any view.
     */
    @Bindable
    protected ChangePinListener mOnButtonPressedListener;

    /**
     * _localFieldCount is the number of observable slots the subclass registers, and each view
     * argument is stored once in its final field.
     */
    protected FragmentChangePinBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton btnPinForgot, TextView descriptionChangePin, PinView pinView, TextView titleChangePin,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPinForgot = btnPinForgot;
        this.descriptionChangePin = descriptionChangePin;
        this.pinView = pinView;
        this.titleChangePin = titleChangePin;
        this.toolbar = toolbar;
    }

    public ProfileChangePinViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ProfileChangePinViewModel viewModel);

    public ChangePinListener getOnButtonPressedListener() {
        return mOnButtonPressedListener;
    }

    public abstract void setOnButtonPressedListener(ChangePinListener onButtonPressedListener);
}
