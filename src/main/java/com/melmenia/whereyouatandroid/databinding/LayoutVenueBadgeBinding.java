/*
 * Inflates or binds layout_venue_badge and exposes address and name/floor TextViews, a dropdown
 * ImageButton, a FrameLayout container, an icon ImageView and the root ConstraintLayout, which is
 * also public as venueBadge. inflate builds the tree. bind then resolves venue_address,
 * venue_dropdown, venue_dropdown_container, venue_ic and venue_name_floor in that order, and
 * throws a NullPointerException for the first absent id.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

public final class LayoutVenueBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView venueAddress;

  /**
   * venueBadge is the root rather than a child, so changes made through it and through getRoot()
   * affect the same view.
   */
  @NonNull
  public final ConstraintLayout venueBadge;

  @NonNull
  public final ImageButton venueDropdown;

  @NonNull
  public final FrameLayout venueDropdownContainer;

  @NonNull
  public final ImageView venueIc;

  @NonNull
  public final TextView venueNameFloor;

  private LayoutVenueBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView venueAddress, @NonNull ConstraintLayout venueBadge,
      @NonNull ImageButton venueDropdown, @NonNull FrameLayout venueDropdownContainer,
      @NonNull ImageView venueIc, @NonNull TextView venueNameFloor) {
    this.rootView = rootView;
    this.venueAddress = venueAddress;
    this.venueBadge = venueBadge;
    this.venueDropdown = venueDropdown;
    this.venueDropdownContainer = venueDropdownContainer;
    this.venueIc = venueIc;
    this.venueNameFloor = venueNameFloor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVenueBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVenueBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater. Attaching happens below, and a null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.layout_venue_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVenueBadgeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search and keeps its value on a break. For example, if venue_ic is
    // absent, id = R.id.venue_ic and venue_name_floor is never looked up.
    missingId: {
      id = R.id.venue_address;
      TextView venueAddress = ViewBindings.findChildViewById(rootView, id);
      if (venueAddress == null) {
        break missingId;
      }

      // The root becomes venueBadge with no lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the dropdown lookups run.
      ConstraintLayout venueBadge = (ConstraintLayout) rootView;

      id = R.id.venue_dropdown;
      ImageButton venueDropdown = ViewBindings.findChildViewById(rootView, id);
      if (venueDropdown == null) {
        break missingId;
      }

      id = R.id.venue_dropdown_container;
      FrameLayout venueDropdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (venueDropdownContainer == null) {
        break missingId;
      }

      id = R.id.venue_ic;
      ImageView venueIc = ViewBindings.findChildViewById(rootView, id);
      if (venueIc == null) {
        break missingId;
      }

      id = R.id.venue_name_floor;
      TextView venueNameFloor = ViewBindings.findChildViewById(rootView, id);
      if (venueNameFloor == null) {
        break missingId;
      }

      // Every lookup succeeded, so all six fields receive non-null views.
      return new LayoutVenueBadgeBinding((ConstraintLayout) rootView, venueAddress, venueBadge,
          venueDropdown, venueDropdownContainer, venueIc, venueNameFloor);
    }
    // getResourceName converts the failing id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
