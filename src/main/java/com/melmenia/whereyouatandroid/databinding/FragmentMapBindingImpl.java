/*
 * Fills the fragment_map binding from an inflated view tree and tracks whether a rebind is
 * pending. The public constructor has mapBindings walk the tree and collect views into a 20-slot
 * array, using sViewsWithIds to place the views found by resource id at fixed slots. The private
 * constructor then casts each slot into the matching field of the parent class. No expressions or
 * variables are bound, so the dirty flag only records that a pass was requested, and
 * executeBindings just clears it.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class FragmentMapBindingImpl extends FragmentMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no include table, the included layouts in slots 2 and 3 are collected as plain
        // views and turned into their own bindings inside the private constructor.
        sIncludes = null;
        // Each value is the slot index that the private constructor reads back, for example
        // map_view at 4 and guideline_meeting_point at 19. Slots 0, 1 and 3 are absent from this
        // table, so mapBindings fills them from the tags on those views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutPermission, 2);
        sViewsWithIds.put(R.id.map_view, 4);
        sViewsWithIds.put(R.id.mapLoadingView, 5);
        sViewsWithIds.put(R.id.header_lyt, 6);
        sViewsWithIds.put(R.id.profile_button_container, 7);
        sViewsWithIds.put(R.id.profile_button, 8);
        sViewsWithIds.put(R.id.tv_beta, 9);
        sViewsWithIds.put(R.id.onlineButton, 10);
        sViewsWithIds.put(R.id.myLocationFab, 11);
        sViewsWithIds.put(R.id.ntes_btn, 12);
        sViewsWithIds.put(R.id.point_btn, 13);
        sViewsWithIds.put(R.id.ping_btn, 14);
        sViewsWithIds.put(R.id.location_btn, 15);
        sViewsWithIds.put(R.id.loading_map_progress, 16);
        sViewsWithIds.put(R.id.meeting_point_layout, 17);
        sViewsWithIds.put(R.id.set_point_button, 18);
        sViewsWithIds.put(R.id.guideline_meeting_point, 19);
    }
    // views
    @Nullable
    private final com.melmenia.whereyouatandroid.databinding.LayoutVenueBadgeBinding mboundView1;

    public FragmentMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array length, one more than the highest slot index (19) read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root layout sits at slot 0 and becomes layoutRoot. Slot 1 becomes venueBadgeRoot.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (bindings[2] != null) ? com.melmenia.whereyouatandroid.databinding.LayoutAccessPermissionBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[16]
            , (android.widget.ImageButton) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.mapbox.mapboxsdk.maps.MapView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[13]
            , (com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Removes the tag that mapBindings used to find this view, so the tag does not stay on the
        // view after binding.
        this.layoutRoot.setTag(null);
        // Slot 3 holds the root of another included layout. Its binding is kept only in this
        // private field and is null when the slot is empty.
        this.mboundView1 = (bindings[3] != null) ? com.melmenia.whereyouatandroid.databinding.LayoutVenueBadgeBinding.bind((android.view.View) bindings[3]) : null;
        this.venueBadgeRoot.setTag(null);
        // Storing this binding on the root view lets a later bind call on the same view find it
        // again.
        setRootTag(root);
        // Marks a pass as pending straight away, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag value this class sets; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings to run later rather than running it right now.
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
        // No variable is stored, and the method reports true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (the local field count is 0), so there is never a
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag ends the pending state; there are no view updates to apply.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
