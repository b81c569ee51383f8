/*
 * Shows the service agreement screen from its view-binding layout; the back icon is its only
 * control and finishes the activity.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityServiceAgreementBinding;

public class ServiceAgreementActivity extends BaseActivity {

  private ActivityServiceAgreementBinding mAgreementBinding;

  public ServiceAgreementActivity() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mAgreementBinding = ActivityServiceAgreementBinding.inflate(getLayoutInflater());
    setContentView(mAgreementBinding.getRoot());

    mAgreementBinding.ivBack.setOnClickListener(v -> finish());

  }

  /**
   * Launches the screen with no extras; from a context that is not an Activity,
   * Context.startActivity also needs FLAG_ACTIVITY_NEW_TASK.
   */
  public static void actionStart(Context context) {
    Intent intent = new Intent(context, ServiceAgreementActivity.class);
    context.startActivity(intent);
  }

}
