/*
 * Inflates or binds layout_access_permission and exposes two AppCompatButton views, two TextView
 * views and the ConstraintLayout root. The root appears twice: privately as root, which getRoot
 * returns, and publicly as the rootView field. bind sets both from the same object. bind checks
 * btnHide, btnSetting, tvSubtitle and tvTitle in that order and throws a NullPointerException
 * naming the first absent id.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

public final class LayoutAccessPermissionBinding implements ViewBinding {
  /**
   * Holds the same object as the public rootView field, so binding.rootView == binding.getRoot()
   * is always true.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnHide;

  @NonNull
  public final AppCompatButton btnSetting;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutAccessPermissionBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton btnHide, @NonNull AppCompatButton btnSetting,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnHide = btnHide;
    this.btnSetting = btnSetting;
    this.rootView = rootView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutAccessPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccessPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_access_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccessPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnHide;
      AppCompatButton btnHide = ViewBindings.findChildViewById(rootView, id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      AppCompatButton btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      // This is the rootView parameter cast, not a lookup, so it cannot fail the null check. The
      // underscore keeps the local apart from the parameter of the same name.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutAccessPermissionBinding((ConstraintLayout) rootView, btnHide, btnSetting,
          rootView_, tvSubtitle, tvTitle);
    }
    // id still holds the lookup that broke out, so the message names exactly that view, for
    // example package:id/tvSubtitle when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
