/*
 * Maps the activity_notifications layout into an eight-slot array and hands seven of the slots to
 * the base class, keeping slot 0, the root ConstraintLayout, as a private field. The layout has no
 * variables or observable fields, so setVariable, onFieldChange and executeBindings do no view
 * work. They only drive the dirty flag that hasPendingBindings reads.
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

public class ActivityNotificationsBindingImpl extends ActivityNotificationsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_nav_bar, 1);
        sViewsWithIds.put(R.id.permission_lyt, 2);
        sViewsWithIds.put(R.id.hide_btn, 3);
        sViewsWithIds.put(R.id.settings_btn, 4);
        sViewsWithIds.put(R.id.essential_lyt, 5);
        sViewsWithIds.put(R.id.marketing_lyt, 6);
        // Each id gets a fixed slot from 1 to 7, and slot 0 is left for the root, which gives the
        // array size 8 used below.
        sViewsWithIds.put(R.id.promotions_lyt, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pick slots by the numbers above rather than in order, e.g. essentialLyt comes
        // from slot 5 and lytNavBar from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every field and the root tag are
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the whole binding as stale; one bit covers the layout because no variable
                // has a flag of its own.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
