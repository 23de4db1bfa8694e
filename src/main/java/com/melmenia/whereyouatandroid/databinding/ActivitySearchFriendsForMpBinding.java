/*
 * Declares the typed handle for the activity_search_friends_for_mp layout: four public view fields
 * set once by the protected constructor, plus static factories that create it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.activity_search_friends_for_mp.
 * Both bind overloads go through ViewDataBinding.bind with the same layout id. Overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(). The class is abstract, so the
 * object returned is always a concrete subclass that fills these fields from the inflated views.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivitySearchFriendsForMpBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Subclasses pass in the views they located. _localFieldCount is forwarded unchanged to
   * ViewDataBinding, which uses it to track observable fields.
   */
  protected ActivitySearchFriendsForMpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, ImageButton btnClear, EditText etSearch,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.etSearch = etSearch;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivitySearchFriendsForMpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot reach inflateInternal unchanged; only the default component is added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchFriendsForMpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchFriendsForMpBinding>inflateInternal(inflater, R.layout.activity_search_friends_for_mp, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchFriendsForMpBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like inflate(inflater, null, false): there is no parent and the result is never
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchFriendsForMpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchFriendsForMpBinding>inflateInternal(inflater, R.layout.activity_search_friends_for_mp, null, false, component);
  }

  @NonNull
  public static ActivitySearchFriendsForMpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchFriendsForMpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a plain ViewDataBinding.
    return (ActivitySearchFriendsForMpBinding)bind(component, view, R.layout.activity_search_friends_for_mp);
  }
}
