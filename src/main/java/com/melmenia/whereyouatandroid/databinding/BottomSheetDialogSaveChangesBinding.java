/*
 * Holds typed handles to the seven id'd views of the save changes bottom sheet, with static
 * factories to inflate that layout or to attach to a view already inflated from it. Overloads
 * without a component argument forward to their counterparts with DataBindingUtil's default
 * component. Those counterparts pass the bottom_sheet_dialog_save_changes layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The constructor stores each view once,
 * and a subclass supplies the views.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class BottomSheetDialogSaveChangesBinding extends ViewDataBinding {
  /**
   * buttonCancel, buttonNegative and buttonPositive are TextViews, so click listeners go on the
   * text views directly.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonNegative;

  @NonNull
  public final TextView buttonPositive;

  @NonNull
  public final ConstraintLayout layoutTop;

  /**
   * line1 and line2 are plain Views, so only View methods are available without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view parameters follow the field declaration order and are stored unchanged.
   */
  protected BottomSheetDialogSaveChangesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonNegative, TextView buttonPositive,
      ConstraintLayout layoutTop, View line1, View line2, TextView tvTitle) {
    // The superclass constructor runs before any field is assigned, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.layoutTop = layoutTop;
    this.line1 = line1;
    this.line2 = line2;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomSheetDialogSaveChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogSaveChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<BottomSheetDialogSaveChangesBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_save_changes, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogSaveChangesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates through the two-argument form, with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogSaveChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters on the layout's root are not resolved against a
    // container.
    return ViewDataBinding.<BottomSheetDialogSaveChangesBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_save_changes, null, false, component);
  }

  public static BottomSheetDialogSaveChangesBinding bind(@NonNull View view) {
    // The view should be the root of an inflated bottom_sheet_dialog_save_changes layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetDialogSaveChangesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning this layout's binding type for that layout id.
    return (BottomSheetDialogSaveChangesBinding)bind(component, view, R.layout.bottom_sheet_dialog_save_changes);
  }
}
