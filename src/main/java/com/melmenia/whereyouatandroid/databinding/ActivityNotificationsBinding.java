/*
 * Holds typed references to seven views of the activity_notifications layout (three LinearLayouts,
 * two ConstraintLayouts and two TextViews) and offers static factories that produce them. The
 * protected constructor just stores what a subclass found, and the root view is not among the
 * fields. Every factory funnels into either ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_notifications. When the caller gives no component,
 * DataBindingUtil's default component is filled in.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivityNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout essentialLyt;

  @NonNull
  public final TextView hideBtn;

  @NonNull
  public final ConstraintLayout lytNavBar;

  @NonNull
  public final LinearLayout marketingLyt;

  @NonNull
  public final ConstraintLayout permissionLyt;

  @NonNull
  public final LinearLayout promotionsLyt;

  @NonNull
  public final TextView settingsBtn;

  /**
   * The view parameters arrive in alphabetical order of field name, not in layout order, so a
   * subclass must pass them by position exactly as declared.
   */
  protected ActivityNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout essentialLyt, TextView hideBtn, ConstraintLayout lytNavBar,
      LinearLayout marketingLyt, ConstraintLayout permissionLyt, LinearLayout promotionsLyt,
      TextView settingsBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.essentialLyt = essentialLyt;
    this.hideBtn = hideBtn;
    this.lytNavBar = lytNavBar;
    this.marketingLyt = marketingLyt;
    this.permissionLyt = permissionLyt;
    this.promotionsLyt = promotionsLyt;
    this.settingsBtn = settingsBtn;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take the component explicitly; the plain ones above pass
    // DataBindingUtil.getDefaultComponent() here instead.
    return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNotificationsBinding>inflateInternal(inflater, R.layout.activity_notifications, null, false, component);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view inflated elsewhere; the layout id tells ViewDataBinding which binding to
    // build for it before the cast.
    return (ActivityNotificationsBinding)bind(component, view, R.layout.activity_notifications);
  }
}
