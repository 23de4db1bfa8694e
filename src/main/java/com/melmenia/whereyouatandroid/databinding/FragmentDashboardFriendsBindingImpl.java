/*
 * Concrete binding for fragment_dashboard_friends. The public constructor has mapBindings walk the
 * view tree and fill a 14-slot array using the indices in sViewsWithIds. The private constructor
 * casts each slot into the parent's fields and keeps the two ConstraintLayouts in slots 0 and 1
 * for itself. The layout has no variables or observed fields, so a bind pass only clears
 * mDirtyFlags. invalidateAll sets the flag and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, all under the object's lock.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melmenia.whereyouatandroid.R;

public class FragmentDashboardFriendsBindingImpl extends FragmentDashboardFriendsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 are absent here; the constructor reads both as ConstraintLayouts and keeps
        // them in mboundView0 and mboundView1. The mapped ids fill slots 2 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_empty_friends, 2);
        sViewsWithIds.put(R.id.cl_empty_friends_requests, 3);
        sViewsWithIds.put(R.id.profilePicture, 4);
        sViewsWithIds.put(R.id.header_lbl, 5);
        sViewsWithIds.put(R.id.et_search, 6);
        sViewsWithIds.put(R.id.button_scan, 7);
        sViewsWithIds.put(R.id.view_to_search, 8);
        sViewsWithIds.put(R.id.cl_tabs, 9);
        sViewsWithIds.put(R.id.btn_friends, 10);
        sViewsWithIds.put(R.id.btn_friends_requests, 11);
        sViewsWithIds.put(R.id.friends_recycler, 12);
        sViewsWithIds.put(R.id.friends_requests_recycler, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FragmentDashboardFriendsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slots 0 and 1 plus the twelve ids mapped to slots 2 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardFriendsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched by slot, not id. For example, btnFriends is slot 10 while the
        // search field is slot 6.
        super(bindingComponent, root, 0
            , (com.melmenia.whereyouatandroid.views.TabButton) bindings[10]
            , (com.melmenia.whereyouatandroid.views.TabButton) bindings[11]
            , (android.widget.ImageView) bindings[7]
            ,  bindings[2] != null ? com.melmenia.whereyouatandroid.databinding.LayoutMessageEmptyFriendsBinding.bind((android.view.View) bindings[2]) : null
            ,  bindings[3] != null ? com.melmenia.whereyouatandroid.databinding.LayoutMessageEmptyFriendsRequestsBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon) bindings[4]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on both containers; setRootTag then marks root as bound to this object.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and requests a rebind, so one executeBindings pass is pending
        // after construction.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and ignores the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change here ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
