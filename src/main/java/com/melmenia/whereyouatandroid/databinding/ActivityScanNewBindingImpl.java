/*
 * Connects an inflated activity_scan_new hierarchy to ActivityScanNewBinding. mapBindings fills
 * seven slots from the id table, and the constructor casts them into the base fields, with slot 0,
 * the root, becoming clParentConteiner. No expressions are bound, so the remaining methods keep
 * only a pending-rebind flag, set on invalidation and cleared in executeBindings.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class ActivityScanNewBindingImpl extends ActivityScanNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_surface_view, 1);
        sViewsWithIds.put(R.id.buttonBack, 2);
        sViewsWithIds.put(R.id.buttonMyCodes, 3);
        sViewsWithIds.put(R.id.container_permission_message, 4);
        sViewsWithIds.put(R.id.button_settings, 5);
        // progressBar takes slot 6, the highest, which together with the root at slot 0 gives the
        // seven slots requested below.
        sViewsWithIds.put(R.id.progressBar, 6);
    }

    public ActivityScanNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityScanNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.view.SurfaceView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            );
        // The root's tag is cleared through the base field because this class keeps no separate
        // root reference.
        this.clParentConteiner.setTag(null);
        setRootTag(root);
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
        // There are no variables, so the id is ignored and true comes back for every call.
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
            // No view updates follow: with no expressions, running the bindings only marks them
            // done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
