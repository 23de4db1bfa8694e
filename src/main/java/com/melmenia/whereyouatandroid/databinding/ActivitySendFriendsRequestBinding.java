/*
 * Declares the typed handle for activity_send_friends_request. It has eight view fields plus
 * layoutPermission, which holds a LayoutAccessPermissionBinding rather than a View. The protected
 * constructor sets all of them once. The static inflate overloads all end in
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads go through
 * ViewDataBinding.bind. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). Because the class is abstract, callers always receive a
 * concrete subclass.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivitySendFriendsRequestBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final TextView btnSendRequest;

  @NonNull
  public final ProgressBar buttonProgress;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView iconScanning;

  /**
   * Holds a nested binding object, not a view. The concrete subclass sets it to null when
   * mapBindings finds no view in its slot.
   */
  @NonNull
  public final LayoutAccessPermissionBinding layoutPermission;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewContacts;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding. The remaining arguments are stored as
   * given, in parameter order.
   */
  protected ActivitySendFriendsRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, ImageButton btnClear, TextView btnSendRequest,
      ProgressBar buttonProgress, EditText etSearch, ImageView iconScanning,
      LayoutAccessPermissionBinding layoutPermission, RecyclerView recyclerView,
      RecyclerView recyclerViewContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnSendRequest = btnSendRequest;
    this.buttonProgress = buttonProgress;
    this.etSearch = etSearch;
    this.iconScanning = iconScanning;
    this.layoutPermission = layoutPermission;
    this.recyclerView = recyclerView;
    this.recyclerViewContacts = recyclerViewContacts;
  }

  @NonNull
  public static ActivitySendFriendsRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload, supplying the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySendFriendsRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id; root and attachToRoot are passed through unchanged.
    return ViewDataBinding.<ActivitySendFriendsRequestBinding>inflateInternal(inflater, R.layout.activity_send_friends_request, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySendFriendsRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySendFriendsRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attachment, so the returned tree stands alone.
    return ViewDataBinding.<ActivitySendFriendsRequestBinding>inflateInternal(inflater, R.layout.activity_send_friends_request, null, false, component);
  }

  @NonNull
  public static ActivitySendFriendsRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySendFriendsRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a ViewDataBinding.
    return (ActivitySendFriendsRequestBinding)bind(component, view, R.layout.activity_send_friends_request);
  }
}
