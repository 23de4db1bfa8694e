/*
 * Wires the contact friend item layout's root LinearLayout and five tagged views into the binding
 * base class; no variables are bound. The constructor maps the tree into a 6-slot array, passes
 * the views up, tags the root and requests a first bind. The dirty flag, shared by invalidateAll,
 * hasPendingBindings and executeBindings and locked on this object in each, then records whether
 * that bind has run.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class ContactFriendItemBindingImpl extends ContactFriendItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow this order: the ConstraintLayout, the CustomProfilePictureIcon, then
        // three TextViews; slot 0 is the root.
        sViewsWithIds.put(R.id.cl_title, 1);
        sViewsWithIds.put(R.id.friend_item_profile_view_picture, 2);
        sViewsWithIds.put(R.id.friend_item_name, 3);
        sViewsWithIds.put(R.id.friend_item_subtitle, 4);
        sViewsWithIds.put(R.id.tv_status, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContactFriendItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ContactFriendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match those slots; the base constructor takes them as 1, 3, 2, 4, 5, so
        // the picture icon in slot 2 is the third argument.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later instead of running it here, so the
        // flag set just above stays nonzero until that pass.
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
