/*
 * Fills the meeting point info binding from an inflated tree. mapBindings places the root in slot
 * 0 of a sixteen-entry array and places each view listed in sViewsWithIds at its mapped slot. The
 * private constructor reorders those slots into the base class's field order, tags the root and
 * marks the binding dirty. The binding has no variables and observes no fields. invalidateAll sets
 * mDirtyFlags and schedules a rebind, hasPendingBindings reads the flags, and executeBindings only
 * clears them.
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

public class BottomSheetDialogMeetingPointInfoBindingImpl extends BottomSheetDialogMeetingPointInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 15 follow the order listed here; with the root in slot 0 the array needs 15 +
        // 1 = 16 entries.
        sViewsWithIds.put(R.id.iv_resize_indicator, 1);
        sViewsWithIds.put(R.id.profile_view_picture, 2);
        sViewsWithIds.put(R.id.tv_point_creator, 3);
        sViewsWithIds.put(R.id.tv_point_date, 4);
        sViewsWithIds.put(R.id.title_list, 5);
        sViewsWithIds.put(R.id.view_line, 6);
        sViewsWithIds.put(R.id.friends_recycler, 7);
        sViewsWithIds.put(R.id.iv_remove_point, 8);
        sViewsWithIds.put(R.id.status_lyt, 9);
        sViewsWithIds.put(R.id.acceptButton, 10);
        sViewsWithIds.put(R.id.accept_icon, 11);
        sViewsWithIds.put(R.id.accept_lbl, 12);
        sViewsWithIds.put(R.id.declineButton, 13);
        sViewsWithIds.put(R.id.decline_icon, 14);
        sViewsWithIds.put(R.id.decline_lbl, 15);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public BottomSheetDialogMeetingPointInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and stores each view whose id is in sViewsWithIds at its
        // mapped index. A listed id that is absent from the tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BottomSheetDialogMeetingPointInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class's field order: acceptButton takes slot 10
        // (R.id.acceptButton), ivResizeIndicator takes slot 1 and viewLine takes slot 6.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[6]
            );
        // The cast fails if the root of the layout is not a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after the field initializer has set every flag bit; it replaces them with 0x1 and
        // requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables; any nonzero value means a
                // rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true comes back for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to views, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
