/*
 * Declares the dashboard-profile screen's binding type, with typed fields for its buttons,
 * layouts, image views, text rows, a progress bar, a profile picture view and two included
 * sections that are exposed as their own bindings. The protected constructor sets every field
 * once, and a concrete subclass calls it after mapping the views. Every inflate and bind overload
 * narrows down to ViewDataBinding's inflateInternal or bind with this screen's layout id. When the
 * caller gives no component, DataBindingUtil's default component is filled in.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public abstract class ActivityDashboardProfileBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLyt;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnChangeImage;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final ConstraintLayout buttonLyt;

  @NonNull
  public final ConstraintLayout clAddedPhoto;

  @NonNull
  public final ConstraintLayout clEmptyPhoto;

  @NonNull
  public final ConstraintLayout clPhoto;

  @NonNull
  public final View dummy;

  @NonNull
  public final View gradientBottom;

  @NonNull
  public final View gradientTop;

  @NonNull
  public final ImageView ivNotif;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * This included section is held as its own binding, so its views are reached through this field
   * rather than directly.
   */
  @NonNull
  public final LayoutActionUserInformationBinding layoutActionInformation;

  @NonNull
  public final ConstraintLayout layoutNotifications;

  @NonNull
  public final LayoutViewingUserInformationBinding layoutViewingInformation;

  @NonNull
  public final ConstraintLayout navBar;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final CustomProfilePictureIcon profileViewPicture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvTermsInfo;

  @NonNull
  public final TextView tvVersion;

  /**
   * _localFieldCount is the number of observable fields the binding watches and is handed to
   * ViewDataBinding; every other argument is stored unchanged into the final field of the same
   * name.
   */
  protected ActivityDashboardProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomLyt, ImageButton btnBack,
      ImageButton btnChangeImage, ImageButton btnScan, ConstraintLayout buttonLyt,
      ConstraintLayout clAddedPhoto, ConstraintLayout clEmptyPhoto, ConstraintLayout clPhoto,
      View dummy, View gradientBottom, View gradientTop, ImageView ivNotif, ImageView ivPhoto,
      LayoutActionUserInformationBinding layoutActionInformation,
      ConstraintLayout layoutNotifications,
      LayoutViewingUserInformationBinding layoutViewingInformation, ConstraintLayout navBar,
      ConstraintLayout parentLayout, CustomProfilePictureIcon profileViewPicture,
      ProgressBar progressBar, TextView tvLogout, TextView tvTermsInfo, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLyt = bottomLyt;
    this.btnBack = btnBack;
    this.btnChangeImage = btnChangeImage;
    this.btnScan = btnScan;
    this.buttonLyt = buttonLyt;
    this.clAddedPhoto = clAddedPhoto;
    this.clEmptyPhoto = clEmptyPhoto;
    this.clPhoto = clPhoto;
    this.dummy = dummy;
    this.gradientBottom = gradientBottom;
    this.gradientTop = gradientTop;
    this.ivNotif = ivNotif;
    this.ivPhoto = ivPhoto;
    this.layoutActionInformation = layoutActionInformation;
    this.layoutNotifications = layoutNotifications;
    this.layoutViewingInformation = layoutViewingInformation;
    this.navBar = navBar;
    this.parentLayout = parentLayout;
    this.profileViewPicture = profileViewPicture;
    this.progressBar = progressBar;
    this.tvLogout = tvLogout;
    this.tvTermsInfo = tvTermsInfo;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivityDashboardProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers without a custom component still reach the same
    // inflateInternal path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_dashboard_profile and returns its binding, passing root and
    // attachToRoot through unchanged.
    return ViewDataBinding.<ActivityDashboardProfileBinding>inflateInternal(inflater, R.layout.activity_dashboard_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDashboardProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Funnels through the component overload, so the result has no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false gives a detached view hierarchy that gets no layout parameters
    // from a parent.
    return ViewDataBinding.<ActivityDashboardProfileBinding>inflateInternal(inflater, R.layout.activity_dashboard_profile, null, false, component);
  }

  @NonNull
  public static ActivityDashboardProfileBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDashboardProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands the view and this layout id to ViewDataBinding.bind and casts the result to this type.
    return (ActivityDashboardProfileBinding)bind(component, view, R.layout.activity_dashboard_profile);
  }
}
