/*
 * Binds R.layout.item_menu_view, a LinearLayout holding an ImageView and a TextView. Each call to
 * inflate produces a new tree and a new binding, while bind wraps an existing tree, so a view
 * already inflated can be wrapped again without inflating it.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class ItemMenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenuImg;

  @NonNull
  public final TextView tvMenuTitle;

  private ItemMenuViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenuImg,
      @NonNull TextView tvMenuTitle) {
    this.rootView = rootView;
    this.ivMenuImg = ivMenuImg;
    this.tvMenuTitle = tvMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to the constructor, that is, the view that was passed to
    // bind.
    return rootView;
  }

  @NonNull
  public static ItemMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_view, parent, false);
    // attachToParent true needs a non-null parent. The child is added at the end of parent's
    // children with the params computed during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both ids must resolve under rootView; if iv_menu_img is absent, the tv_menu_title lookup
      // is skipped.
      id = R.id.iv_menu_img;
      ImageView ivMenuImg = rootView.findViewById(id);
      if (ivMenuImg == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = rootView.findViewById(id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      return new ItemMenuViewBinding((LinearLayout) rootView, ivMenuImg, tvMenuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
