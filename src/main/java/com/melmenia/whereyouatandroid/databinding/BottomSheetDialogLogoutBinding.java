/*
 * Holds final references to the views of the logout bottom sheet layout, obtained either by
 * inflating that layout or by binding a view already inflated from it. Each overload without a
 * component argument fills in DataBindingUtil's default component and forwards to a deprecated
 * overload that takes the component explicitly. Those overloads call the ViewDataBinding helpers
 * with R.layout.bottom_sheet_dialog_logout, so every entry point yields a binding for that one
 * layout. A subclass supplies the constructor's view arguments.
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

public abstract class BottomSheetDialogLogoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonLogout;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Stores each view once in a final field, so the references stay fixed for the life of the
   * binding; _localFieldCount goes to the base class, which sizes its observed-field tracking from
   * it.
   */
  protected BottomSheetDialogLogoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonLogout,
      ConstraintLayout layoutTop, View line1, TextView textView, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonLogout = buttonLogout;
    this.layoutTop = layoutTop;
    this.line1 = line1;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @NonNull
  public static BottomSheetDialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogLogoutBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_logout, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached, without layout
    // params taken from any parent.
    return ViewDataBinding.<BottomSheetDialogLogoutBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_logout, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogLogoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogLogoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetDialogLogoutBinding)bind(component, view, R.layout.bottom_sheet_dialog_logout);
  }
}
