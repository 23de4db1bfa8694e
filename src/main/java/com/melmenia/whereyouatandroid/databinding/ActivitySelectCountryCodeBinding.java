/*
 * Wraps the activity_select_country_code view tree in final fields that are looked up once.
 * inflate inflates the layout, optionally adds it to the given parent, and passes the root to
 * bind. bind searches the root's children by id, one required view at a time, and builds the
 * binding only when every lookup succeeds. The first missing view stops the search and raises a
 * NullPointerException that names that view's id.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

/**
 * View binding for activity_select_country_code. parent is the layout root itself.
 */
public final class ActivitySelectCountryCodeBinding implements ViewBinding {
  /**
   * This is the same object as the public field parent, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final TextView tvNoResultsSubTitle;

  @NonNull
  public final TextView tvNoResultsTitle;

  private ActivitySelectCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull ImageButton btnClear, @NonNull TextView btnClose,
      @NonNull EditText etSearch, @NonNull ConstraintLayout parent,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCountry,
      @NonNull TextView tvNoResultsSubTitle, @NonNull TextView tvNoResultsTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.etSearch = etSearch;
    this.parent = parent;
    this.progressBar = progressBar;
    this.rvCountry = rvCountry;
    this.tvNoResultsSubTitle = tvNoResultsSubTitle;
    this.tvNoResultsTitle = tvNoResultsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build the root's layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the result is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_select_country_code, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCountryCodeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block. The return inside the block is reached
    // only when all eight child lookups succeed.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The root itself: cast, because findChildViewById searches only the children.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_country;
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.tv_no_results_sub_title;
      TextView tvNoResultsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultsSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_results_title;
      TextView tvNoResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultsTitle == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same ConstraintLayout already stored in parent.
      return new ActivitySelectCountryCodeBinding((ConstraintLayout) rootView, btnCancel,
          btnClear, btnClose, etSearch, parent, progressBar, rvCountry, tvNoResultsSubTitle,
          tvNoResultsTitle);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if btn_cancel, btn_clear and btn_close are found but et_search is not, id still
    // holds R.id.et_search. getResourceName then returns its full package:type/entry name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
