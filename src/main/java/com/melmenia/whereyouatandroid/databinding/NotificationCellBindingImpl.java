/*
 * Concrete binding for notification_cell. Its constructor maps the inflated tree into a seven-slot
 * array, hands slots 1 to 6 to the parent's view fields, and keeps slot 0 as the root
 * RelativeLayout. It binds no variables or observable fields, so the dirty-flag methods only track
 * whether a rebind was requested, and executeBindings just clears the flag.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class NotificationCellBindingImpl extends NotificationCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. mapBindings uses this map to place
        // views found by id, and the constructor reads the slots back with matching casts, so
        // changing a number here needs the same change there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_lyt, 1);
        sViewsWithIds.put(R.id.icon_img, 2);
        sViewsWithIds.put(R.id.title_lbl, 3);
        sViewsWithIds.put(R.id.data_switch, 4);
        sViewsWithIds.put(R.id.saving_bar, 5);
        sViewsWithIds.put(R.id.desc_lbl, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public NotificationCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the array length: slot 0 plus the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NotificationCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags already holds all ones here;
        // invalidateAll replaces it with 1 and schedules the first rebind.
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
