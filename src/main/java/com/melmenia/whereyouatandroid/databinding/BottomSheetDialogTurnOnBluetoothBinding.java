/*
 * Holds final references to the turn-on-Bluetooth bottom sheet's ImageView and two TextViews. It
 * creates them from R.layout.bottom_sheet_dialog_turn_on_bluetooth, either by inflating the layout
 * or by binding a view already inflated from it. Short overloads add DataBindingUtil's default
 * component and forward to deprecated overloads that call the ViewDataBinding helpers.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class BottomSheetDialogTurnOnBluetoothBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * A subclass supplies the three views found in the inflated tree; each is stored once in a final
   * field, and _localFieldCount goes to the base class for its observed-field tracking.
   */
  protected BottomSheetDialogTurnOnBluetoothBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBluetooth, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBluetooth = ivBluetooth;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomSheetDialogTurnOnBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form inflates under root and, when attachToRoot is true, also adds the
    // result to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogTurnOnBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogTurnOnBluetoothBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_turn_on_bluetooth, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogTurnOnBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogTurnOnBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogTurnOnBluetoothBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_turn_on_bluetooth, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogTurnOnBluetoothBinding bind(@NonNull View view) {
    // Wraps the view with the default component; the deprecated overload's cast assumes the view
    // was inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogTurnOnBluetoothBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BottomSheetDialogTurnOnBluetoothBinding)bind(component, view, R.layout.bottom_sheet_dialog_turn_on_bluetooth);
  }
}
