/*
 * Binds R.layout.privacy_policy_know, whose root is a RelativeLayout rather than a LinearLayout,
 * with two Buttons, two TextViews and two plain Views. bind looks up all six ids in sequence and
 * builds the object only when every one is found; otherwise it throws with the resource name of
 * the first gap. The inflate overloads inflate this layout and pass the result to bind.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class PrivacyPolicyKnowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnTrue;

  @NonNull
  public final TextView content;

  /**
   * Typed only as View, so any widget with this id satisfies the lookup, and callers get just the
   * View methods.
   */
  @NonNull
  public final View indicat;

  @NonNull
  public final View indicat1;

  @NonNull
  public final TextView title;

  private PrivacyPolicyKnowBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDismiss,
      @NonNull Button btnTrue, @NonNull TextView content, @NonNull View indicat,
      @NonNull View indicat1, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnTrue = btnTrue;
    this.content = content;
    this.indicat = indicat;
    this.indicat1 = indicat1;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is narrowed to RelativeLayout, so callers need no cast to use RelativeLayout
    // methods on the root.
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyKnowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyKnowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_policy_know, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyKnowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_dismiss;
      Button btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_true;
      Button btnTrue = rootView.findViewById(id);
      if (btnTrue == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // These two lookups accept a view of any class. The Button and TextView lookups around them,
      // by contrast, throw ClassCastException on a mismatched type.
      id = R.id.indicat;
      View indicat = rootView.findViewById(id);
      if (indicat == null) {
        break missingId;
      }

      id = R.id.indicat1;
      View indicat1 = rootView.findViewById(id);
      if (indicat1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast matches the RelativeLayout root of this layout; passing bind a view of another
      // class throws ClassCastException.
      return new PrivacyPolicyKnowBinding((RelativeLayout) rootView, btnDismiss, btnTrue, content,
          indicat, indicat1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
