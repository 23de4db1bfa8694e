/*
 * Exposes the views of the fragment_onboarding_birthday layout as fields for data binding: a date
 * EditText with a clear ImageButton, a help button and a submit button. Every inflate and bind
 * overload ends in a ViewDataBinding base call with that layout id. The overloads that take no
 * component use DataBindingUtil.getDefaultComponent(). OnboardingBirthdayActivityBindingImpl
 * subclasses it and supplies the four views.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class OnboardingBirthdayActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final EditText dateInput;

  @NonNull
  public final Button submitButton;

  /**
   * Protected, so only a subclass that has already located the views can build an instance.
   */
  protected OnboardingBirthdayActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnClear, Button btnHelp, EditText dateInput,
      Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.btnHelp = btnHelp;
    this.dateInput = dateInput;
    this.submitButton = submitButton;
  }

  @NonNull
  public static OnboardingBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here; component is forwarded as given and may be null.
    return ViewDataBinding.<OnboardingBirthdayActivityBinding>inflateInternal(inflater, R.layout.fragment_onboarding_birthday, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingBirthdayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attach false, so the returned root is not added to any view group.
    return ViewDataBinding.<OnboardingBirthdayActivityBinding>inflateInternal(inflater, R.layout.fragment_onboarding_birthday, null, false, component);
  }

  @NonNull
  public static OnboardingBirthdayActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingBirthdayActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base bind returning a binding for the fragment_onboarding_birthday
    // layout id given here.
    return (OnboardingBirthdayActivityBinding)bind(component, view, R.layout.fragment_onboarding_birthday);
  }
}
