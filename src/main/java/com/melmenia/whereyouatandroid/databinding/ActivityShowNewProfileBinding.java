/*
 * Declares the typed handle for activity_show_new_profile: six view fields fixed by the protected
 * constructor, and static factories that return a concrete subclass. The three-argument inflate,
 * the one-argument inflate and the one-argument bind each fill in
 * DataBindingUtil.getDefaultComponent() and call their component-taking overload. Those overloads
 * pass R.layout.activity_show_new_profile to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and no factory touches the fields directly.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivityShowNewProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final TextView btnSendRequest;

  @NonNull
  public final ProgressBar buttonProgress;

  @NonNull
  public final ImageView ivUserPhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUserName;

  /**
   * Stores the views in parameter order; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ActivityShowNewProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnCancel, TextView btnSendRequest,
      ProgressBar buttonProgress, ImageView ivUserPhoto, TextView tvName, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSendRequest = btnSendRequest;
    this.buttonProgress = buttonProgress;
    this.ivUserPhoto = ivUserPhoto;
    this.tvName = tvName;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ActivityShowNewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged; only the default component is supplied here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShowNewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShowNewProfileBinding>inflateInternal(inflater, R.layout.activity_show_new_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShowNewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShowNewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityShowNewProfileBinding>inflateInternal(inflater, R.layout.activity_show_new_profile, null, false, component);
  }

  @NonNull
  public static ActivityShowNewProfileBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShowNewProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding returned by the base bind to this type.
    return (ActivityShowNewProfileBinding)bind(component, view, R.layout.activity_show_new_profile);
  }
}
