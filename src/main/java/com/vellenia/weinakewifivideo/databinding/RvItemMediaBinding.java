/*
 * Binds R.layout.rv_item_media, a FrameLayout root with three ImageViews. Each view is located
 * once, in bind, so code using the binding reaches them through the fields instead of repeated
 * findViewById calls. The three-argument inflate takes a parent so the root receives layout params
 * from it.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class RvItemMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPlayIc;

  private RvItemMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivPlayIc) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivPhoto = ivPhoto;
    this.ivPlayIc = ivPlayIc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent false, the caller remains
    // responsible for adding the returned root.
    View root = inflater.inflate(R.layout.rv_item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is iv_check, iv_photo, iv_play_ic; the first null stops the search, and its
      // id is reported.
      id = R.id.iv_check;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_play_ic;
      ImageView ivPlayIc = rootView.findViewById(id);
      if (ivPlayIc == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind accepts only a tree whose top view is a
      // FrameLayout.
      return new RvItemMediaBinding((FrameLayout) rootView, ivCheck, ivPhoto, ivPlayIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
