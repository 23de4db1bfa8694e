/*
 * Inflates or wraps the item_rv_county_code_selected layout and gives typed references to its
 * seven named views plus the root. inflate builds the view tree and passes it to bind. A caller
 * that already holds a tree can call bind directly. bind finds every child by id once, so later
 * access is a plain field read. A returned binding always holds every view, because bind throws as
 * soon as one id is absent.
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

public final class ItemRvCountyCodeSelectedBinding implements ViewBinding {
  /**
   * Backing value for getRoot. bind passes the same object here and to parentLayout, so both
   * always name one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconSuccess;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView popupCountryCode;

  @NonNull
  public final ImageView popupCountryFlag;

  @NonNull
  public final TextView popupCountryName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLineTitle;

  private ItemRvCountyCodeSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconSuccess, @NonNull ConstraintLayout parentLayout,
      @NonNull TextView popupCountryCode, @NonNull ImageView popupCountryFlag,
      @NonNull TextView popupCountryName, @NonNull TextView tvTitle, @NonNull View viewLineTitle) {
    this.rootView = rootView;
    this.iconSuccess = iconSuccess;
    this.parentLayout = parentLayout;
    this.popupCountryCode = popupCountryCode;
    this.popupCountryFlag = popupCountryFlag;
    this.popupCountryName = popupCountryName;
    this.tvTitle = tvTitle;
    this.viewLineTitle = viewLineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvCountyCodeSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvCountyCodeSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, and if attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.item_rv_county_code_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvCountyCodeSelectedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it holds the first missing view. For example,
    // if popup_country_flag is absent, id stays R.id.popup_country_flag and the last two lookups
    // never run.
    missingId: {
      id = R.id.icon_success;
      ImageView iconSuccess = ViewBindings.findChildViewById(rootView, id);
      if (iconSuccess == null) {
        break missingId;
      }

      // parentLayout is the root itself, so this step has no lookup that can fail. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.popup_country_code;
      TextView popupCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (popupCountryCode == null) {
        break missingId;
      }

      id = R.id.popup_country_flag;
      ImageView popupCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (popupCountryFlag == null) {
        break missingId;
      }

      id = R.id.popup_country_name;
      TextView popupCountryName = ViewBindings.findChildViewById(rootView, id);
      if (popupCountryName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLineTitle;
      View viewLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTitle == null) {
        break missingId;
      }

      return new ItemRvCountyCodeSelectedBinding((ConstraintLayout) rootView, iconSuccess,
          parentLayout, popupCountryCode, popupCountryFlag, popupCountryName, tvTitle,
          viewLineTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
