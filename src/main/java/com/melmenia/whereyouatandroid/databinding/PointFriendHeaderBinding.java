/*
 * Wraps the point_friend_header layout, exposing its single TextView as pointHeaderLbl, with
 * inflate and bind methods that go through ViewDataBinding using that layout id.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class PointFriendHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView pointHeaderLbl;

  /**
   * Receives the one mapped view from the subclass and stores it in the final field.
   */
  protected PointFriendHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView pointHeaderLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pointHeaderLbl = pointHeaderLbl;
  }

  /**
   * Fills in the default binding component; attachToRoot true adds the inflated tree to root.
   */
  @NonNull
  public static PointFriendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PointFriendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates point_friend_header and returns the binding for it, typed to this
    // class.
    return ViewDataBinding.<PointFriendHeaderBinding>inflateInternal(inflater, R.layout.point_friend_header, root, attachToRoot, component);
  }

  @NonNull
  public static PointFriendHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PointFriendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return ViewDataBinding.<PointFriendHeaderBinding>inflateInternal(inflater, R.layout.point_friend_header, null, false, component);
  }

  @NonNull
  public static PointFriendHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PointFriendHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a point_friend_header tree.
    return (PointFriendHeaderBinding)bind(component, view, R.layout.point_friend_header);
  }
}
