/*
 * Connects the login screen's views to a LoginViewModel. The view model's loading LiveData decides
 * whether the loading animation or the submit button is shown, three click callbacks forward taps
 * to the view model, and the same view model is handed to the included mail and password layouts.
 * Each change is recorded as a bit in mDirtyFlags: 0x1 for the loading value, 0x2, 0x4 and 0x8 for
 * the included layouts, 0x20 for the view model and 0x40 for a full refresh. The setters then call
 * requestRebind, and executeBindings later takes and clears those bits and updates only the views
 * whose mask matches.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.domain.model.enums.LoginBrowserRedirection;
import com.lormefen.agiletv.presentation.common.BindingAdapter;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array size of 14 is the number of binding slots. The root (index 0) includes the
        // loading-balls layout in slot 8, and the LinearLayout at index 1 includes the mail and
        // password layouts in slots 6 and 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_loading_balls"},
            new int[] {8},
            new int[] {com.lormefen.agiletv.R.layout.layout_loading_balls});
        sIncludes.setIncludes(1, 
            new String[] {"layout_mail_login", "layout_password_login"},
            new int[] {6, 7},
            new int[] {com.lormefen.agiletv.R.layout.layout_mail_login,
                com.lormefen.agiletv.R.layout.layout_password_login});
        // Views that have no bound expression but still need a reference are found by id and
        // placed in slots 9 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lormefen.agiletv.R.id.scrollViewContainer, 9);
        sViewsWithIds.put(com.lormefen.agiletv.R.id.login_app_logo_image, 10);
        sViewsWithIds.put(com.lormefen.agiletv.R.id.login_title_text, 11);
        sViewsWithIds.put(com.lormefen.agiletv.R.id.login_recover_password_input, 12);
        sViewsWithIds.put(com.lormefen.agiletv.R.id.webview, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback108;
    private final View.OnClickListener mCallback107;
    private final View.OnClickListener mCallback109;
    /**
     * Starts as -1, meaning every bit is set, until invalidateAll in the constructor replaces it
     * with the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills a 14-slot array, which the private constructor
     * then casts slot by slot into the typed fields.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 covers the loading LiveData and the three included bindings,
        // matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (com.lormefen.agiletv.databinding.LayoutMailLoginBinding) bindings[6]
            , (com.lormefen.agiletv.databinding.LayoutPasswordLoginBinding) bindings[7]
            , (com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (com.lormefen.agiletv.presentation.components.CustomCheckbox) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[9]
            , (android.webkit.WebView) bindings[13]
            );
        // Registering the included bindings lets their changes come back through onFieldChange and
        // mark this binding dirty.
        setContainedBinding(this.clMailLoginUser);
        setContainedBinding(this.clPasswordLoginUser);
        setContainedBinding(this.loadingView);
        // Clearing the tags that mapBindings used to locate views leaves the views' tags free
        // again.
        this.loginAccessSubmit.setTag(null);
        this.loginFirstAccessInput.setTag(null);
        this.loginRememberMeInput.setTag(null);
        this.loginRememberMeText.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback108 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback107 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback109 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        // Runs last, so the first binding pass sees fully built fields and callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x40 is set, and it passes every mask used in executeBindings (0x40 & 0x61,
                // 0x40 & 0x40 and 0x40 & 0x60 are all nonzero), so a full pass runs.
                mDirtyFlags = 0x40L;
        }
        // The included bindings keep their own dirty state, so they must be invalidated
        // separately.
        clMailLoginUser.invalidateAll();
        clPasswordLoginUser.invalidateAll();
        loadingView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding or any included binding still has dirty bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clMailLoginUser.hasPendingBindings()) {
            return true;
        }
        if (clPasswordLoginUser.hasPendingBindings()) {
            return true;
        }
        if (loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 53 and 108 are accepted. Any other id returns false so the caller knows it was
        // not handled.
        if (53 == variableId) {
            setOnHasFocusListener((com.lormefen.agiletv.presentation.common.OnHasFocusListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnHasFocusListener(@Nullable com.lormefen.agiletv.presentation.common.OnHasFocusListener OnHasFocusListener) {
    }
    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel ViewModel) {
        // Bit 0x20 falls inside both 0x61 (recompute loading) and 0x60 (push the view model to the
        // includes). notifyPropertyChanged(108) tells observers of the bindable property.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 1 to 3 belong to the included bindings and case 0 to the loading LiveData
        // registered in executeBindings. Unknown slots return false, so nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeClMailLoginUser((com.lormefen.agiletv.databinding.LayoutMailLoginBinding) object, fieldId);
            case 2 :
                return onChangeClPasswordLoginUser((com.lormefen.agiletv.databinding.LayoutPasswordLoginBinding) object, fieldId);
            case 3 :
                return onChangeLoadingView((com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change. Bit 0x1 lies inside 0x61, so the next pass refreshes both
     * loading-dependent visibilities.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x2, 0x4 and 0x8 fall outside the three masks tested in executeBindings. They only
     * cause a rebind, and the include's own pass runs through executeBindingsOn.
     */
    private boolean onChangeClMailLoginUser(com.lormefen.agiletv.databinding.LayoutMailLoginBinding ClMailLoginUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClPasswordLoginUser(com.lormefen.agiletv.databinding.LayoutPasswordLoginBinding ClPasswordLoginUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingView(com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding LoadingView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelLoadingGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel viewModel = mViewModel;
        boolean viewModelLoadingBooleanTrueViewModelLoadingBooleanFalseBooleanTrue = false;
        boolean viewModelLoadingBooleanFalse = false;

        if ((dirtyFlags & 0x61L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Slot 0 is re-registered against whatever loading LiveData the current view model
                // supplies, so setting a new view model moves observation to its LiveData.
                updateLiveDataRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }


                // read viewModel.loading.getValue() ? true : false
                viewModelLoadingBooleanTrueViewModelLoadingBooleanFalseBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                // read !viewModelLoadingBooleanTrueViewModelLoadingBooleanFalseBooleanTrue
                viewModelLoadingBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(!viewModelLoadingBooleanTrueViewModelLoadingBooleanFalseBooleanTrue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

                BindingAdapter.changeVisibility(this.loadingView.getRoot(), viewModelLoadingBooleanTrueViewModelLoadingBooleanFalseBooleanTrue);
                BindingAdapter.changeVisibility(this.loginAccessSubmit, viewModelLoadingBooleanFalse);
        }
        // Listeners and checkbox styling do not depend on the view model, so they are applied only
        // on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            this.loginAccessSubmit.setOnClickListener(mCallback108);
            this.loginFirstAccessInput.setOnClickListener(mCallback109);
            this.loginRememberMeInput.setBookTypeface(true);
            this.loginRememberMeInput.setSecondaryColor(true);
            this.loginRememberMeText.setOnClickListener(mCallback107);
        }
        // Runs when the view model changes (0x20) or on a full refresh (0x40), keeping both
        // included layouts on the same view model as this screen.
        if ((dirtyFlags & 0x60L) != 0) {

            this.clMailLoginUser.setViewModel(viewModel);
            this.clPasswordLoginUser.setViewModel(viewModel);
        }
        // Pending work in the included layouts runs after this layout's own views are updated.
        executeBindingsOn(clMailLoginUser);
        executeBindingsOn(clPasswordLoginUser);
        executeBindingsOn(loadingView);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel viewModel = mViewModel;



        // Source 2 is the submit button, source 1 the remember-me text and source 3 the
        // first-access button. Each case does nothing while no view model is set.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_1) {
                    if (loginRememberMeInput != null) {

                            loginRememberMeInput.getCheckedValue();
                            // Sends the checkbox's current state to initSession, so the
                            // remember-me choice takes effect only at submit time.
                            viewModel.initSession(loginRememberMeInput.getCheckedValue());
                    }
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_5 = (viewModel) != (null);



                if (viewModelJavaLangObjectNull_5) {



                    // A tap on the remember-me text opens the password-recovery section.
                    viewModel.openSection(LoginBrowserRedirection.PASSWORD_RECOVERY);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull_6 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_6) {




                    // The first-access button opens the registration section.
                    viewModel.openSection(LoginBrowserRedirection.REGISTRATION);
                }
                break;
            }
        }
    }
}
