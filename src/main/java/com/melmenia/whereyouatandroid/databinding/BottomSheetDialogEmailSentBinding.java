/*
 * Holds the two TextViews of the email-sent bottom sheet, one for resending the link and one for
 * going to the inbox. The inflate overloads build the view tree from the
 * bottom_sheet_dialog_email_sent layout, and bind attaches to a view already inflated from it.
 * Each overload without a component passes DataBindingUtil.getDefaultComponent() to the deprecated
 * overload that takes one. ViewDataBinding creates the instances and fills the fields through the
 * protected constructor.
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

public abstract class BottomSheetDialogEmailSentBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnResendLink;

  @NonNull
  public final TextView btnToInbox;

  /**
   * Stores the two views given by the subclass, resend first and inbox second.
   */
  protected BottomSheetDialogEmailSentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnResendLink, TextView btnToInbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResendLink = btnResendLink;
    this.btnToInbox = btnToInbox;
  }

  @NonNull
  public static BottomSheetDialogEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogEmailSentBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_email_sent, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogEmailSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a view with no parent and no parent layout parameters.
    return ViewDataBinding.<BottomSheetDialogEmailSentBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_email_sent, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogEmailSentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogEmailSentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, so the result is this binding type.
    return (BottomSheetDialogEmailSentBinding)bind(component, view, R.layout.bottom_sheet_dialog_email_sent);
  }
}
