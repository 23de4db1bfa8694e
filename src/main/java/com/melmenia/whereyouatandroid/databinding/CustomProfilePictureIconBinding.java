/*
 * Holds the views of the custom_profile_picture_icon layout: a ConstraintLayout root that contains
 * a circular image and a name label. Both inflate overloads build the layout and pass its root to
 * bind. Bind looks up each child by id, so every inflate path ends in the same lookups. If a child
 * is absent, bind throws a NullPointerException naming that id's resource name instead of
 * returning a partly filled holder.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CustomProfilePictureIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself to fill both fields.
   */
  @NonNull
  public final ConstraintLayout customProfilePictureIcon;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView nameLbl;

  private CustomProfilePictureIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customProfilePictureIcon, @NonNull CircleImageView image,
      @NonNull TextView nameLbl) {
    this.rootView = rootView;
    this.customProfilePictureIcon = customProfilePictureIcon;
    this.image = image;
    this.nameLbl = nameLbl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProfilePictureIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProfilePictureIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root gets layout params from it. Attaching is done by
    // hand below, so the value returned is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.custom_profile_picture_icon, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProfilePictureIconBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    ConstraintLayout customProfilePictureIcon = (ConstraintLayout) rootView;

    int id;
    missingId: {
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

      return new CustomProfilePictureIconBinding((ConstraintLayout) rootView,
          customProfilePictureIcon, image, nameLbl);
    }
    // Reached only through a break, so id still holds the child that was not found. For example,
    // it is R.id.name_lbl when the image exists but the label does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
