/*
 * Holds typed handles to the nine id'd views of the remove friend bottom sheet, with static
 * factories to inflate that layout or to attach to a view already inflated from it. Factories
 * without a component argument pass DataBindingUtil's default component to their counterparts.
 * Those counterparts pass the bottom_sheet_dialog_remove_friend layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The constructor stores each view once,
 * and a concrete subclass supplies the views.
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

public abstract class BottomSheetDialogRemoveFriendBinding extends ViewDataBinding {
  /**
   * buttonCancel, buttonRemove and buttonShow are TextViews, so click listeners go on the text
   * views themselves.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonRemove;

  @NonNull
  public final TextView buttonShow;

  /**
   * Typed as the app's CustomProfilePictureIcon, so its own methods are reachable without a cast.
   */
  @NonNull
  public final CustomProfilePictureIcon ciProfilePicture;

  @NonNull
  public final ConstraintLayout layoutTop;

  /**
   * line2 and line3 are plain Views, so only View methods are available without a cast.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView tvUserFullName;

  @NonNull
  public final TextView tvUserName;

  /**
   * The view parameters follow the field declaration order and are assigned unchanged.
   * _localFieldCount goes to the superclass as the number of observable fields tracked.
   */
  protected BottomSheetDialogRemoveFriendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonRemove, TextView buttonShow,
      CustomProfilePictureIcon ciProfilePicture, ConstraintLayout layoutTop, View line2, View line3,
      TextView tvUserFullName, TextView tvUserName) {
    // The superclass constructor runs first, as Java requires, so none of these fields is set
    // while it runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonRemove = buttonRemove;
    this.buttonShow = buttonShow;
    this.ciProfilePicture = ciProfilePicture;
    this.layoutTop = layoutTop;
    this.line2 = line2;
    this.line3 = line3;
    this.tvUserFullName = tvUserFullName;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static BottomSheetDialogRemoveFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogRemoveFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, root only supplies layout parameters and the binding's
    // root stays detached.
    return ViewDataBinding.<BottomSheetDialogRemoveFriendBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_remove_friend, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogRemoveFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogRemoveFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters on the layout's root are not resolved against a
    // container.
    return ViewDataBinding.<BottomSheetDialogRemoveFriendBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_remove_friend, null, false, component);
  }

  public static BottomSheetDialogRemoveFriendBinding bind(@NonNull View view) {
    // The view should be the root of an inflated bottom_sheet_dialog_remove_friend layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetDialogRemoveFriendBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning this layout's binding type for that layout id.
    return (BottomSheetDialogRemoveFriendBinding)bind(component, view, R.layout.bottom_sheet_dialog_remove_friend);
  }
}
