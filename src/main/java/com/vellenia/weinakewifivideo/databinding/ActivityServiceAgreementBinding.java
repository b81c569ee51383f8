/*
 * Gives typed access to the three required views of the activity_service_agreement layout, whose
 * root must be a LinearLayout. The inflate overloads pass the new root to bind, which finds
 * ivBack, tvServiceAgreementContent and tvTitle by ID in that order. bind passes them to the
 * private constructor, or throws naming the first one missing.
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

public final class ActivityServiceAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvServiceAgreementContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityServiceAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView tvServiceAgreementContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvServiceAgreementContent = tvServiceAgreementContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root to parent itself, so the root rather than
    // the parent is bound; a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_service_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_service_agreement_content;
      // The generic lookup result is cast to TextView on assignment, so a view of another type
      // under this ID throws ClassCastException instead of the missing-view error.
      TextView tvServiceAgreementContent = rootView.findViewById(id);
      if (tvServiceAgreementContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found.
      return new ActivityServiceAgreementBinding((LinearLayout) rootView, ivBack,
          tvServiceAgreementContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
