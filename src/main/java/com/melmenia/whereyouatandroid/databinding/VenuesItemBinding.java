/*
 * Holds typed references to the venue row's first-item margin view, image, name, distance and
 * address, plus static ways to create a binding. Each inflate overload ends in inflateInternal
 * with the venues_item layout, and each bind overload ends in ViewDataBinding.bind with that
 * layout id. Overloads that take no component use DataBindingUtil's default component. A subclass
 * supplies the five views through the protected constructor.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class VenuesItemBinding extends ViewDataBinding {
  /**
   * Typed only as View, so only plain View methods such as visibility changes are available
   * without a cast.
   */
  @NonNull
  public final View marginFirstItem;

  @NonNull
  public final TextView venueAddress;

  @NonNull
  public final TextView venueDistance;

  @NonNull
  public final ImageView venueImage;

  @NonNull
  public final TextView venueName;

  protected VenuesItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View marginFirstItem, TextView venueAddress, TextView venueDistance,
      ImageView venueImage, TextView venueName) {
    // _localFieldCount counts the observable fields the subclass watches; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.marginFirstItem = marginFirstItem;
    this.venueAddress = venueAddress;
    this.venueDistance = venueDistance;
    this.venueImage = venueImage;
    this.venueName = venueName;
  }

  @NonNull
  public static VenuesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters and the row is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VenuesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VenuesItemBinding>inflateInternal(inflater, R.layout.venues_item, root, attachToRoot, component);
  }

  @NonNull
  public static VenuesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the row is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VenuesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VenuesItemBinding>inflateInternal(inflater, R.layout.venues_item, null, false, component);
  }

  @NonNull
  public static VenuesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VenuesItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a venues_item layout.
    return (VenuesItemBinding)bind(component, view, R.layout.venues_item);
  }
}
