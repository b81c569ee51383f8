/*
 * Shows the privacy policy screen from its view-binding layout; the back icon is its only control
 * and finishes the activity.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityPrivacyPolicyBinding;

public class PrivacyPolicyActivity extends BaseActivity {

  private ActivityPrivacyPolicyBinding mPrivacyPolicyBinding;

  public PrivacyPolicyActivity() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mPrivacyPolicyBinding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
    setContentView(mPrivacyPolicyBinding.getRoot());

    mPrivacyPolicyBinding.ivBack.setOnClickListener(v -> finish());
  }

  /**
   * Launches the screen with no extras; from a context that is not an Activity,
   * Context.startActivity also needs FLAG_ACTIVITY_NEW_TASK.
   */
  public static void actionStart(Context context) {
    Intent intent = new Intent(context, PrivacyPolicyActivity.class);
    context.startActivity(intent);
  }

}
