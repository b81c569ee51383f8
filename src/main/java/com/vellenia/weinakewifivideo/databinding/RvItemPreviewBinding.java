/*
 * Binds R.layout.rv_item_preview, a FrameLayout root holding two ImageViews with ids iv_pv_play_ic
 * and iv_pv_play_photo. Both inflate overloads end in bind, which confirms the two ids and either
 * wraps them or throws naming the missing one.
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

public final class RvItemPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPvPlayIc;

  @NonNull
  public final ImageView ivPvPlayPhoto;

  private RvItemPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPvPlayIc,
      @NonNull ImageView ivPvPlayPhoto) {
    this.rootView = rootView;
    this.ivPvPlayIc = ivPvPlayIc;
    this.ivPvPlayPhoto = ivPvPlayPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If iv_pv_play_ic is missing, the message names it even when iv_pv_play_photo is missing
      // too, since the second lookup never runs.
      id = R.id.iv_pv_play_ic;
      ImageView ivPvPlayIc = rootView.findViewById(id);
      if (ivPvPlayIc == null) {
        break missingId;
      }

      id = R.id.iv_pv_play_photo;
      ImageView ivPvPlayPhoto = rootView.findViewById(id);
      if (ivPvPlayPhoto == null) {
        break missingId;
      }

      return new RvItemPreviewBinding((FrameLayout) rootView, ivPvPlayIc, ivPvPlayPhoto);
    }
    // The resource name is looked up only on this failure path, so a successful bind costs just
    // the two findViewById calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
