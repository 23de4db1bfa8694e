/*
 * Concrete binding for activity_show_new_profile, with no variables and no observed fields. The
 * public constructor lets mapBindings fill a seven-slot array: slot 0 is the root and slots 1–6
 * come from sViewsWithIds. The private constructor casts those slots into the six base-class
 * fields. mDirtyFlags, read and written under synchronized(this), is the only mutable state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings tests it.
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

public class ActivityShowNewProfileBindingImpl extends ActivityShowNewProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The private constructor's casts rely on these slots. For example, iv_user_photo at 1
        // becomes ivUserPhoto, and btn_send_request at 5 becomes btnSendRequest.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_photo, 1);
        sViewsWithIds.put(R.id.btn_cancel, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_user_name, 4);
        sViewsWithIds.put(R.id.btn_send_request, 5);
        sViewsWithIds.put(R.id.button_progress, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityShowNewProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is slot 0 for the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityShowNewProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: btnCancel
        // comes first but is read from slot 2. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root tag that mapBindings read, then records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 1 and requests a rebind, so a rebind is
        // pending until executeBindings runs.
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
            // Any non-zero flag means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, resetting the flag completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
