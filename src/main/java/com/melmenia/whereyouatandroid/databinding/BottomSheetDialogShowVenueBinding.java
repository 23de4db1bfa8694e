/*
 * Holds final references to the four TextViews of the show-venue bottom sheet, obtained by
 * inflating R.layout.bottom_sheet_dialog_show_venue or by binding an existing view from that
 * layout. Overloads without a component pass DataBindingUtil's default component on to deprecated
 * overloads that take it explicitly. Only those deprecated overloads call the ViewDataBinding
 * helpers.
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

public abstract class BottomSheetDialogShowVenueBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonShow;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  /**
   * Views arrive from a subclass that looked them up in the inflated tree; each is assigned once
   * to a final field.
   */
  protected BottomSheetDialogShowVenueBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonShow, TextView tvAddress,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonShow = buttonShow;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
  }

  @NonNull
  public static BottomSheetDialogShowVenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogShowVenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogShowVenueBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_show_venue, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogShowVenueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogShowVenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is unattached and has
    // no parent-derived layout params.
    return ViewDataBinding.<BottomSheetDialogShowVenueBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_show_venue, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogShowVenueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogShowVenueBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands the view and this layout id to the base class's bind; the cast assumes the view came
    // from this layout, so the binding found for it is of this type.
    return (BottomSheetDialogShowVenueBinding)bind(component, view, R.layout.bottom_sheet_dialog_show_venue);
  }
}
