/*
 * Types the views of the fragment_onboarding_gender layout for data binding: a gender EditText
 * with a clear image, female, male and none labels, help and submit buttons, a progress bar on the
 * submit button, and a loading view. Each static inflate and bind overload delegates to
 * ViewDataBinding with the fragment_onboarding_gender layout id. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The fields are final and are set in the
 * constructor from views that a subclass such as OnboardingGenderActivityBindingImpl has already
 * found.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class OnboardingGenderActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnHelp;

  @NonNull
  public final TextView femaleLbl;

  @NonNull
  public final ImageView genderClearBtn;

  @NonNull
  public final EditText genderInput;

  /**
   * Declared as plain View, so callers can rely only on View methods for the loading view.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final TextView maleLbl;

  @NonNull
  public final TextView noneLbl;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar submitButtonProgress;

  /**
   * _localFieldCount is passed straight to the base class; the subclass in this package passes 0.
   */
  protected OnboardingGenderActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnHelp, TextView femaleLbl, ImageView genderClearBtn,
      EditText genderInput, View loadingView, TextView maleLbl, TextView noneLbl, Button submitButton,
      ProgressBar submitButtonProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHelp = btnHelp;
    this.femaleLbl = femaleLbl;
    this.genderClearBtn = genderClearBtn;
    this.genderInput = genderInput;
    this.loadingView = loadingView;
    this.maleLbl = maleLbl;
    this.noneLbl = noneLbl;
    this.submitButton = submitButton;
    this.submitButtonProgress = submitButtonProgress;
  }

  @NonNull
  public static OnboardingGenderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingGenderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is false, root is used only for layout parameters and
    // the new tree stays unattached.
    return ViewDataBinding.<OnboardingGenderActivityBinding>inflateInternal(inflater, R.layout.fragment_onboarding_gender, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingGenderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingGenderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OnboardingGenderActivityBinding>inflateInternal(inflater, R.layout.fragment_onboarding_gender, null, false, component);
  }

  @NonNull
  public static OnboardingGenderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingGenderActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base bind producing a binding for the fragment_onboarding_gender
    // layout id.
    return (OnboardingGenderActivityBinding)bind(component, view, R.layout.fragment_onboarding_gender);
  }
}
