/*
 * Concrete binding for fragment_onboarding_gender. mapBindings fills a ten-slot array with the
 * root ConstraintLayout at 0 and nine views at the slots listed in sViewsWithIds, and the
 * constructor passes those slots to the parent fields with matching casts. With no variables or
 * observed fields, the state reduces to mDirtyFlags: invalidateAll sets it to 1 and requests a
 * rebind, hasPendingBindings reports whether it is nonzero, and executeBindings sets it back to 0.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public class OnboardingGenderActivityBindingImpl extends OnboardingGenderActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots here and the casts in the constructor must agree. For example, gender_clear_btn is
        // slot 5 and is cast to ImageView as the third view argument, after btnHelp at 1 and
        // female_lbl at 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnHelp, 1);
        sViewsWithIds.put(R.id.female_lbl, 2);
        sViewsWithIds.put(R.id.male_lbl, 3);
        sViewsWithIds.put(R.id.gender_input, 4);
        sViewsWithIds.put(R.id.gender_clear_btn, 5);
        sViewsWithIds.put(R.id.none_lbl, 6);
        sViewsWithIds.put(R.id.submit_button, 7);
        sViewsWithIds.put(R.id.submit_button_progress, 8);
        sViewsWithIds.put(R.id.loading_view, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public OnboardingGenderActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten is one root slot plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OnboardingGenderActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag links this binding to root.
        this.rootLayout.setTag(null);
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
    /**
     * This all-ones start value is overwritten by invalidateAll during construction.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
