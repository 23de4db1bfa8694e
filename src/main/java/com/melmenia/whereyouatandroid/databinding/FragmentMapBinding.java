/*
 * Holds typed references to the views of the fragment_map layout so callers can reach the map, the
 * header buttons, the profile icon, the loading overlay and the meeting-point controls without
 * looking them up. Callers get an instance from one of the static inflate or bind methods. The
 * overloads without a component argument fetch the default component from DataBindingUtil and
 * forward to the deprecated overloads, which pass R.layout.fragment_map to the data binding
 * library. The library builds the concrete subclass, which pulls each view out of the inflated
 * tree and passes it to the protected constructor to be stored in a final field.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;
import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

@SuppressWarnings("unchecked")
public abstract class FragmentMapBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineMeetingPoint;

  @NonNull
  public final ConstraintLayout headerLyt;

  /**
   * This field holds a binding object for an included layout, not a plain view. The subclass
   * builds it from the included root view and passes null when that view is not found in the tree.
   */
  @NonNull
  public final LayoutAccessPermissionBinding layoutPermission;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ContentLoadingProgressBar loadingMapProgress;

  @NonNull
  public final ImageButton locationBtn;

  @NonNull
  public final ConstraintLayout mapLoadingView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout meetingPointLayout;

  @NonNull
  public final FloatingActionButton myLocationFab;

  @NonNull
  public final ImageButton ntesBtn;

  @NonNull
  public final ImageView onlineButton;

  @NonNull
  public final ImageButton pingBtn;

  @NonNull
  public final ImageButton pointBtn;

  @NonNull
  public final CustomProfilePictureIcon profileButton;

  @NonNull
  public final FrameLayout profileButtonContainer;

  @NonNull
  public final TextView setPointButton;

  @NonNull
  public final TextView tvBeta;

  @NonNull
  public final RelativeLayout venueBadgeRoot;

  /**
   * _localFieldCount tells the base class how many observable fields it must track, and the
   * concrete subclass passes 0. Each view argument is stored exactly as given, with no null check.
   */
  protected FragmentMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineMeetingPoint, ConstraintLayout headerLyt,
      LayoutAccessPermissionBinding layoutPermission, ConstraintLayout layoutRoot,
      ContentLoadingProgressBar loadingMapProgress, ImageButton locationBtn,
      ConstraintLayout mapLoadingView, MapView mapView, ConstraintLayout meetingPointLayout,
      FloatingActionButton myLocationFab, ImageButton ntesBtn, ImageView onlineButton,
      ImageButton pingBtn, ImageButton pointBtn, CustomProfilePictureIcon profileButton,
      FrameLayout profileButtonContainer, TextView setPointButton, TextView tvBeta,
      RelativeLayout venueBadgeRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineMeetingPoint = guidelineMeetingPoint;
    this.headerLyt = headerLyt;
    this.layoutPermission = layoutPermission;
    this.layoutRoot = layoutRoot;
    this.loadingMapProgress = loadingMapProgress;
    this.locationBtn = locationBtn;
    this.mapLoadingView = mapLoadingView;
    this.mapView = mapView;
    this.meetingPointLayout = meetingPointLayout;
    this.myLocationFab = myLocationFab;
    this.ntesBtn = ntesBtn;
    this.onlineButton = onlineButton;
    this.pingBtn = pingBtn;
    this.pointBtn = pointBtn;
    this.profileButton = profileButton;
    this.profileButtonContainer = profileButtonContainer;
    this.setPointButton = setPointButton;
    this.tvBeta = tvBeta;
    this.venueBadgeRoot = venueBadgeRoot;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was set through DataBindingUtil and is null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_map through DataBindingUtil and returns the
    // binding typed as this class. When attachToRoot is true the new tree is added to root;
    // otherwise root only supplies layout params.
    return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means no layout params come from a container and the view is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false gives the same result as the one-argument inflate.
    return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, R.layout.fragment_map, null, false, component);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, so the view must be the root of fragment_map.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves the binding for this layout id, and the cast assumes that
    // binding is of this type.
    return (FragmentMapBinding)bind(component, view, R.layout.fragment_map);
  }
}
