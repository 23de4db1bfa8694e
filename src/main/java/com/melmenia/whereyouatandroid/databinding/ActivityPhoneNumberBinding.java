/*
 * Exposes the eight views of the activity_phone_number layout as final fields, from the country
 * code picker to the verify button and its progress bar, and supplies static factories for the
 * binding. A subclass maps the views and passes them to the protected constructor, which only
 * stores them. The factories differ only in whether the caller gives a parent and a component. All
 * of them reach inflateInternal or bind with R.layout.activity_phone_number.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivityPhoneNumberBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final Button btnToEmail;

  @NonNull
  public final ConstraintLayout clCodeCountry;

  @NonNull
  public final ImageView ivCodeCountry;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final Button phoneVerifyButton;

  @NonNull
  public final ProgressBar phoneVerifyButtonProgress;

  @NonNull
  public final TextView tvCodeCountry;

  /**
   * _bindingComponent and _localFieldCount go to ViewDataBinding unchanged. The eight views follow
   * in field-name order, which a subclass must match position by position.
   */
  protected ActivityPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClear, Button btnToEmail, ConstraintLayout clCodeCountry,
      ImageView ivCodeCountry, EditText phoneInput, Button phoneVerifyButton,
      ProgressBar phoneVerifyButtonProgress, TextView tvCodeCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.btnToEmail = btnToEmail;
    this.clCodeCountry = clCodeCountry;
    this.ivCodeCountry = ivCodeCountry;
    this.phoneInput = phoneInput;
    this.phoneVerifyButton = phoneVerifyButton;
    this.phoneVerifyButtonProgress = phoneVerifyButtonProgress;
    this.tvCodeCountry = tvCodeCountry;
  }

  @NonNull
  public static ActivityPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component so callers never pass one. With attachToRoot false, root
    // only serves LayoutInflater for layout parameters and the result stays unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPhoneNumberBinding>inflateInternal(inflater, R.layout.activity_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root has no parent until the caller adds it.
    return ViewDataBinding.<ActivityPhoneNumberBinding>inflateInternal(inflater, R.layout.activity_phone_number, null, false, component);
  }

  @NonNull
  public static ActivityPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPhoneNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Suits a hierarchy inflated without this class; the lookup is keyed by the layout id, not by
    // the view.
    return (ActivityPhoneNumberBinding)bind(component, view, R.layout.activity_phone_number);
  }
}
