/*
 * Holds typed references to the views of the fragment_request_permission_notification layout: two
 * buttons, two images, three text views and a ConstraintLayout. The static inflate methods build a
 * fresh view tree from that layout, and bind() wraps an existing tree. All of them go through
 * ViewDataBinding, which creates the concrete subclass and passes the located views into the
 * protected constructor. Callers then reach each view through a public final field instead of
 * looking it up by id.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class FragmentRequestPermissionNotificationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonContinue;

  @NonNull
  public final TextView buttonNotNow;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view handed in by the subclass; the views arrive in field-name order, so a
   * subclass passing them in another sequence would leave fields holding the wrong views or fail
   * its casts.
   */
  protected FragmentRequestPermissionNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonContinue, TextView buttonNotNow,
      ImageView imageView1, ImageView imageView4, ConstraintLayout parentLayout, TextView textView5,
      TextView textView6, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.buttonNotNow = buttonNotNow;
    this.imageView1 = imageView1;
    this.imageView4 = imageView4;
    this.parentLayout = parentLayout;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvTitle = tvTitle;
  }

  /**
   * Fills in DataBindingUtil's default component and delegates; attachToRoot true adds the
   * inflated tree to root, while false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentRequestPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding object created
    // for it, typed to this class.
    return ViewDataBinding.<FragmentRequestPermissionNotificationBinding>inflateInternal(inflater, R.layout.fragment_request_permission_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestPermissionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view detached and without container
    // layout params, so the caller must add it somewhere.
    return ViewDataBinding.<FragmentRequestPermissionNotificationBinding>inflateInternal(inflater, R.layout.fragment_request_permission_notification, null, false, component);
  }

  @NonNull
  public static FragmentRequestPermissionNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestPermissionNotificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to build; the cast holds only when view is the
    // root of this same layout.
    return (FragmentRequestPermissionNotificationBinding)bind(component, view, R.layout.fragment_request_permission_notification);
  }
}
