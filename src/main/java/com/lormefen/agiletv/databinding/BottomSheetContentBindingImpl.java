/*
 * Renders a DialogConfig into the bottom sheet. The title and description texts are set on two
 * TextViews and each is shown only when its text is non-null and non-empty, while showPeek drives
 * the peek image. setDialogConfig marks bit 0x1 and a full refresh marks 0x2, and executeBindings
 * runs its updates when either bit is set (mask 0x3). Bits 0x4, 0x8, 0x10 and 0x20 are added only
 * to the local copy to choose which emptiness checks run.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BottomSheetContentBindingImpl extends BottomSheetContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline, scroll view and recycler view have no bound expression, so they are found
        // by id into slots 4 to 6.
        sViewsWithIds.put(com.lormefen.agiletv.R.id.topGuideline, 4);
        sViewsWithIds.put(com.lormefen.agiletv.R.id.bottom_sheet_nested_scroll_view, 5);
        sViewsWithIds.put(com.lormefen.agiletv.R.id.bottom_sheet_recycler_view, 6);
    }
    private long mDirtyFlags = -1L;

    public BottomSheetContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are needed: the root, the tagged peek, title and subtitle (1 to 3) and the
        // three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields, DialogConfig is not observed, so changes inside an existing
        // config appear only after setDialogConfig is called again or the binding is invalidated.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        // These four views were located through their tags, so the tags are cleared once mapping
        // is done.
        this.bottomSheetLayout.setTag(null);
        this.bottomSheetSubtitle.setTag(null);
        this.bottomSheetTitle.setTag(null);
        this.peekView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside mask 0x3, so a full refresh runs every update in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the only accepted variable id; any other id returns false.
        if (19 == variableId) {
            setDialogConfig((com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogConfig(@Nullable com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig DialogConfig) {
        // Setting bit 0x1 alone is enough, since every update in executeBindings is gated on 0x3.
        this.mDialogConfig = DialogConfig;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock so changes made during the pass schedule
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig dialogConfig = mDialogConfig;
        java.lang.String dialogConfigDescriptionString = null;
        java.lang.String dialogConfigTitle = null;
        boolean dialogConfigDescriptionJavaLangObjectNull = false;
        boolean dialogConfigTitleJavaLangObjectNull = false;
        boolean dialogConfigDescriptionEmpty = false;
        boolean bodyTextVisibilityDialogConfigDescriptionNotEmpty = false;
        boolean dialogConfigTitleEmpty = false;
        boolean titleTextVisibilityDialogConfigTitleNotEmpty = false;
        boolean dialogConfigShowPeek = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null config, both strings stay null and showPeek stays false, so the
                // title, subtitle and peek image all end up hidden.
                if (dialogConfig != null) {
                    // read dialogConfig.showPeek
                    dialogConfigShowPeek = dialogConfig.getShowPeek();
                    // read dialogConfig.description
                    dialogConfigDescriptionString = dialogConfig.getDescription();
                    // read dialogConfig.title
                    dialogConfigTitle = dialogConfig.getTitle();
                }


                // read dialogConfig.description != null
                dialogConfigDescriptionJavaLangObjectNull = (dialogConfigDescriptionString) != (null);
                // read dialogConfig.title != null
                dialogConfigTitleJavaLangObjectNull = (dialogConfigTitle) != (null);

            // The branch bits go into the local copy only. 0x20 (description present) or 0x10
            // (absent) decides whether the isEmpty check below runs.
            if((dirtyFlags & 0x3L) != 0) {
                if(dialogConfigDescriptionJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Likewise, 0x8 marks a present title and 0x4 an absent one.
            if((dirtyFlags & 0x3L) != 0) {
                if(dialogConfigTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Example: description "" is non-null, so 0x20 is set, isEmpty is true and the subtitle
        // visibility becomes false.
        if ((dirtyFlags & 0x20L) != 0) {

                if (dialogConfigDescriptionString != null) {
                    // read dialogConfig.description.empty
                    dialogConfigDescriptionEmpty = dialogConfigDescriptionString.isEmpty();
                }


                // read !dialogConfig.description.empty
                bodyTextVisibilityDialogConfigDescriptionNotEmpty = !dialogConfigDescriptionEmpty;
        }
        // Example: title "Hi" sets 0x8, isEmpty is false, so the title visibility becomes true.
        if ((dirtyFlags & 0x8L) != 0) {

                if (dialogConfigTitle != null) {
                    // read dialogConfig.title.empty
                    dialogConfigTitleEmpty = dialogConfigTitle.isEmpty();
                }


                // read !dialogConfig.title.empty
                titleTextVisibilityDialogConfigTitleNotEmpty = !dialogConfigTitleEmpty;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // visible only when the text is present and not empty
                bodyTextVisibilityDialogConfigDescriptionNotEmpty = ((dialogConfigDescriptionJavaLangObjectNull) ? (bodyTextVisibilityDialogConfigDescriptionNotEmpty) : (false));
                // A null title sets only 0x4, so the ternary falls to false regardless of the
                // skipped emptiness check.
                titleTextVisibilityDialogConfigTitleNotEmpty = ((dialogConfigTitleJavaLangObjectNull) ? (titleTextVisibilityDialogConfigTitleNotEmpty) : (false));
        }
        // Text is set even when a view is being hidden, so a hidden view never keeps text from an
        // earlier config.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomSheetSubtitle, dialogConfigDescriptionString);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.bottomSheetSubtitle, bodyTextVisibilityDialogConfigDescriptionNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomSheetTitle, dialogConfigTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.bottomSheetTitle, titleTextVisibilityDialogConfigTitleNotEmpty);
            // The peek image follows showPeek directly, with no null or empty check.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.peekView, dialogConfigShowPeek);
        }
    }
}
