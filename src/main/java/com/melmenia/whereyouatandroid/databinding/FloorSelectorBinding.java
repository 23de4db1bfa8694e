/*
 * Declares the data-binding holder for the floor_selector layout: a sheet with a resize indicator,
 * a select-floor label, venue name and address texts, and a RecyclerView. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with R.layout.floor_selector. That
 * call picks the concrete subclass for the layout and returns it cast to this type. Overloads
 * without a component argument supply DataBindingUtil's default component; the overloads that take
 * one explicitly are deprecated.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;

public abstract class FloorSelectorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView floorSelectorRecycler;

  @NonNull
  public final ConstraintLayout floorSelectorSheet;

  @NonNull
  public final ImageFilterView resizeIndicator;

  @NonNull
  public final TextView selectFloor;

  @NonNull
  public final TextView sheetVenueAddress;

  @NonNull
  public final TextView sheetVenueName;

  /**
   * _localFieldCount is the number of observed local fields the base class tracks;
   * FloorSelectorBindingImpl passes 0.
   */
  protected FloorSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView floorSelectorRecycler, ConstraintLayout floorSelectorSheet,
      ImageFilterView resizeIndicator, TextView selectFloor, TextView sheetVenueAddress,
      TextView sheetVenueName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floorSelectorRecycler = floorSelectorRecycler;
    this.floorSelectorSheet = floorSelectorSheet;
    this.resizeIndicator = resizeIndicator;
    this.selectFloor = selectFloor;
    this.sheetVenueAddress = sheetVenueAddress;
    this.sheetVenueName = sheetVenueName;
  }

  @NonNull
  public static FloorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component, so the result matches calling the four-argument form
    // with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent goes straight to inflateInternal, which does the attaching itself, unlike the
    // hand-written addView in the view-binding classes.
    return ViewDataBinding.<FloorSelectorBinding>inflateInternal(inflater, R.layout.floor_selector, parent, attachToParent, component);
  }

  @NonNull
  public static FloorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return ViewDataBinding.<FloorSelectorBinding>inflateInternal(inflater, R.layout.floor_selector, null, false, component);
  }

  public static FloorSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloorSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a floor_selector layout.
    return (FloorSelectorBinding)bind(component, view, R.layout.floor_selector);
  }
}
