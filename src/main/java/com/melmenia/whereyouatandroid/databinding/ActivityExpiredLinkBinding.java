/*
 * Declares the expired-link screen's binding type, with typed fields for a button, a progress bar,
 * an image view, four text views and two ConstraintLayouts. The protected constructor stores each
 * view once for a concrete subclass. Each inflate or bind overload ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.activity_expired_link, and fills in DataBindingUtil's
 * default component when the caller passes none.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivityExpiredLinkBinding extends ViewDataBinding {
  @NonNull
  public final Button btnHelp;

  @NonNull
  public final ProgressBar emailVerifyButtonProgress;

  @NonNull
  public final ImageView ivClockWarning;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout welcomeEmailButton;

  @NonNull
  public final ConstraintLayout welcomePhoneButton;

  /**
   * _localFieldCount goes to ViewDataBinding, and each view argument becomes the final field of
   * the same name.
   */
  protected ActivityExpiredLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnHelp, ProgressBar emailVerifyButtonProgress, ImageView ivClockWarning,
      TextView tvEmail, TextView tvPhone, TextView tvSubTitle, TextView tvTitle,
      ConstraintLayout welcomeEmailButton, ConstraintLayout welcomePhoneButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHelp = btnHelp;
    this.emailVerifyButtonProgress = emailVerifyButtonProgress;
    this.ivClockWarning = ivClockWarning;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.welcomeEmailButton = welcomeEmailButton;
    this.welcomePhoneButton = welcomePhoneButton;
  }

  @NonNull
  public static ActivityExpiredLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so this overload shares the inflateInternal path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExpiredLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged along with this layout id.
    return ViewDataBinding.<ActivityExpiredLinkBinding>inflateInternal(inflater, R.layout.activity_expired_link, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExpiredLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExpiredLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attach flag give a detached hierarchy without parent layout
    // parameters.
    return ViewDataBinding.<ActivityExpiredLinkBinding>inflateInternal(inflater, R.layout.activity_expired_link, null, false, component);
  }

  @NonNull
  public static ActivityExpiredLinkBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityExpiredLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts what ViewDataBinding.bind returns for this layout id to this type.
    return (ActivityExpiredLinkBinding)bind(component, view, R.layout.activity_expired_link);
  }
}
