/*
 * Gives typed access to the two required text views of the dialog_bottom_save layout, whose root
 * must be a LinearLayout. inflate builds the tree and bind looks up tvCancel then tvSave by ID,
 * throwing with the missing ID's resource name instead of returning a partly filled binding.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class DialogBottomSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  private DialogBottomSaveBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the root to parent itself after inflating, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_bottom_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSaveBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return; id then holds the lookup that failed, for example tv_save when
    // only tv_cancel exists.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      return new DialogBottomSaveBinding((LinearLayout) rootView, tvCancel, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
