/*
 * Wraps the activity_welcome view tree in final fields that are looked up once. inflate inflates
 * the layout, optionally adds it to a parent, and hands the root to bind. bind takes the root
 * itself as clParentContainer, then finds six required children by id in a fixed order. If any
 * child is absent, it throws a NullPointerException naming that child's id instead of returning a
 * partly filled binding.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

/**
 * View binding for activity_welcome. clParentContainer is the layout root itself.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clParentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBeta;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final ConstraintLayout welcomeEmailButton;

  @NonNull
  public final ConstraintLayout welcomeGoogleButton;

  @NonNull
  public final ConstraintLayout welcomePhoneButton;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParentContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView tvBeta, @NonNull TextView tvPrivacy,
      @NonNull ConstraintLayout welcomeEmailButton, @NonNull ConstraintLayout welcomeGoogleButton,
      @NonNull ConstraintLayout welcomePhoneButton) {
    this.rootView = rootView;
    this.clParentContainer = clParentContainer;
    this.progressBar = progressBar;
    this.tvBeta = tvBeta;
    this.tvPrivacy = tvPrivacy;
    this.welcomeEmailButton = welcomeEmailButton;
    this.welcomeGoogleButton = welcomeGoogleButton;
    this.welcomePhoneButton = welcomePhoneButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the result is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // A failed lookup breaks out of this labelled block; the return inside is reached only when
    // all six lookups succeed.
    missingId: {
      // The root itself: cast, because findChildViewById searches only the children.
      ConstraintLayout clParentContainer = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvBeta;
      TextView tvBeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBeta == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.welcome_email_button;
      ConstraintLayout welcomeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeEmailButton == null) {
        break missingId;
      }

      id = R.id.welcome_google_button;
      ConstraintLayout welcomeGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeGoogleButton == null) {
        break missingId;
      }

      id = R.id.welcome_phone_button;
      ConstraintLayout welcomePhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomePhoneButton == null) {
        break missingId;
      }

      // rootView is cast again; it is the same ConstraintLayout already held in clParentContainer.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, clParentContainer,
          progressBar, tvBeta, tvPrivacy, welcomeEmailButton, welcomeGoogleButton,
          welcomePhoneButton);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if progressBar, tvBeta and tv_privacy are found but welcome_email_button is not, id
    // holds R.id.welcome_email_button, and the message ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
