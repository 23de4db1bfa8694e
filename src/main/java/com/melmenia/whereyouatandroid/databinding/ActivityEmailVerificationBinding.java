/*
 * Binds the email-verification screen's layout to typed fields for eight child views and its
 * ConstraintLayout root, which getRoot returns. inflate builds the layout and hands the root to
 * bind. bind looks up each required child by id in a fixed order and throws on the first one
 * absent; otherwise it stores them all in one object of final fields.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

public final class ActivityEmailVerificationBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView emailSubheading;

  @NonNull
  public final Button emailVerifyButton;

  @NonNull
  public final ProgressBar emailVerifyButtonProgress;

  @NonNull
  public final Button toPhoneButton;

  @NonNull
  public final TextView tvEmailTitle;

  private ActivityEmailVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClear, @NonNull Button btnHelp, @NonNull EditText emailInput,
      @NonNull TextView emailSubheading, @NonNull Button emailVerifyButton,
      @NonNull ProgressBar emailVerifyButtonProgress, @NonNull Button toPhoneButton,
      @NonNull TextView tvEmailTitle) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnHelp = btnHelp;
    this.emailInput = emailInput;
    this.emailSubheading = emailSubheading;
    this.emailVerifyButton = emailVerifyButton;
    this.emailVerifyButtonProgress = emailVerifyButtonProgress;
    this.toPhoneButton = toPhoneButton;
    this.tvEmailTitle = tvEmailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root that has no parent and no layout parameters from one, leaving attachment to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that parent only supplies layout parameters; the explicit addView
    // below does the attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailVerificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the missing view. For example,
    // if btn_clear and btnHelp are found but email_input is absent, id holds R.id.email_input and
    // the exception message ends with that resource's full name.
    missingId: {
      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      Button btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_subheading;
      TextView emailSubheading = ViewBindings.findChildViewById(rootView, id);
      if (emailSubheading == null) {
        break missingId;
      }

      id = R.id.email_verify_button;
      Button emailVerifyButton = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifyButton == null) {
        break missingId;
      }

      id = R.id.email_verify_button_progress;
      ProgressBar emailVerifyButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifyButtonProgress == null) {
        break missingId;
      }

      id = R.id.to_phone_button;
      Button toPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (toPhoneButton == null) {
        break missingId;
      }

      id = R.id.tvEmailTitle;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityEmailVerificationBinding((ConstraintLayout) rootView, btnClear, btnHelp,
          emailInput, emailSubheading, emailVerifyButton, emailVerifyButtonProgress, toPhoneButton,
          tvEmailTitle);
    }
    // getResourceName gives the id in package:type/entry form, which the message appends after its
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
