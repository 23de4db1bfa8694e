/*
 * Concrete binding for floor_selector. The public constructor has mapBindings collect the tree's
 * views into an array indexed by sViewsWithIds. The private constructor then casts those slots
 * into the parent's fields. The layout has no variables or observed fields, so setVariable and
 * onFieldChange change nothing, and executeBindings only clears the dirty flag. invalidateAll
 * marks the binding dirty and requests a rebind; hasPendingBindings reports whether that pass is
 * still to run. mDirtyFlags is the only state and is accessed under the object's lock.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melmenia.whereyouatandroid.R;

public class FloorSelectorBindingImpl extends FloorSelectorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is not listed; the
        // constructor reads it as the root sheet.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resize_indicator, 1);
        sViewsWithIds.put(R.id.select_floor, 2);
        sViewsWithIds.put(R.id.sheet_venue_name, 3);
        sViewsWithIds.put(R.id.sheet_venue_address, 4);
        sViewsWithIds.put(R.id.floor_selector_recycler, 5);
    }

    public FloorSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root at slot 0 plus the five ids mapped to slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FloorSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the sheet's tag; setRootTag then marks root as bound to this object.
        this.floorSelectorSheet.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and requests a rebind, so one executeBindings pass is pending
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
