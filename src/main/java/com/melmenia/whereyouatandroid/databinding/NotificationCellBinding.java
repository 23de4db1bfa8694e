/*
 * Declares the typed views of the notification_cell layout for data binding: a button container,
 * an icon, title and description labels, a SwitchCompat and a ProgressBar. The class holds no
 * logic of its own. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the notification_cell layout id. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent(). NotificationCellBindingImpl extends it and supplies
 * the views.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class NotificationCellBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnLyt;

  @NonNull
  public final SwitchCompat dataSwitch;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final ProgressBar savingBar;

  @NonNull
  public final TextView titleLbl;

  /**
   * Fields are assigned after super returns, so code running in the ViewDataBinding constructor
   * cannot yet see them.
   */
  protected NotificationCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout btnLyt, SwitchCompat dataSwitch, TextView descLbl, ImageView iconImg,
      ProgressBar savingBar, TextView titleLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLyt = btnLyt;
    this.dataSwitch = dataSwitch;
    this.descLbl = descLbl;
    this.iconImg = iconImg;
    this.savingBar = savingBar;
    this.titleLbl = titleLbl;
  }

  @NonNull
  public static NotificationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so callers choose only the parent and whether to attach;
    // component is forwarded as given and may be null.
    return ViewDataBinding.<NotificationCellBinding>inflateInternal(inflater, R.layout.notification_cell, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotificationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NotificationCellBinding>inflateInternal(inflater, R.layout.notification_cell, null, false, component);
  }

  @NonNull
  public static NotificationCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotificationCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for view using the notification_cell layout id, and the
    // cast to this type relies on that id.
    return (NotificationCellBinding)bind(component, view, R.layout.notification_cell);
  }
}
