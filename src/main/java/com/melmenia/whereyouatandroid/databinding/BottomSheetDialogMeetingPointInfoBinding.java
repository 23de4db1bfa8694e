/*
 * Holds typed handles to the fifteen id'd views of the meeting point info bottom sheet, plus
 * static factories that inflate that layout or attach to a view already inflated from it. Each
 * inflate overload without a component forwards to its counterpart with DataBindingUtil's default
 * component, and those call ViewDataBinding.inflateInternal with the layout's resource id. The
 * bind overloads pass the same id to ViewDataBinding.bind and cast the result. The constructor
 * sets the fields once; a concrete subclass calls it with views it has already found.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class BottomSheetDialogMeetingPointInfoBinding extends ViewDataBinding {
  /**
   * The accept and decline controls are typed as LinearLayout, not as Button, so click listeners
   * go on the container.
   */
  @NonNull
  public final LinearLayout acceptButton;

  @NonNull
  public final ImageView acceptIcon;

  @NonNull
  public final TextView acceptLbl;

  @NonNull
  public final LinearLayout declineButton;

  @NonNull
  public final ImageView declineIcon;

  @NonNull
  public final TextView declineLbl;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final ImageView ivRemovePoint;

  @NonNull
  public final ImageView ivResizeIndicator;

  /**
   * Typed as the app's CustomProfilePictureIcon, so its own methods are reachable without a cast.
   */
  @NonNull
  public final CustomProfilePictureIcon profileViewPicture;

  @NonNull
  public final LinearLayout statusLyt;

  @NonNull
  public final TextView titleList;

  @NonNull
  public final TextView tvPointCreator;

  @NonNull
  public final TextView tvPointDate;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewLine;

  /**
   * The view parameters follow the fields in declaration order. Each one is stored as given, with
   * no checks. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected BottomSheetDialogMeetingPointInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout acceptButton, ImageView acceptIcon, TextView acceptLbl,
      LinearLayout declineButton, ImageView declineIcon, TextView declineLbl,
      RecyclerView friendsRecycler, ImageView ivRemovePoint, ImageView ivResizeIndicator,
      CustomProfilePictureIcon profileViewPicture, LinearLayout statusLyt, TextView titleList,
      TextView tvPointCreator, TextView tvPointDate, View viewLine) {
    // Java requires the superclass constructor to run first, so the view fields are still unset
    // while it runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.acceptIcon = acceptIcon;
    this.acceptLbl = acceptLbl;
    this.declineButton = declineButton;
    this.declineIcon = declineIcon;
    this.declineLbl = declineLbl;
    this.friendsRecycler = friendsRecycler;
    this.ivRemovePoint = ivRemovePoint;
    this.ivResizeIndicator = ivResizeIndicator;
    this.profileViewPicture = profileViewPicture;
    this.statusLyt = statusLyt;
    this.titleList = titleList;
    this.tvPointCreator = tvPointCreator;
    this.tvPointDate = tvPointDate;
    this.viewLine = viewLine;
  }

  @NonNull
  public static BottomSheetDialogMeetingPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last set, and it may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogMeetingPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, the returned binding's root is not added to root.
    return ViewDataBinding.<BottomSheetDialogMeetingPointInfoBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_meeting_point_info, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogMeetingPointInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload uses no parent and does not attach, so no parent supplies layout parameters
    // for the layout's root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogMeetingPointInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses the same layout id as the other overloads, so both paths give the same binding type.
    return ViewDataBinding.<BottomSheetDialogMeetingPointInfoBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_meeting_point_info, null, false, component);
  }

  public static BottomSheetDialogMeetingPointInfoBinding bind(@NonNull View view) {
    // The view is expected to be the root of an inflated bottom_sheet_dialog_meeting_point_info
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetDialogMeetingPointInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning this layout's binding type for that layout id.
    return (BottomSheetDialogMeetingPointInfoBinding)bind(component, view, R.layout.bottom_sheet_dialog_meeting_point_info);
  }
}
