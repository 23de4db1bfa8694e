/*
 * Fills the remove friend binding from an inflated tree. mapBindings walks the tree once into a
 * ten-entry array, with the root in slot 0 and each id from sViewsWithIds at its mapped slot. The
 * private constructor passes the slots to the base class in its field order, clears the root's
 * tag, stores this binding on the root and marks the binding dirty. The binding has no variables
 * and observes no fields, so executeBindings only clears the flags that invalidateAll sets.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class BottomSheetDialogRemoveFriendBindingImpl extends BottomSheetDialogRemoveFriendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Nine ids take slots 1 to 9; with the root in slot 0, mapBindings is asked for 10
        // entries.
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.ci_profile_picture, 2);
        sViewsWithIds.put(R.id.tv_user_full_name, 3);
        sViewsWithIds.put(R.id.tv_user_name, 4);
        sViewsWithIds.put(R.id.line_2, 5);
        sViewsWithIds.put(R.id.button_show, 6);
        sViewsWithIds.put(R.id.line_3, 7);
        sViewsWithIds.put(R.id.button_remove, 8);
        sViewsWithIds.put(R.id.button_cancel, 9);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public BottomSheetDialogRemoveFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A listed id that is absent from the inflated tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BottomSheetDialogRemoveFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the base class's field order: buttonCancel takes slot 9
        // (button_cancel), buttonRemove takes slot 8 and tvUserName takes slot 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The cast fails if the root of the layout is not a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind of the same view can return it.
        setRootTag(root);
        // The field initializer has set every flag bit; this narrows the flags to 0x1 and
        // schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists, so nothing is stored and true comes back for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there is nothing to observe, so no change triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression is evaluated, so a rebind just resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
