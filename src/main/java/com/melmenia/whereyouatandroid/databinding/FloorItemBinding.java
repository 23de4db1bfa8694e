/*
 * Holds the views of one floor_item layout: a selection image, the floor name text, a divider
 * view, and the ConstraintLayout root. The root is exposed both through getRoot and as
 * floorTableItem. Both inflate overloads create the layout and pass its root to bind. Bind
 * resolves the children by id in a fixed order and throws on the first one that is absent. All
 * fields are final, so a holder always refers to the same views.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;

public final class FloorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView currentSelected;

  @NonNull
  public final TextView floorName;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout floorTableItem;

  @NonNull
  public final View viewLine;

  private FloorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView currentSelected, @NonNull TextView floorName,
      @NonNull ConstraintLayout floorTableItem, @NonNull View viewLine) {
    this.rootView = rootView;
    this.currentSelected = currentSelected;
    this.floorName = floorName;
    this.floorTableItem = floorTableItem;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so the returned binding
    // wraps the item root and not the parent.
    View root = inflater.inflate(R.layout.floor_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloorItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. The lookup order
    // decides which id is reported when several are absent; current_selected is checked before
    // floor_name, which is checked before view_line.
    missingId: {
      id = R.id.current_selected;
      ImageView currentSelected = ViewBindings.findChildViewById(rootView, id);
      if (currentSelected == null) {
        break missingId;
      }

      id = R.id.floor_name;
      TextView floorName = ViewBindings.findChildViewById(rootView, id);
      if (floorName == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A floor_item root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view error.
      ConstraintLayout floorTableItem = (ConstraintLayout) rootView;

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new FloorItemBinding((ConstraintLayout) rootView, currentSelected, floorName,
          floorTableItem, viewLine);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
