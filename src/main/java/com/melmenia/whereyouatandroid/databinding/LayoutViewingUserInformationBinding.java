/*
 * Binds the views of the layout_viewing_user_information layout to typed fields, so callers can
 * reach the email and phone labels, their title labels, divider views and two EditNameView editors
 * without repeated lookups. Either inflate overload creates the view tree and hands it to bind, or
 * bind is called directly on a tree that was already inflated. bind finds each required child by
 * id and builds the instance. Every field is final and set once, so a binding always reflects the
 * tree it was built from.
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
import com.melmenia.whereyouatandroid.views.EditNameView;

public final class LayoutViewingUserInformationBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts the given root to ConstraintLayout, so
   * a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineNameEdit;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitleEmail;

  @NonNull
  public final TextView tvTitlePhone;

  @NonNull
  public final View viewLineEmail;

  @NonNull
  public final View viewLinePhone;

  @NonNull
  public final EditNameView viewNameEdit;

  @NonNull
  public final EditNameView viewUsernameEdit;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LayoutViewingUserInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lineNameEdit, @NonNull TextView tvEmail, @NonNull TextView tvPhone,
      @NonNull TextView tvTitleEmail, @NonNull TextView tvTitlePhone, @NonNull View viewLineEmail,
      @NonNull View viewLinePhone, @NonNull EditNameView viewNameEdit,
      @NonNull EditNameView viewUsernameEdit) {
    this.rootView = rootView;
    this.lineNameEdit = lineNameEdit;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
    this.tvTitleEmail = tvTitleEmail;
    this.tvTitlePhone = tvTitlePhone;
    this.viewLineEmail = viewLineEmail;
    this.viewLinePhone = viewLinePhone;
    this.viewNameEdit = viewNameEdit;
    this.viewUsernameEdit = viewUsernameEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewingUserInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewingUserInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new layout root rather than the
    // parent, while parent still supplies layout parameters; the root is added by hand below only
    // when asked.
    View root = inflater.inflate(R.layout.layout_viewing_user_information, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewingUserInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of the labeled block, past the constructor call, with id still
    // holding the id that was not found. For example, if tv_email is absent, the first lookup
    // succeeds, id is set to R.id.tv_email, the null check breaks out, and the message names that
    // resource.
    missingId: {
      id = R.id.line_name_edit;
      View lineNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineNameEdit == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_title_email;
      TextView tvTitleEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEmail == null) {
        break missingId;
      }

      id = R.id.tv_title_phone;
      TextView tvTitlePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePhone == null) {
        break missingId;
      }

      id = R.id.view_line_email;
      View viewLineEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEmail == null) {
        break missingId;
      }

      id = R.id.view_line_phone;
      View viewLinePhone = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePhone == null) {
        break missingId;
      }

      id = R.id.view_name_edit;
      EditNameView viewNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewNameEdit == null) {
        break missingId;
      }

      id = R.id.view_username_edit;
      EditNameView viewUsernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (viewUsernameEdit == null) {
        break missingId;
      }

      return new LayoutViewingUserInformationBinding((ConstraintLayout) rootView, lineNameEdit,
          tvEmail, tvPhone, tvTitleEmail, tvTitlePhone, viewLineEmail, viewLinePhone, viewNameEdit,
          viewUsernameEdit);
    }
    // Reached only through a break, so id is the first required view that was missing; the views
    // after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
