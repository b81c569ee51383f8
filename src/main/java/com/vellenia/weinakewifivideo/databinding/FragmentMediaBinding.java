/*
 * Binds R.layout.fragment_media, whose LinearLayout root holds a TextView and a RecyclerView found
 * by id. inflate creates the tree and hands it to bind, which either returns a binding with both
 * views or throws naming the first absent id.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class FragmentMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final RecyclerView rvMedia;

  private FragmentMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView noDataTv,
      @NonNull RecyclerView rvMedia) {
    this.rootView = rootView;
    this.noDataTv = noDataTv;
    this.rvMedia = rvMedia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params suited to parent,
    // while leaving the add to the caller.
    View root = inflater.inflate(R.layout.fragment_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // no_data_tv is checked before rv_media, so a layout missing both reports no_data_tv.
      id = R.id.no_data_tv;
      TextView noDataTv = rootView.findViewById(id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.rv_media;
      RecyclerView rvMedia = rootView.findViewById(id);
      if (rvMedia == null) {
        break missingId;
      }

      // The binding keeps rootView itself as its root, cast to LinearLayout; getRoot returns this
      // same object.
      return new FragmentMediaBinding((LinearLayout) rootView, noDataTv, rvMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
