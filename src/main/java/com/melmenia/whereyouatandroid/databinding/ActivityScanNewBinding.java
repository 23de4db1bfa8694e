/*
 * Declares the view fields for the activity_scan_new layout and the static factories that build
 * the binding. The fields are three buttons, a camera SurfaceView, two ConstraintLayouts and a
 * ProgressBar. The outer ConstraintLayout clParentConteiner is itself a field, so the root can be
 * reached through it as well as through getRoot. The factories supply DataBindingUtil's default
 * component when none is given and end in inflateInternal or bind with R.layout.activity_scan_new.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivityScanNewBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonMyCodes;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final SurfaceView cameraSurfaceView;

  @NonNull
  public final ConstraintLayout clParentConteiner;

  @NonNull
  public final ConstraintLayout containerPermissionMessage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only stores the views without checking them, so a subclass must pass non-null views of the
   * declared types in field-name order.
   */
  protected ActivityScanNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonBack, Button buttonMyCodes, Button buttonSettings, SurfaceView cameraSurfaceView,
      ConstraintLayout clParentConteiner, ConstraintLayout containerPermissionMessage,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBack = buttonBack;
    this.buttonMyCodes = buttonMyCodes;
    this.buttonSettings = buttonSettings;
    this.cameraSurfaceView = cameraSurfaceView;
    this.clParentConteiner = clParentConteiner;
    this.containerPermissionMessage = containerPermissionMessage;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ActivityScanNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityScanNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns a binding built for it; root and
    // attachToRoot carry the same meaning as for LayoutInflater.
    return ViewDataBinding.<ActivityScanNewBinding>inflateInternal(inflater, R.layout.activity_scan_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityScanNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityScanNewBinding>inflateInternal(inflater, R.layout.activity_scan_new, null, false, component);
  }

  @NonNull
  public static ActivityScanNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityScanNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a hierarchy that was inflated from activity_scan_new by other means, with the lookup
    // keyed by layout id rather than by this class.
    return (ActivityScanNewBinding)bind(component, view, R.layout.activity_scan_new);
  }
}
