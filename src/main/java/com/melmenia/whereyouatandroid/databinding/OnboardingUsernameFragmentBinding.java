/*
 * Typed view holder for the fragment_onboarding_username layout, exposing two EditTexts, two
 * ImageButtons, a Button and a ProgressBar as public final fields. The class name and the layout
 * name differ, so the layout id passed by each inflate and bind method is what ties them together.
 * All overloads go through ViewDataBinding, which constructs the concrete subclass and passes the
 * located views into the protected constructor.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class OnboardingUsernameFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClearName;

  @NonNull
  public final ImageButton btnClearUsername;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar submitButtonProgress;

  @NonNull
  public final EditText usernameEdit;

  /**
   * The views must arrive in this order; two EditTexts and two ImageButtons share types, so a
   * swapped pair would compile yet put the name and username views in each other's fields.
   */
  protected OnboardingUsernameFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnClearName, ImageButton btnClearUsername,
      EditText nameEdit, Button submitButton, ProgressBar submitButtonProgress,
      EditText usernameEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClearName = btnClearName;
    this.btnClearUsername = btnClearUsername;
    this.nameEdit = nameEdit;
    this.submitButton = submitButton;
    this.submitButtonProgress = submitButtonProgress;
    this.usernameEdit = usernameEdit;
  }

  /**
   * Uses DataBindingUtil's default component; attachToRoot true adds the tree to root, false only
   * borrows root's layout params.
   */
  @NonNull
  public static OnboardingUsernameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnboardingUsernameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Note the layout id is fragment_onboarding_username, not a name derived from this class.
    return ViewDataBinding.<OnboardingUsernameFragmentBinding>inflateInternal(inflater, R.layout.fragment_onboarding_username, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingUsernameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnboardingUsernameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller must add the returned root to a
    // container.
    return ViewDataBinding.<OnboardingUsernameFragmentBinding>inflateInternal(inflater, R.layout.fragment_onboarding_username, null, false, component);
  }

  @NonNull
  public static OnboardingUsernameFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnboardingUsernameFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_onboarding_username tree.
    return (OnboardingUsernameFragmentBinding)bind(component, view, R.layout.fragment_onboarding_username);
  }
}
