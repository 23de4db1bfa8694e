/*
 * Declares the typed handle for the alert_dialog_update_application layout: five view fields set
 * once by the protected constructor, plus static factories. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads go through
 * ViewDataBinding.bind. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). Because the class is abstract, callers always receive a
 * concrete subclass whose constructor supplies the views.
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

public abstract class AlertDialogUpdateApplicationBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonLater;

  @NonNull
  public final TextView buttonUpdate;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextView titleTextview;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding; the views are stored as given.
   */
  protected AlertDialogUpdateApplicationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonLater, TextView buttonUpdate, View lineView,
      TextView subtitleTextview, TextView titleTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLater = buttonLater;
    this.buttonUpdate = buttonUpdate;
    this.lineView = lineView;
    this.subtitleTextview = subtitleTextview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public static AlertDialogUpdateApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged; only the default component is supplied here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertDialogUpdateApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AlertDialogUpdateApplicationBinding>inflateInternal(inflater, R.layout.alert_dialog_update_application, root, attachToRoot, component);
  }

  @NonNull
  public static AlertDialogUpdateApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertDialogUpdateApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AlertDialogUpdateApplicationBinding>inflateInternal(inflater, R.layout.alert_dialog_update_application, null, false, component);
  }

  @NonNull
  public static AlertDialogUpdateApplicationBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertDialogUpdateApplicationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is required because the inherited bind returns a ViewDataBinding.
    return (AlertDialogUpdateApplicationBinding)bind(component, view, R.layout.alert_dialog_update_application);
  }
}
