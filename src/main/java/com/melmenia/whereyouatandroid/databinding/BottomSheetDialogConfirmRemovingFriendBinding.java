/*
 * Holds the four TextViews of the confirm-removing-friend bottom sheet: a title, a subtitle and
 * remove and cancel buttons. The inflate overloads build the view tree from the
 * bottom_sheet_dialog_confirm_removing_friend layout, and bind attaches to a view already inflated
 * from it. Each overload without a component argument passes DataBindingUtil.getDefaultComponent()
 * to its deprecated counterpart. Instances come from ViewDataBinding, which fills these fields
 * through the protected constructor.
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

public abstract class BottomSheetDialogConfirmRemovingFriendBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonRemove;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views given by the subclass; the parameters are in alphabetical order of field
   * name, which a subclass must match.
   */
  protected BottomSheetDialogConfirmRemovingFriendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCancel, TextView buttonRemove, TextView tvSubtitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.buttonRemove = buttonRemove;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomSheetDialogConfirmRemovingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogConfirmRemovingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogConfirmRemovingFriendBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_confirm_removing_friend, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogConfirmRemovingFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogConfirmRemovingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a view with no parent and no parent layout parameters.
    return ViewDataBinding.<BottomSheetDialogConfirmRemovingFriendBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_confirm_removing_friend, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogConfirmRemovingFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogConfirmRemovingFriendBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, so the result is this binding type.
    return (BottomSheetDialogConfirmRemovingFriendBinding)bind(component, view, R.layout.bottom_sheet_dialog_confirm_removing_friend);
  }
}
