/*
 * Declares the data-binding holder for the fragment_dashboard_venues layout: a top bar with a
 * profile picture and a title, plus a RecyclerView of venues. Every inflate and bind overload
 * resolves to ViewDataBinding.inflateInternal or bind with R.layout.fragment_dashboard_venues.
 * That call yields the concrete subclass for the layout, cast to this type. Overloads without a
 * component argument use DataBindingUtil's default component; those that take one are deprecated.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class FragmentDashboardVenuesBinding extends ViewDataBinding {
  @NonNull
  public final CustomProfilePictureIcon profilePicture;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final RecyclerView venuesRecyclerView;

  /**
   * Views are supplied by the subclass in this parameter order and stored once in final fields.
   */
  protected FragmentDashboardVenuesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomProfilePictureIcon profilePicture, TextView titleText,
      ConstraintLayout topBar, RecyclerView venuesRecyclerView) {
    // Stores the component and root and sets up tracking for _localFieldCount observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.profilePicture = profilePicture;
    this.titleText = titleText;
    this.topBar = topBar;
    this.venuesRecyclerView = venuesRecyclerView;
  }

  @NonNull
  public static FragmentDashboardVenuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component; the result is the same as the deprecated overload given
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardVenuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent goes directly to inflateInternal, which does any attaching.
    return ViewDataBinding.<FragmentDashboardVenuesBinding>inflateInternal(inflater, R.layout.fragment_dashboard_venues, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentDashboardVenuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardVenuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return ViewDataBinding.<FragmentDashboardVenuesBinding>inflateInternal(inflater, R.layout.fragment_dashboard_venues, null, false, component);
  }

  public static FragmentDashboardVenuesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardVenuesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a fragment_dashboard_venues layout.
    return (FragmentDashboardVenuesBinding)bind(component, view, R.layout.fragment_dashboard_venues);
  }
}
