/*
 * Inflates or binds layout_action_user_information and exposes nine views: three ImageView, four
 * TextView and two plain View, plus the ConstraintLayout root. Both inflate overloads end in bind,
 * and bind also accepts a tree the caller inflated some other way. bind looks up each id once in a
 * fixed order. It either returns a binding with every field set or throws, so a binding is never
 * partly filled.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

public final class LayoutActionUserInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeleteProfile;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final ImageView ivSendFeedback;

  @NonNull
  public final TextView tvBeta;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSendFeedback;

  /**
   * viewLineEmail and viewLineName are typed as plain View, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View viewLineEmail;

  @NonNull
  public final View viewLineName;

  private LayoutActionUserInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeleteProfile, @NonNull ImageView ivLogout,
      @NonNull ImageView ivSendFeedback, @NonNull TextView tvBeta, @NonNull TextView tvDelete,
      @NonNull TextView tvLogout, @NonNull TextView tvSendFeedback, @NonNull View viewLineEmail,
      @NonNull View viewLineName) {
    this.rootView = rootView;
    this.ivDeleteProfile = ivDeleteProfile;
    this.ivLogout = ivLogout;
    this.ivSendFeedback = ivSendFeedback;
    this.tvBeta = tvBeta;
    this.tvDelete = tvDelete;
    this.tvLogout = tvLogout;
    this.tvSendFeedback = tvSendFeedback;
    this.viewLineEmail = viewLineEmail;
    this.viewLineName = viewLineName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionUserInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attaching. The caller
    // adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionUserInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve layout params. If attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.layout_action_user_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionUserInformationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and id is overwritten before each one. With iv_logout missing,
    // for example, the break leaves id = R.id.iv_logout and the seven later lookups are skipped.
    missingId: {
      id = R.id.iv_delete_profile;
      ImageView ivDeleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteProfile == null) {
        break missingId;
      }

      id = R.id.iv_logout;
      ImageView ivLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivLogout == null) {
        break missingId;
      }

      id = R.id.iv_send_feedback;
      ImageView ivSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFeedback == null) {
        break missingId;
      }

      // The ids mix camelCase (tvBeta) and snake_case (tv_delete), while the field names are
      // camelCase either way. The exact id a field expects in the layout must therefore be read
      // here, not guessed from the field name.
      id = R.id.tvBeta;
      TextView tvBeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBeta == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_send_feedback;
      TextView tvSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFeedback == null) {
        break missingId;
      }

      id = R.id.view_line_email;
      View viewLineEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewLineEmail == null) {
        break missingId;
      }

      id = R.id.view_line_name;
      View viewLineName = ViewBindings.findChildViewById(rootView, id);
      if (viewLineName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Otherwise it throws
      // ClassCastException after all nine lookups have succeeded.
      return new LayoutActionUserInformationBinding((ConstraintLayout) rootView, ivDeleteProfile,
          ivLogout, ivSendFeedback, tvBeta, tvDelete, tvLogout, tvSendFeedback, viewLineEmail,
          viewLineName);
    }
    // Only a break reaches this point. The message carries the package:id/name of the first id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
