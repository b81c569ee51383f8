/*
 * Shows the feedback screen from its view-binding layout and only wires the back icon to finish
 * the activity.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityFeedbackBinding;

public class FeedbackActivity extends BaseActivity {

  private ActivityFeedbackBinding mFeedbackBinding;

  public FeedbackActivity() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mFeedbackBinding = ActivityFeedbackBinding.inflate(getLayoutInflater());
    setContentView(mFeedbackBinding.getRoot());

    initListener();
  }

  private void initListener() {
    mFeedbackBinding.ivFback.setOnClickListener(v -> finish());
  }

  /**
   * Launches the screen with no extras; from a context that is not an Activity,
   * Context.startActivity also needs FLAG_ACTIVITY_NEW_TASK.
   */
  public static void actionStart(Context context) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    context.startActivity(intent);
  }

}
