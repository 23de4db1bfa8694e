/*
 * Holds typed references to the views of the fragment_request_permission_location layout: a title,
 * two text views, two images, a continue button and the root ConstraintLayout. The static inflate
 * and bind overloads without a component use the default component from DataBindingUtil and
 * forward to deprecated overloads. Those overloads pass
 * R.layout.fragment_request_permission_location to the data binding library, which builds the
 * concrete subclass, and that subclass hands the found views to the protected constructor.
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

@SuppressWarnings("unchecked")
public abstract class FragmentRequestPermissionLocationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonContinue;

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
   * Stores each view as given, without a null check. _localFieldCount sizes the base class's
   * tracking of observable fields.
   */
  protected FragmentRequestPermissionLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonContinue, ImageView imageView1,
      ImageView imageView4, ConstraintLayout parentLayout, TextView textView5, TextView textView6,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinue = buttonContinue;
    this.imageView1 = imageView1;
    this.imageView4 = imageView4;
    this.parentLayout = parentLayout;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentRequestPermissionLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component set through DataBindingUtil, which is null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestPermissionLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when it is false, root only
    // supplies layout params.
    return ViewDataBinding.<FragmentRequestPermissionLocationBinding>inflateInternal(inflater, R.layout.fragment_request_permission_location, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestPermissionLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the view is neither attached nor given layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestPermissionLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false match the one-argument inflate.
    return ViewDataBinding.<FragmentRequestPermissionLocationBinding>inflateInternal(inflater, R.layout.fragment_request_permission_location, null, false, component);
  }

  @NonNull
  public static FragmentRequestPermissionLocationBinding bind(@NonNull View view) {
    // The view passed in must be the root of fragment_request_permission_location.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestPermissionLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (FragmentRequestPermissionLocationBinding)bind(component, view, R.layout.fragment_request_permission_location);
  }
}
