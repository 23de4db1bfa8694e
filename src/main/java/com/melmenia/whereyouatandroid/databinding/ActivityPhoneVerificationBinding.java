/*
 * Finds the views of activity_phone_verification by id and holds them as final fields, with the
 * LinearLayout root kept private behind getRoot. Both inflate overloads end in bind, which looks
 * up each required id under the root and fails at the first one absent, so a binding that is built
 * has no null fields. Unlike the data-binding classes beside it, it has no dirty flags or
 * rebinding. The views are found once, and since every field is final the object never changes
 * afterwards.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.SMSCodeEditText;

/**
 * View binding for activity_phone_verification: the six one-digit code fields, the resend button
 * with its progress indicator, and the title.
 */
public final class ActivityPhoneVerificationBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view that was inflated or passed to bind, not a child found by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeNumber;

  @NonNull
  public final Button btnResendCode;

  @NonNull
  public final ProgressBar resendCodeButtonProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SMSCodeEditText verificationInputNumberFive;

  @NonNull
  public final SMSCodeEditText verificationInputNumberFour;

  @NonNull
  public final SMSCodeEditText verificationInputNumberOne;

  @NonNull
  public final SMSCodeEditText verificationInputNumberSix;

  @NonNull
  public final SMSCodeEditText verificationInputNumberThree;

  @NonNull
  public final SMSCodeEditText verificationInputNumberTwo;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null.
   */
  private ActivityPhoneVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnChangeNumber, @NonNull Button btnResendCode,
      @NonNull ProgressBar resendCodeButtonProgress, @NonNull TextView tvTitle,
      @NonNull SMSCodeEditText verificationInputNumberFive,
      @NonNull SMSCodeEditText verificationInputNumberFour,
      @NonNull SMSCodeEditText verificationInputNumberOne,
      @NonNull SMSCodeEditText verificationInputNumberSix,
      @NonNull SMSCodeEditText verificationInputNumberThree,
      @NonNull SMSCodeEditText verificationInputNumberTwo) {
    this.rootView = rootView;
    this.btnChangeNumber = btnChangeNumber;
    this.btnResendCode = btnResendCode;
    this.resendCodeButtonProgress = resendCodeButtonProgress;
    this.tvTitle = tvTitle;
    this.verificationInputNumberFive = verificationInputNumberFive;
    this.verificationInputNumberFour = verificationInputNumberFour;
    this.verificationInputNumberOne = verificationInputNumberOne;
    this.verificationInputNumberSix = verificationInputNumberSix;
    this.verificationInputNumberThree = verificationInputNumberThree;
    this.verificationInputNumberTwo = verificationInputNumberTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the result is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_phone_verification, parent, false);
    // With attachToParent true, parent must be non-null or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id to id before searching, so when a view is missing the break leaves
    // id naming that view. For example, a layout without btn_resend_code stops at the second check
    // and reports that id.
    missingId: {
      id = R.id.btn_change_number;
      // findChildViewById searches the descendants of rootView and yields null rather than
      // throwing when the id is absent.
      Button btnChangeNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeNumber == null) {
        break missingId;
      }

      id = R.id.btn_resend_code;
      Button btnResendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnResendCode == null) {
        break missingId;
      }

      id = R.id.resend_code_button_progress;
      ProgressBar resendCodeButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButtonProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verification_input_number_five;
      // The six code fields are checked in the order five, four, one, six, three, two, so a layout
      // missing several of them reports the first missing one in this order, not in digit order.
      SMSCodeEditText verificationInputNumberFive = ViewBindings.findChildViewById(rootView, id);
      if (verificationInputNumberFive == null) {
        break missingId;
      }

      id = R.id.verification_input_number_four;
      SMSCodeEditText verificationInputNumberFour = ViewBindings.findChildViewById(rootView, id);
      if (verificationInputNumberFour == null) {
        break missingId;
      }

      id = R.id.verification_input_number_one;
      SMSCodeEditText verificationInputNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (verificationInputNumberOne == null) {
        break missingId;
      }

      id = R.id.verification_input_number_six;
      SMSCodeEditText verificationInputNumberSix = ViewBindings.findChildViewById(rootView, id);
      if (verificationInputNumberSix == null) {
        break missingId;
      }

      id = R.id.verification_input_number_three;
      SMSCodeEditText verificationInputNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (verificationInputNumberThree == null) {
        break missingId;
      }

      id = R.id.verification_input_number_two;
      SMSCodeEditText verificationInputNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (verificationInputNumberTwo == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a hierarchy whose root is another type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new ActivityPhoneVerificationBinding((LinearLayout) rootView, btnChangeNumber,
          btnResendCode, resendCodeButtonProgress, tvTitle, verificationInputNumberFive,
          verificationInputNumberFour, verificationInputNumberOne, verificationInputNumberSix,
          verificationInputNumberThree, verificationInputNumberTwo);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // label and the local can both be named missingId because labels and variables live in
    // separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
