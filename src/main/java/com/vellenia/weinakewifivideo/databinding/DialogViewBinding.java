/*
 * Binds R.layout.dialog_view, whose LinearLayout root must contain a Button with id btn_dismiss
 * and a TextView with id tv_msg. Both inflate methods funnel into bind, which checks the two ids
 * in that order and builds the object only when both are found.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class DialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final TextView tvMsg;

  private DialogViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnDismiss,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_dismiss;
      // findViewById searches rootView and its descendants, and the result is assigned to Button
      // unchecked. A view of another type under this id therefore fails with ClassCastException
      // rather than the missing-id error.
      Button btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogViewBinding((LinearLayout) rootView, btnDismiss, tvMsg);
    }
    // Reached only through a break, so id is the button's id if the button was missing, and
    // otherwise the message view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
