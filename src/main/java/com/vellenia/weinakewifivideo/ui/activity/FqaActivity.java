/*
 * Shows four FAQ entries whose answers open and close on tap. Each entry has its own boolean that
 * flips on every tap and decides both whether the answer is visible and whether its arrow points
 * up or down. The four handlers differ only in which flag and views they touch.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityFqaBinding;

public class FqaActivity extends BaseActivity {

  /**
   * True while answer 1 is open; false means closed, so the first tap makes it true and opens the
   * answer. The next three flags do the same for entries 2 to 4.
   */
  private boolean isShow01 = false;
  private boolean isShow02 = false;
  private boolean isShow03 = false;
  private boolean isShow04 = false;

  private ActivityFqaBinding mFqaBinding;

  public FqaActivity() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mFqaBinding = ActivityFqaBinding.inflate(getLayoutInflater());
    setContentView(mFqaBinding.getRoot());

    initListener();
  }

  private void initListener() {
    mFqaBinding.ivBack.setOnClickListener(v -> finish());

    mFqaBinding.llProblem1.setOnClickListener(v -> {
      // The flag flips before the branch, so the branch draws the new state: a closed entry that
      // is tapped shows its text with an up arrow.
      isShow01 = !isShow01;
      if (isShow01) {
        mFqaBinding.tvContent1.setVisibility(View.VISIBLE);
        mFqaBinding.img1.setImageResource(R.mipmap.ic_up_black);
      } else {
        // GONE rather than INVISIBLE, so a closed answer takes no space and the entries below it
        // move up.
        mFqaBinding.tvContent1.setVisibility(View.GONE);
        mFqaBinding.img1.setImageResource(R.mipmap.ic_down_black);
      }
    });

    mFqaBinding.llProblem2.setOnClickListener(v -> {
      isShow02 = !isShow02;
      if (isShow02) {
        mFqaBinding.tvContent2.setVisibility(View.VISIBLE);
        mFqaBinding.img2.setImageResource(R.mipmap.ic_up_black);
      } else {
        mFqaBinding.tvContent2.setVisibility(View.GONE);
        mFqaBinding.img2.setImageResource(R.mipmap.ic_down_black);
      }
    });

    mFqaBinding.llProblem3.setOnClickListener(v -> {
      isShow03 = !isShow03;
      if (isShow03) {
        mFqaBinding.tvContent3.setVisibility(View.VISIBLE);
        mFqaBinding.img3.setImageResource(R.mipmap.ic_up_black);
      } else {
        mFqaBinding.tvContent3.setVisibility(View.GONE);
        mFqaBinding.img3.setImageResource(R.mipmap.ic_down_black);
      }
    });

    mFqaBinding.llProblem4.setOnClickListener(v -> {
      isShow04 = !isShow04;
      if (isShow04) {
        mFqaBinding.tvContent4.setVisibility(View.VISIBLE);
        mFqaBinding.img4.setImageResource(R.mipmap.ic_up_black);
      } else {
        mFqaBinding.tvContent4.setVisibility(View.GONE);
        mFqaBinding.img4.setImageResource(R.mipmap.ic_down_black);
      }
    });

  }

  public static void actionStart(Context context) {
    Intent intent = new Intent(context, FqaActivity.class);
    context.startActivity(intent);
  }

}
