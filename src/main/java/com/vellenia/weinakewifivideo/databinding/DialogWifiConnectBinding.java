/*
 * Wraps R.layout.dialog_wifi_connect and gives typed fields for its LinearLayout root, five
 * ImageViews, one RelativeLayout and two TextViews. Views are found in the fixed order of bind,
 * and the first id that is not present aborts the whole binding with an exception naming it.
 * Instances come only from bind, either called directly or after one of the inflate methods
 * creates the tree, and the references never change afterwards.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class DialogWifiConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView connImage;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final RelativeLayout ne;

  @NonNull
  public final ImageView question;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvGotoSettings;

  private DialogWifiConnectBinding(@NonNull LinearLayout rootView, @NonNull ImageView connImage,
      @NonNull ImageView ivClose, @NonNull ImageView lock, @NonNull RelativeLayout ne,
      @NonNull ImageView question, @NonNull ImageView select, @NonNull TextView title,
      @NonNull TextView tvGotoSettings) {
    this.rootView = rootView;
    this.connImage = connImage;
    this.ivClose = ivClose;
    this.lock = lock;
    this.ne = ne;
    this.question = question;
    this.select = select;
    this.title = title;
    this.tvGotoSettings = tvGotoSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but is not attached yet, so
    // attaching stays under the caller's flag.
    View root = inflater.inflate(R.layout.dialog_wifi_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiConnectBinding bind(@NonNull View rootView) {
    int id;
    // Example: if conn_image and iv_close are found but lock is not, id equals R.id.lock at the
    // break, and the later lookups never run.
    missingId: {
      id = R.id.conn_image;
      ImageView connImage = rootView.findViewById(id);
      if (connImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.ne;
      RelativeLayout ne = rootView.findViewById(id);
      if (ne == null) {
        break missingId;
      }

      id = R.id.question;
      ImageView question = rootView.findViewById(id);
      if (question == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // Like the other lookups, this one searches the whole tree under the root, so the view need
      // not be a direct child.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_goto_settings;
      TextView tvGotoSettings = rootView.findViewById(id);
      if (tvGotoSettings == null) {
        break missingId;
      }

      // All eight lookups succeeded here, so every field is non-null as its annotation promises;
      // the root is cast to LinearLayout.
      return new DialogWifiConnectBinding((LinearLayout) rootView, connImage, ivClose, lock, ne,
          question, select, title, tvGotoSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, thrown instead of
    // returning a binding with missing fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
