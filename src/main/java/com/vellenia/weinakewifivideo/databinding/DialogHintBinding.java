/*
 * Binds the views of R.layout.dialog_hint: a LinearLayout root, a RelativeLayout and three
 * TextViews, each checked to be present. inflate(inflater) delegates to the three-argument inflate
 * with no parent, which inflates and then calls bind, so every instance passes through bind. The
 * object holds no state beyond these final references.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class DialogHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlSure;

  @NonNull
  public final TextView tvShowHint;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  private DialogHintBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlSure,
      @NonNull TextView tvShowHint, @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlSure = rlSure;
    this.tvShowHint = tvShowHint;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHintBinding inflate(@NonNull LayoutInflater inflater) {
    // This variant leaves the root detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_sure;
      RelativeLayout rlSure = rootView.findViewById(id);
      if (rlSure == null) {
        break missingId;
      }

      id = R.id.tv_show_hint;
      TextView tvShowHint = rootView.findViewById(id);
      if (tvShowHint == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. A root of another type
      // throws ClassCastException even though every id was found.
      return new DialogHintBinding((LinearLayout) rootView, rlSure, tvShowHint, tvSure, tvTitle);
    }
    // getResourceName turns the failing numeric id into its full resource name, such as
    // package:id/tv_sure, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
