/*
 * Gives typed access to the views of the friend_item_new layout: a ConstraintLayout, a
 * CustomProfilePictureIcon, name and subtitle text views, and an ImageView named
 * friendItemContextMenu. The static inflate and bind methods delegate to ViewDataBinding with that
 * layout id, and the concrete subclass passes the located views into the protected constructor.
 * Each view is stored once in a final field, so callers fill the item by writing to these fields
 * directly.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class FriendItemNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView friendItemContextMenu;

  @NonNull
  public final TextView friendItemName;

  @NonNull
  public final CustomProfilePictureIcon friendItemProfileViewPicture;

  @NonNull
  public final TextView friendItemSubtitle;

  /**
   * The subclass supplies the views in this parameter order, which differs from their slot order
   * in the view tree; swapping the two TextViews would still compile but show the name and
   * subtitle in each other's place.
   */
  protected FriendItemNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clTitle, ImageView friendItemContextMenu,
      TextView friendItemName, CustomProfilePictureIcon friendItemProfileViewPicture,
      TextView friendItemSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.friendItemContextMenu = friendItemContextMenu;
    this.friendItemName = friendItemName;
    this.friendItemProfileViewPicture = friendItemProfileViewPicture;
    this.friendItemSubtitle = friendItemSubtitle;
  }

  /**
   * Shortcut that fills in DataBindingUtil's default component before delegating.
   */
  @NonNull
  public static FriendItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FriendItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates friend_item_new and returns the binding for it; attachToRoot true
    // adds the new tree to root.
    return ViewDataBinding.<FriendItemNewBinding>inflateInternal(inflater, R.layout.friend_item_new, root, attachToRoot, component);
  }

  @NonNull
  public static FriendItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FriendItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FriendItemNewBinding>inflateInternal(inflater, R.layout.friend_item_new, null, false, component);
  }

  @NonNull
  public static FriendItemNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FriendItemNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only if view is the root of a friend_item_new tree.
    return (FriendItemNewBinding)bind(component, view, R.layout.friend_item_new);
  }
}
