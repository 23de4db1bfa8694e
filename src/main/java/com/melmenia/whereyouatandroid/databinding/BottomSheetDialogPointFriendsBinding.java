/*
 * Holds typed handles to the eight id'd views of the point friends bottom sheet, with static
 * factories to inflate that layout or to attach to a view already inflated from it. Overloads
 * without a component forward to their counterparts with DataBindingUtil's default component.
 * Those counterparts pass the layout's resource id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The constructor assigns each field once from the view arguments that a
 * concrete subclass supplies.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;

public abstract class BottomSheetDialogPointFriendsBinding extends ViewDataBinding {
  /**
   * btnGroup, layoutSearch and shareButton are typed as ConstraintLayout, so listeners and layout
   * changes act on the whole container.
   */
  @NonNull
  public final ConstraintLayout btnGroup;

  /**
   * etSearch is typed as a plain View, so reading or setting its text needs a cast.
   */
  @NonNull
  public final View etSearch;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final ImageView ivResizeIndicator;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final ConstraintLayout shareButton;

  @NonNull
  public final TextView shareButtonLbl;

  /**
   * The view parameters follow the field declaration order and are stored unchanged.
   * _localFieldCount goes to the superclass as the number of observable fields tracked.
   */
  protected BottomSheetDialogPointFriendsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout btnGroup, View etSearch,
      RecyclerView friendsRecycler, ImageView ivResizeIndicator, ImageView ivSearch,
      ConstraintLayout layoutSearch, ConstraintLayout shareButton, TextView shareButtonLbl) {
    // The superclass runs before any field is set, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGroup = btnGroup;
    this.etSearch = etSearch;
    this.friendsRecycler = friendsRecycler;
    this.ivResizeIndicator = ivResizeIndicator;
    this.ivSearch = ivSearch;
    this.layoutSearch = layoutSearch;
    this.shareButton = shareButton;
    this.shareButtonLbl = shareButtonLbl;
  }

  /**
   * If attachToRoot is true, root becomes the parent. A root, when given, provides layout parameters.
   */
  @NonNull
  public static BottomSheetDialogPointFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so the result is the same as calling the
    // four-argument form with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogPointFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding to create.
    return ViewDataBinding.<BottomSheetDialogPointFriendsBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_point_friends, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogPointFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument form, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogPointFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters on the layout's root are not resolved against any
    // container.
    return ViewDataBinding.<BottomSheetDialogPointFriendsBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_point_friends, null, false, component);
  }

  public static BottomSheetDialogPointFriendsBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated bottom_sheet_dialog_point_friends layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetDialogPointFriendsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning this layout's binding type for that layout id.
    return (BottomSheetDialogPointFriendsBinding)bind(component, view, R.layout.bottom_sheet_dialog_point_friends);
  }
}
