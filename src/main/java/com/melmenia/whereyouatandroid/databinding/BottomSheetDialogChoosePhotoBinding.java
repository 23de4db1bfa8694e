/*
 * Holds the four TextViews of the choose-photo bottom sheet: a title and camera, gallery and
 * cancel buttons. The inflate overloads create the view tree from the
 * bottom_sheet_dialog_choose_photo layout, while bind attaches to a view already inflated from it.
 * Each overload that takes no component passes DataBindingUtil.getDefaultComponent() to the
 * deprecated overload that does. Instances come from ViewDataBinding, which fills these fields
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

public abstract class BottomSheetDialogChoosePhotoBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCamera;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonGallery;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views given by the subclass; the parameters are in alphabetical order of field
   * name, not layout order.
   */
  protected BottomSheetDialogChoosePhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonCamera, TextView buttonCancel, TextView buttonGallery,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCamera = buttonCamera;
    this.buttonCancel = buttonCancel;
    this.buttonGallery = buttonGallery;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomSheetDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogChoosePhotoBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_choose_photo, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a view with no parent and no parent layout parameters.
    return ViewDataBinding.<BottomSheetDialogChoosePhotoBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_choose_photo, null, false, component);
  }

  @NonNull
  public static BottomSheetDialogChoosePhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetDialogChoosePhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, so the result is this binding type.
    return (BottomSheetDialogChoosePhotoBinding)bind(component, view, R.layout.bottom_sheet_dialog_choose_photo);
  }
}
