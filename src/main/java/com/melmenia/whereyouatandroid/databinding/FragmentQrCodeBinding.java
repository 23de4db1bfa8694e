/*
 * Looks up the views of the fragment_qr_code layout once and keeps typed references to them, so
 * the QR code screen can reach its buttons, profile picture, QR image and text fields directly.
 * inflate creates the view tree and hands it to bind. bind looks for every required id in a fixed
 * order and either builds the binding with all of the views or stops at the first one that is
 * missing and throws. The root view serves both as getRoot and as parentLayout, so the layout's
 * root must be a ConstraintLayout.
 */
package com.melmenia.whereyouatandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmenia.whereyouatandroid.R;
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon;

public final class FragmentQrCodeBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot. It is the same object as parentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonMyCodes;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final ConstraintLayout containerQRCode;

  @NonNull
  public final ImageView frame;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView nameHeader;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final CustomProfilePictureIcon profilePicture;

  @NonNull
  public final RelativeLayout profilePictureContainer;

  @NonNull
  public final LinearLayout qrCodeButtonsContainer;

  @NonNull
  public final TextView qrCodeTextBottom;

  @NonNull
  public final TextView qrCodeTextTop;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ConstraintLayout usernameShareContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null.
   */
  private FragmentQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonMyCodes, @NonNull Button buttonScan,
      @NonNull ConstraintLayout containerQRCode, @NonNull ImageView frame,
      @NonNull Guideline guideline, @NonNull TextView nameHeader,
      @NonNull ConstraintLayout parentLayout, @NonNull CustomProfilePictureIcon profilePicture,
      @NonNull RelativeLayout profilePictureContainer,
      @NonNull LinearLayout qrCodeButtonsContainer, @NonNull TextView qrCodeTextBottom,
      @NonNull TextView qrCodeTextTop, @NonNull ImageView qrCodeView, @NonNull ImageView share,
      @NonNull ConstraintLayout usernameShareContainer) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonMyCodes = buttonMyCodes;
    this.buttonScan = buttonScan;
    this.containerQRCode = containerQRCode;
    this.frame = frame;
    this.guideline = guideline;
    this.nameHeader = nameHeader;
    this.parentLayout = parentLayout;
    this.profilePicture = profilePicture;
    this.profilePictureContainer = profilePictureContainer;
    this.qrCodeButtonsContainer = qrCodeButtonsContainer;
    this.qrCodeTextBottom = qrCodeTextBottom;
    this.qrCodeTextTop = qrCodeTextTop;
    this.qrCodeView = qrCodeView;
    this.share = share;
    this.usernameShareContainer = usernameShareContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when attaching, so parent is used only to resolve
    // layout params. The view is added by hand below instead.
    View root = inflater.inflate(R.layout.fragment_qr_code, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path, attached or not, goes through bind, so the same missing-view check applies to
    // freshly inflated trees.
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // The labeled block lets each failed lookup jump to the single error path below. Leaving the
    // block normally is impossible because it ends with a return.
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById searches the views under rootView and returns the match typed as the
      // variable. A view of a different class with this id would fail with a ClassCastException.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonMyCodes;
      Button buttonMyCodes = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyCodes == null) {
        break missingId;
      }

      id = R.id.buttonScan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.container_QR_code;
      ConstraintLayout containerQRCode = ViewBindings.findChildViewById(rootView, id);
      if (containerQRCode == null) {
        break missingId;
      }

      id = R.id.frame;
      ImageView frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.name_header;
      TextView nameHeader = ViewBindings.findChildViewById(rootView, id);
      if (nameHeader == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, so this cast throws a ClassCastException
      // if the layout root is not a ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.profile_picture;
      CustomProfilePictureIcon profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.profile_picture_container;
      RelativeLayout profilePictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureContainer == null) {
        break missingId;
      }

      id = R.id.qr_code_buttons_container;
      LinearLayout qrCodeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.qr_code_text_bottom;
      TextView qrCodeTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTextBottom == null) {
        break missingId;
      }

      id = R.id.qr_code_text_top;
      TextView qrCodeTextTop = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTextTop == null) {
        break missingId;
      }

      id = R.id.qr_code_view;
      ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.username_share_container;
      ConstraintLayout usernameShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameShareContainer == null) {
        break missingId;
      }

      // Reaching this line means all 15 lookups succeeded.
      return new FragmentQrCodeBinding((ConstraintLayout) rootView, buttonBack, buttonMyCodes,
          buttonScan, containerQRCode, frame, guideline, nameHeader, parentLayout, profilePicture,
          profilePictureContainer, qrCodeButtonsContainer, qrCodeTextBottom, qrCodeTextTop,
          qrCodeView, share, usernameShareContainer);
    }
    // The resource name is readable text such as "com.melmenia.whereyouatandroid:id/share" rather than
    // the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if qr_code_view is absent, every earlier lookup passed and id still equals
    // R.id.qr_code_view, so the message ends with that view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
