/*
 * Holds final references to the send-ping bottom sheet's views, including a
 * CustomProfilePictureIcon and a ProgressBar. They are obtained by inflating
 * R.layout.bottom_sheet_dialog_send_ping or by binding a view already inflated from it. The
 * overloads without a component argument fill in DataBindingUtil's default component and forward
 * to the deprecated ones, which call the ViewDataBinding helpers, so every entry point yields a
 * binding for this one layout.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class BottomSheetDialogSendPingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final CustomProfilePictureIcon icUsersImage;

  @NonNull
  public final TextView sendPingButton;

  @NonNull
  public final ProgressBar sendProgress;

  /**
   * A subclass passes in the views it found in the inflated tree; they are stored once and never
   * reassigned, and _localFieldCount goes to the base class for its observed-field tracking.
   */
  protected BottomSheetDialogSendPingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibClose, CustomProfilePictureIcon icUsersImage,
      TextView sendPingButton, ProgressBar sendProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibClose = ibClose;
    this.icUsersImage = icUsersImage;
    this.sendPingButton = sendPingButton;
    this.sendProgress = sendProgress;
  }

  @NonNull
  public static BottomSheetDialogSendPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogSendPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; in either case a non-null root
    // supplies the layout params for the new view.
    return ViewDataBinding.<BottomSheetDialogSendPingBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_send_ping, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogSendPingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogSendPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogSendPingBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_send_ping, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogSendPingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogSendPingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on DataBindingUtil producing the binding registered for this layout id, so
    // the view must have been inflated from bottom_sheet_dialog_send_ping.
    return (BottomSheetDialogSendPingBinding)bind(component, view, R.layout.bottom_sheet_dialog_send_ping);
  }
}
