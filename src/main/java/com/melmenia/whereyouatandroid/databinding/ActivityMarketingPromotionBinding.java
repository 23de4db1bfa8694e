/*
 * Declares the typed view handles for the activity_marketing_promotion layout and the static ways
 * to obtain them. The constructor only stores the six views it is given; a subclass supplies them
 * after mapping the inflated hierarchy. The inflate overloads without a component fall back to
 * DataBindingUtil's default component and end in ViewDataBinding.inflateInternal with this
 * layout's id. bind runs the same lookup on a view that is already inflated.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ActivityMarketingPromotionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAcceptAll;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnManageOptions;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvPrivacy;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and it goes straight
   * to ViewDataBinding.
   */
  protected ActivityMarketingPromotionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAcceptAll, ImageButton btnClose, Button btnManageOptions,
      ConstraintLayout parentLayout, ProgressBar progressBar, TextView tvPrivacy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAcceptAll = btnAcceptAll;
    this.btnClose = btnClose;
    this.btnManageOptions = btnManageOptions;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.tvPrivacy = tvPrivacy;
  }

  @NonNull
  public static ActivityMarketingPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMarketingPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMarketingPromotionBinding>inflateInternal(inflater, R.layout.activity_marketing_promotion, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMarketingPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMarketingPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned binding's root is a detached view
    // that the caller must add itself.
    return ViewDataBinding.<ActivityMarketingPromotionBinding>inflateInternal(inflater, R.layout.activity_marketing_promotion, null, false, component);
  }

  @NonNull
  public static ActivityMarketingPromotionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMarketingPromotionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here selects which binding is built for view, so view must have been
    // inflated from activity_marketing_promotion.
    return (ActivityMarketingPromotionBinding)bind(component, view, R.layout.activity_marketing_promotion);
  }
}
