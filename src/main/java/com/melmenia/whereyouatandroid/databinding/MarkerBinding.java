/*
 * Holds typed references to the views of the marker layout: a RelativeLayout root, a circular
 * profile image, a name label, an icon, a border view, and a floor group with its label and up and
 * down images. The inflate overloads create the tree with attach disabled, optionally add it to a
 * parent, and pass it to bind. bind resolves the nine required children in a fixed order and
 * builds the binding, whose fields are all final.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MarkerBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the view it receives to RelativeLayout, so the marker
   * layout's root must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final ImageView downImg;

  @NonNull
  public final TextView floorLbl;

  @NonNull
  public final LinearLayout floorLyt;

  @NonNull
  public final ImageView icon;

  /**
   * Comes from the de.hdodenhof circleimageview library; the marker layout must declare it at
   * R.id.image or bind fails.
   */
  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView nameLbl;

  @NonNull
  public final RelativeLayout profileLyt;

  @NonNull
  public final ImageView upImg;

  private MarkerBinding(@NonNull RelativeLayout rootView, @NonNull View border,
      @NonNull ImageView downImg, @NonNull TextView floorLbl, @NonNull LinearLayout floorLyt,
      @NonNull ImageView icon, @NonNull CircleImageView image, @NonNull TextView nameLbl,
      @NonNull RelativeLayout profileLyt, @NonNull ImageView upImg) {
    this.rootView = rootView;
    this.border = border;
    this.downImg = downImg;
    this.floorLbl = floorLbl;
    this.floorLyt = floorLyt;
    this.icon = icon;
    this.image = image;
    this.nameLbl = nameLbl;
    this.profileLyt = profileLyt;
    this.upImg = upImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so that inflate returns the marker root itself. Attaching happens
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. For example, if down_img is missing, border is found, id
    // becomes R.id.down_img, and the break skips the remaining seven lookups and the constructor,
    // so the exception names that id.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.down_img;
      ImageView downImg = ViewBindings.findChildViewById(rootView, id);
      if (downImg == null) {
        break missingId;
      }

      id = R.id.floor_lbl;
      TextView floorLbl = ViewBindings.findChildViewById(rootView, id);
      if (floorLbl == null) {
        break missingId;
      }

      id = R.id.floor_lyt;
      LinearLayout floorLyt = ViewBindings.findChildViewById(rootView, id);
      if (floorLyt == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_lbl;
      TextView nameLbl = ViewBindings.findChildViewById(rootView, id);
      if (nameLbl == null) {
        break missingId;
      }

      id = R.id.profile_lyt;
      RelativeLayout profileLyt = ViewBindings.findChildViewById(rootView, id);
      if (profileLyt == null) {
        break missingId;
      }

      id = R.id.up_img;
      ImageView upImg = ViewBindings.findChildViewById(rootView, id);
      if (upImg == null) {
        break missingId;
      }

      return new MarkerBinding((RelativeLayout) rootView, border, downImg, floorLbl, floorLyt, icon,
          image, nameLbl, profileLyt, upImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
