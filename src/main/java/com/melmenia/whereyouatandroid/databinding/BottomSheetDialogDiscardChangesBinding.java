/*
 * Holds the three TextViews of the discard-changes bottom sheet: a title and discard and cancel
 * buttons. The inflate overloads build the view tree from the bottom_sheet_dialog_discard_changes
 * layout, and bind attaches to a view already inflated from it. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent() on to the deprecated overload that takes one.
 * ViewDataBinding creates the instances and fills these fields through the protected constructor.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class BottomSheetDialogDiscardChangesBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDiscardChanges;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views given by the subclass in the parameter order cancel, discard, title.
   */
  protected BottomSheetDialogDiscardChangesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonDiscardChanges,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonDiscardChanges = buttonDiscardChanges;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomSheetDialogDiscardChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogDiscardChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogDiscardChangesBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_discard_changes, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogDiscardChangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogDiscardChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a view with no parent and no parent layout parameters.
    return ViewDataBinding.<BottomSheetDialogDiscardChangesBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_discard_changes, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogDiscardChangesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogDiscardChangesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, so the result is this binding type.
    return (BottomSheetDialogDiscardChangesBinding)bind(component, view, R.layout.bottom_sheet_dialog_discard_changes);
  }
}
