/*
 * Holds typed references to the name, subtitle, profile picture and tick views of the searched
 * friend row, plus the static entry points that produce a binding. Every inflate overload ends in
 * inflateInternal with the searched_friend_item_new layout, and every bind overload ends in
 * ViewDataBinding.bind with that same layout id. Overloads without a component argument pass
 * DataBindingUtil's default component. A concrete subclass fills the final fields through the
 * protected constructor.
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

public abstract class SearchedFriendItemNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView friendItemName;

  @NonNull
  public final CustomProfilePictureIcon friendItemProfileViewPicture;

  @NonNull
  public final TextView friendItemSubtitle;

  @NonNull
  public final ImageView tick;

  protected SearchedFriendItemNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView friendItemName,
      CustomProfilePictureIcon friendItemProfileViewPicture, TextView friendItemSubtitle,
      ImageView tick) {
    // _localFieldCount is the number of observable fields the subclass tracks; the implementation
    // in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.friendItemName = friendItemName;
    this.friendItemProfileViewPicture = friendItemProfileViewPicture;
    this.friendItemSubtitle = friendItemSubtitle;
    this.tick = tick;
  }

  @NonNull
  public static SearchedFriendItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters and the row stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchedFriendItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchedFriendItemNewBinding>inflateInternal(inflater, R.layout.searched_friend_item_new, root, attachToRoot, component);
  }

  @NonNull
  public static SearchedFriendItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent and false, so the row gets no parent layout
    // parameters and is never attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchedFriendItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchedFriendItemNewBinding>inflateInternal(inflater, R.layout.searched_friend_item_new, null, false, component);
  }

  @NonNull
  public static SearchedFriendItemNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchedFriendItemNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a searched_friend_item_new layout.
    return (SearchedFriendItemNewBinding)bind(component, view, R.layout.searched_friend_item_new);
  }
}
