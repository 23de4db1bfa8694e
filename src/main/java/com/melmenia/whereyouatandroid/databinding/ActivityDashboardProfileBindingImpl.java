/*
 * Implements the dashboard-profile binding for a layout with no bound expressions or variables. A
 * static table maps view ids to slots in a 23-entry array that mapBindings fills from the root.
 * The private constructor casts each slot into the matching base-class field and wraps the two
 * included sections in their own bindings. mDirtyFlags tracks pending work: construction marks it
 * dirty and requests a rebind, and executeBindings only clears it.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class ActivityDashboardProfileBindingImpl extends ActivityDashboardProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indices into the mapBindings result; for example, R.id.progressBar maps
        // to 22, the last index of the 23-entry array. Slots 0 and 1 have no entry here, yet the
        // constructor reads them as parentLayout and buttonLyt.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_viewing_information, 2);
        sViewsWithIds.put(R.id.layout_action_information, 3);
        sViewsWithIds.put(R.id.cl_photo, 4);
        sViewsWithIds.put(R.id.cl_added_photo, 5);
        sViewsWithIds.put(R.id.gradient_top, 6);
        sViewsWithIds.put(R.id.iv_photo, 7);
        sViewsWithIds.put(R.id.gradient_bottom, 8);
        sViewsWithIds.put(R.id.cl_empty_photo, 9);
        sViewsWithIds.put(R.id.profile_view_picture, 10);
        sViewsWithIds.put(R.id.nav_bar, 11);
        sViewsWithIds.put(R.id.btn_back, 12);
        sViewsWithIds.put(R.id.btn_scan, 13);
        sViewsWithIds.put(R.id.dummy, 14);
        sViewsWithIds.put(R.id.btnChangeImage, 15);
        sViewsWithIds.put(R.id.layout_notifications, 16);
        sViewsWithIds.put(R.id.iv_notif, 17);
        sViewsWithIds.put(R.id.tv_logout, 18);
        sViewsWithIds.put(R.id.bottom_lyt, 19);
        sViewsWithIds.put(R.id.tv_version, 20);
        sViewsWithIds.put(R.id.tv_terms_info, 21);
        sViewsWithIds.put(R.id.progressBar, 22);
    }

    public ActivityDashboardProfileBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array size, one more than the highest slot, 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields; slots 3 and 2 hold the included layouts' root views, and each
        // is wrapped by its own binding's bind, giving null when the slot is empty.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[7]
            , bindings[3] != null ? com.melmenia.whereyouatandroid.databinding.LayoutActionUserInformationBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , bindings[2] != null ? com.melmenia.whereyouatandroid.databinding.LayoutViewingUserInformationBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon) bindings[10]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            );
        // Clears the tags on the two views that were mapped without an id entry, slots 1 and 0.
        this.buttonLyt.setTag(null);
        this.parentLayout.setTag(null);
        // Records this binding on the root so the root view can later be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks a rebind as pending, which hasPendingBindings reports until
                // executeBindings runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, stores nothing and reports the variable as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, running the bindings only resets the dirty bits.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
