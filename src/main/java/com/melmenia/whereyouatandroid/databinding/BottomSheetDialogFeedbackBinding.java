/*
 * Holds the four TextViews of the feedback bottom sheet: send-email, rate-app, feedback-form and
 * cancel buttons. The inflate overloads build the view tree from the bottom_sheet_dialog_feedback
 * layout, and bind attaches to a view already inflated from it. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent() on to its deprecated counterpart. ViewDataBinding
 * creates the instances and fills these fields through the protected constructor.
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

public abstract class BottomSheetDialogFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonFeedbackForm;

  @NonNull
  public final TextView buttonRateApp;

  @NonNull
  public final TextView buttonSendEmail;

  /**
   * Stores the views given by the subclass; the parameters are in alphabetical order of field
   * name, which a subclass must match.
   */
  protected BottomSheetDialogFeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonFeedbackForm,
      TextView buttonRateApp, TextView buttonSendEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonFeedbackForm = buttonFeedbackForm;
    this.buttonRateApp = buttonRateApp;
    this.buttonSendEmail = buttonSendEmail;
  }

  @NonNull
  public static BottomSheetDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogFeedbackBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a view with no parent and no parent layout parameters.
    return ViewDataBinding.<BottomSheetDialogFeedbackBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_feedback, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogFeedbackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, so the result is this binding type.
    return (BottomSheetDialogFeedbackBinding)bind(component, view, R.layout.bottom_sheet_dialog_feedback);
  }
}
