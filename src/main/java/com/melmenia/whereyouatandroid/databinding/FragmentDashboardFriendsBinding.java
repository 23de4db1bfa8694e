/*
 * Declares the data-binding holder for the fragment_dashboard_friends layout. The layout has two
 * tab buttons, a scan image, a search field, a header label, a profile picture view, and separate
 * RecyclerViews for friends and friend requests. It also has two nested holders for included
 * empty-state layouts. Every static inflate and bind overload reaches
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_dashboard_friends. That call
 * returns the concrete subclass for the layout, cast to this type. Overloads without a component
 * use DataBindingUtil's default; passing one explicitly is deprecated.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;
import com.melmenia.whereyouatandroid.views.TabButton;

public abstract class FragmentDashboardFriendsBinding extends ViewDataBinding {
  @NonNull
  public final TabButton btnFriends;

  @NonNull
  public final TabButton btnFriendsRequests;

  @NonNull
  public final ImageView buttonScan;

  /**
   * An included layout is exposed as its own binding rather than as a View. Its children are
   * reached through this field, and its container through clEmptyFriends.getRoot().
   */
  @NonNull
  public final LayoutMessageEmptyFriendsBinding clEmptyFriends;

  /**
   * Same pattern as clEmptyFriends, for the friend-requests empty state.
   */
  @NonNull
  public final LayoutMessageEmptyFriendsRequestsBinding clEmptyFriendsRequests;

  @NonNull
  public final LinearLayoutCompat clTabs;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final RecyclerView friendsRequestsRecycler;

  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final CustomProfilePictureIcon profilePicture;

  @NonNull
  public final View viewToSearch;

  /**
   * The parameter order follows the field order. The subclass passes views by array slot, so
   * adding a field means changing both this list and that slot mapping.
   */
  protected FragmentDashboardFriendsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabButton btnFriends, TabButton btnFriendsRequests,
      ImageView buttonScan, LayoutMessageEmptyFriendsBinding clEmptyFriends,
      LayoutMessageEmptyFriendsRequestsBinding clEmptyFriendsRequests,
      LinearLayoutCompat clTabs, EditText etSearch, RecyclerView friendsRecycler,
      RecyclerView friendsRequestsRecycler, TextView headerLbl,
      CustomProfilePictureIcon profilePicture, View viewToSearch) {
    // Stores the component and root and sets up tracking for _localFieldCount observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFriends = btnFriends;
    this.btnFriendsRequests = btnFriendsRequests;
    this.buttonScan = buttonScan;
    this.clEmptyFriends = clEmptyFriends;
    this.clEmptyFriendsRequests = clEmptyFriendsRequests;
    this.clTabs = clTabs;
    this.etSearch = etSearch;
    this.friendsRecycler = friendsRecycler;
    this.friendsRequestsRecycler = friendsRequestsRecycler;
    this.headerLbl = headerLbl;
    this.profilePicture = profilePicture;
    this.viewToSearch = viewToSearch;
  }

  @NonNull
  public static FragmentDashboardFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component; the result is the same as the deprecated overload given
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is handed to inflateInternal, which does any attaching.
    return ViewDataBinding.<FragmentDashboardFriendsBinding>inflateInternal(inflater, R.layout.fragment_dashboard_friends, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentDashboardFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDashboardFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return ViewDataBinding.<FragmentDashboardFriendsBinding>inflateInternal(inflater, R.layout.fragment_dashboard_friends, null, false, component);
  }

  public static FragmentDashboardFriendsBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardFriendsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a fragment_dashboard_friends layout.
    return (FragmentDashboardFriendsBinding)bind(component, view, R.layout.fragment_dashboard_friends);
  }
}
