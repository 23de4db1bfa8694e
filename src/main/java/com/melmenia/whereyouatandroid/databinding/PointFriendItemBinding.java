/*
 * Gives typed access to the point_friend_item layout's views: a CustomProfilePictureIcon, a name
 * TextView and four ImageViews named pointStatusAccept, pointStatusDecline, pointStatusPending and
 * tick. The static inflate overloads build the tree from that layout and bind wraps an existing
 * root, both via ViewDataBinding with the point_friend_item id. The concrete subclass then hands
 * the located views to the protected constructor, which stores each in a final field.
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
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class PointFriendItemBinding extends ViewDataBinding {
  @NonNull
  public final CustomProfilePictureIcon picture;

  @NonNull
  public final TextView pointNameLbl;

  @NonNull
  public final ImageView pointStatusAccept;

  @NonNull
  public final ImageView pointStatusDecline;

  @NonNull
  public final ImageView pointStatusPending;

  @NonNull
  public final ImageView tick;

  /**
   * Four ImageViews share a type, so the subclass must pass them in exactly this order or each
   * status field would hold another status's view without any compile error.
   */
  protected PointFriendItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomProfilePictureIcon picture, TextView pointNameLbl,
      ImageView pointStatusAccept, ImageView pointStatusDecline, ImageView pointStatusPending,
      ImageView tick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.picture = picture;
    this.pointNameLbl = pointNameLbl;
    this.pointStatusAccept = pointStatusAccept;
    this.pointStatusDecline = pointStatusDecline;
    this.pointStatusPending = pointStatusPending;
    this.tick = tick;
  }

  /**
   * Delegates with DataBindingUtil's default component; root may be null, in which case nothing is
   * attached.
   */
  @NonNull
  public static PointFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PointFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates point_friend_item by id and returns the binding typed to this
    // class.
    return ViewDataBinding.<PointFriendItemBinding>inflateInternal(inflater, R.layout.point_friend_item, root, attachToRoot, component);
  }

  @NonNull
  public static PointFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PointFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to supply layout params, so the caller adds the root
    // itself.
    return ViewDataBinding.<PointFriendItemBinding>inflateInternal(inflater, R.layout.point_friend_item, null, false, component);
  }

  @NonNull
  public static PointFriendItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PointFriendItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding to build; the cast succeeds only for the root of a
    // point_friend_item tree.
    return (PointFriendItemBinding)bind(component, view, R.layout.point_friend_item);
  }
}
