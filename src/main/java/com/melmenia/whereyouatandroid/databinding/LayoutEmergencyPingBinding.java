/*
 * Inflates or binds layout_emergency_ping and exposes nine views with the ConstraintLayout root,
 * including a CircleImageView from the de.hdodenhof library and a RelativeLayout named sliderBody.
 * inflate produces the tree. bind then resolves closeBtn, emergencyButton, emergencyDescription,
 * emergencyTitle, placeholder, sliderBody, unableToS, vectorImageView and vectorImageViewSuccess
 * in that order. If any is absent, bind throws a NullPointerException naming it, so callers get
 * all nine references or none.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutEmergencyPingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * close_btn must be declared as a CircleImageView in the layout. A view of another class passes
   * the null check in bind but fails the implicit cast on assignment with ClassCastException.
   */
  @NonNull
  public final CircleImageView closeBtn;

  @NonNull
  public final Button emergencyButton;

  @NonNull
  public final TextView emergencyDescription;

  @NonNull
  public final TextView emergencyTitle;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final RelativeLayout sliderBody;

  @NonNull
  public final TextView unableToS;

  @NonNull
  public final ImageView vectorImageView;

  @NonNull
  public final ImageView vectorImageViewSuccess;

  private LayoutEmergencyPingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView closeBtn, @NonNull Button emergencyButton,
      @NonNull TextView emergencyDescription, @NonNull TextView emergencyTitle,
      @NonNull TextView placeholder, @NonNull RelativeLayout sliderBody,
      @NonNull TextView unableToS, @NonNull ImageView vectorImageView,
      @NonNull ImageView vectorImageViewSuccess) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.emergencyButton = emergencyButton;
    this.emergencyDescription = emergencyDescription;
    this.emergencyTitle = emergencyTitle;
    this.placeholder = placeholder;
    this.sliderBody = sliderBody;
    this.unableToS = unableToS;
    this.vectorImageView = vectorImageView;
    this.vectorImageViewSuccess = vectorImageViewSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmergencyPingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmergencyPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build the root's layout params. When attachToParent is
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_emergency_ping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmergencyPingBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every search, so a break leaves it at the first view not found. For
    // example, if slider_body is missing, id = R.id.slider_body and unableToS and both vector
    // images are never looked up.
    missingId: {
      id = R.id.close_btn;
      CircleImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.emergencyButton;
      Button emergencyButton = ViewBindings.findChildViewById(rootView, id);
      if (emergencyButton == null) {
        break missingId;
      }

      id = R.id.emergency_description;
      TextView emergencyDescription = ViewBindings.findChildViewById(rootView, id);
      if (emergencyDescription == null) {
        break missingId;
      }

      id = R.id.emergency_title;
      TextView emergencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyTitle == null) {
        break missingId;
      }

      // Each result is assigned to its declared type. If placeholder or unable_to_s exists but is
      // not a TextView, the assignment throws ClassCastException instead of reaching the break.
      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.slider_body;
      RelativeLayout sliderBody = ViewBindings.findChildViewById(rootView, id);
      if (sliderBody == null) {
        break missingId;
      }

      id = R.id.unable_to_s;
      TextView unableToS = ViewBindings.findChildViewById(rootView, id);
      if (unableToS == null) {
        break missingId;
      }

      id = R.id.vectorImageView;
      ImageView vectorImageView = ViewBindings.findChildViewById(rootView, id);
      if (vectorImageView == null) {
        break missingId;
      }

      id = R.id.vectorImageViewSuccess;
      ImageView vectorImageViewSuccess = ViewBindings.findChildViewById(rootView, id);
      if (vectorImageViewSuccess == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException even when every child exists.
      return new LayoutEmergencyPingBinding((ConstraintLayout) rootView, closeBtn, emergencyButton,
          emergencyDescription, emergencyTitle, placeholder, sliderBody, unableToS, vectorImageView,
          vectorImageViewSuccess);
    }
    // getResourceName turns the failed numeric id into a package:id/name string, so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
