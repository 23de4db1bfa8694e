/*
 * Holds typed references to the clear button, root ConstraintLayout, text field and two labels of
 * the edit-name view, plus the static entry points that create a binding. Every inflate overload
 * reaches inflateInternal with the view_edit_name layout, and every bind overload reaches
 * ViewDataBinding.bind with that id. Overloads that omit the component use DataBindingUtil's
 * default component. A subclass fills the fields through the protected constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melmenia.whereyouatandroid.R;

public abstract class ViewEditNameBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClear;

  /**
   * In the implementation this is slot 0, the layout root itself, so no separate root field
   * exists.
   */
  @NonNull
  public final ConstraintLayout clParen;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitleName;

  protected ViewEditNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnClear, ConstraintLayout clParen, EditText etName,
      TextView tvName, TextView tvTitleName) {
    // _localFieldCount is the number of observable fields tracked by the subclass; the
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.clParen = clParen;
    this.etName = etName;
    this.tvName = tvName;
    this.tvTitleName = tvTitleName;
  }

  @NonNull
  public static ViewEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEditNameBinding>inflateInternal(inflater, R.layout.view_edit_name, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is unattached and has no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEditNameBinding>inflateInternal(inflater, R.layout.view_edit_name, null, false, component);
  }

  @NonNull
  public static ViewEditNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEditNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casting assumes view is the root of a view_edit_name layout.
    return (ViewEditNameBinding)bind(component, view, R.layout.view_edit_name);
  }
}
