/*
 * Inflates or binds keyboard_container and exposes its three EditText fields together with the
 * RelativeLayout root. inflate creates the tree and passes it to bind. bind checks keyboardField1,
 * keyboardField2 and keyboardField3 in that order and throws a NullPointerException that names the
 * first one missing.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

public final class KeyboardContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText keyboardField1;

  @NonNull
  public final EditText keyboardField2;

  @NonNull
  public final EditText keyboardField3;

  private KeyboardContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText keyboardField1, @NonNull EditText keyboardField2,
      @NonNull EditText keyboardField3) {
    this.rootView = rootView;
    this.keyboardField1 = keyboardField1;
    this.keyboardField2 = keyboardField2;
    this.keyboardField3 = keyboardField3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds layout-param resolution here. Attaching happens by hand below, so a true
    // attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.keyboard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break leaves it set to the id that failed. For
    // example, a layout without keyboardField2 ends with id = R.id.keyboardField2, and
    // keyboardField3 is never searched.
    missingId: {
      id = R.id.keyboardField1;
      EditText keyboardField1 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardField1 == null) {
        break missingId;
      }

      id = R.id.keyboardField2;
      EditText keyboardField2 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardField2 == null) {
        break missingId;
      }

      id = R.id.keyboardField3;
      EditText keyboardField3 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardField3 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout as the layout's root. Any other root type throws
      // ClassCastException, even when all three fields were found.
      return new KeyboardContainerBinding((RelativeLayout) rootView, keyboardField1, keyboardField2,
          keyboardField3);
    }
    // getResourceName maps the failed id back to its package:id/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
