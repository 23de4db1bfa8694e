/*
 * Holds final references to the contact friend item layout's views: a title ConstraintLayout, a
 * CustomProfilePictureIcon and three TextViews. It creates them from R.layout.contact_friend_item,
 * either by inflating the layout or by binding an already inflated view. Overloads without a
 * component forward with DataBindingUtil's default component to deprecated overloads that take it
 * explicitly, and only those call the ViewDataBinding helpers.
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

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class ContactFriendItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView friendItemName;

  @NonNull
  public final CustomProfilePictureIcon friendItemProfileViewPicture;

  @NonNull
  public final TextView friendItemSubtitle;

  @NonNull
  public final TextView tvStatus;

  /**
   * A subclass passes in the five views it located; each is assigned once to a final field, so
   * callers can hold them for the binding's whole life. _localFieldCount goes to the base class
   * for its observed-field tracking.
   */
  protected ContactFriendItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clTitle, TextView friendItemName,
      CustomProfilePictureIcon friendItemProfileViewPicture, TextView friendItemSubtitle,
      TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.friendItemName = friendItemName;
    this.friendItemProfileViewPicture = friendItemProfileViewPicture;
    this.friendItemSubtitle = friendItemSubtitle;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ContactFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root lets the inflater take layout params from it; attachToRoot then decides whether
    // the new view is also added to root.
    return ViewDataBinding.<ContactFriendItemBinding>inflateInternal(inflater, R.layout.contact_friend_item, root, attachToRoot, component);
  }

  @NonNull
  public static ContactFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContactFriendItemBinding>inflateInternal(inflater, R.layout.contact_friend_item, null, false, component);
  }

  @NonNull
  public static ContactFriendItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactFriendItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from contact_friend_item, so the binding
    // found for it is of this type.
    return (ContactFriendItemBinding)bind(component, view, R.layout.contact_friend_item);
  }
}
