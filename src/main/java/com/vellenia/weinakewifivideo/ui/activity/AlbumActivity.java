/*
 * Shows the user's photos and videos in two swipeable tabs, each backed by a MediaFragment, and
 * runs one select mode from the title bar. Tapping select puts only the visible tab's fragment
 * into select mode and reveals cancel, check-all and the bottom delete/share bar. Cancelling or
 * changing page turns select mode off in both fragments and hides those controls again. Delete and
 * share read the selections of both fragments, so items picked in either tab count.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityAlbumBinding;
import com.vellenia.weinakewifivideo.ui.fragments.MediaFragment;
import com.vellenia.weinakewifivideo.utils.BaseUtils;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

  private ActivityAlbumBinding mAlbumBinding;
  private TabLayout mTabLayout;
  private ViewPager2 mViewPager2;
  /**
   * Tab labels, filled in onCreate; their count is also the page count the adapter reports, so it
   * must stay equal to the length of mTabFragments.
   */
  private String[] mTabTitles;

  // 相册页面
  MediaFragment mPhotoFragment = MediaFragment.newInstance(0);
  MediaFragment mVideoFragment = MediaFragment.newInstance(1);
  /**
   * Indexed by pager position: 0 is the photo fragment, 1 the video fragment. It holds the
   * instances made at construction and is not changed when the attach listener below replaces the
   * two fields.
   */
  private final MediaFragment[] mTabFragments = {mPhotoFragment, mVideoFragment};

  public AlbumActivity() {
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // after a recreation the pager shows the fragments the system restored: act on those
    getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
      // Registered before super.onCreate because that call restores saved fragments and attaches
      // them, and a listener added later would miss them. A "Type" argument of 0 means photos; any
      // other value means videos.
      if (fragment.requireArguments().getInt("Type") == 0) mPhotoFragment = (MediaFragment) fragment;
      else mVideoFragment = (MediaFragment) fragment;
    });
    super.onCreate(savedInstanceState);

    mAlbumBinding = ActivityAlbumBinding.inflate(getLayoutInflater());
    setContentView(mAlbumBinding.getRoot());

    // Built here, not as a field initializer, because getString needs the activity's resources,
    // which are not available during construction.
    mTabTitles = new String[]{getString(R.string.images), getString(R.string.videos)};

    initListener();
    initViewPager();
  }

  private void initListener() {
    mAlbumBinding.ivBack.setOnClickListener(v -> finish());

    mAlbumBinding.tvSelect.setOnClickListener(v -> {
      mAlbumBinding.tvSelect.setVisibility(View.INVISIBLE);
      mAlbumBinding.tvCancel.setVisibility(View.VISIBLE);
      mAlbumBinding.tvCheckAll.setVisibility(View.VISIBLE);
      mAlbumBinding.clBottomAction.setVisibility(View.VISIBLE);
      // Only the fragment on screen enters select mode: position 1 is videos, any other position
      // photos.
      if (mViewPager2.getCurrentItem() == 1) {
        mVideoFragment.setOpenSelectMode(true);
      } else {
        mPhotoFragment.setOpenSelectMode(true);
      }
    });

    mAlbumBinding.tvCheckAll.setOnClickListener(v -> {
      if (mViewPager2.getCurrentItem() == 0) {
        mPhotoFragment.checkAll();
      } else {
        mVideoFragment.checkAll();
      }
    });

    mAlbumBinding.tvCancel.setOnClickListener(v -> {
      mAlbumBinding.tvSelect.setVisibility(View.VISIBLE);
      mAlbumBinding.tvCancel.setVisibility(View.INVISIBLE);
      mAlbumBinding.tvCheckAll.setVisibility(View.INVISIBLE);
      mAlbumBinding.clBottomAction.setVisibility(View.INVISIBLE);
      mVideoFragment.setOpenSelectMode(false);
      mPhotoFragment.setOpenSelectMode(false);
    });

    mAlbumBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e("TEST", "mAlbumBinding.ivDelete");
        // Both counts are read once, when the icon is tapped, and the dialog handler uses these
        // captured values instead of reading them again on confirm.
        final int photoCheckNum = mPhotoFragment.getCheckNum();
        final int videoCheckNum = mVideoFragment.getCheckNum();
        // With nothing selected in either tab, only a hint is shown and no dialog opens.
        if (photoCheckNum == 0 && videoCheckNum == 0) {
          Toast.makeText(AlbumActivity.this, getString(R.string.please_choose_media_for_delete),Toast.LENGTH_SHORT).show();
        } else {
          BaseUtils.showDialog(AlbumActivity.this
              , getString(R.string.hint_title)
              , getString(R.string.hint_delete_message)
              , getString(R.string.delete)
              , getString(R.string.cancel)
              , new BaseUtils.OnPositiveClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                  mPhotoFragment.delete(videoCheckNum);
                  mVideoFragment.delete(photoCheckNum);
                  dialog.dismiss();
                }
              });
        }
      }
    });

    mAlbumBinding.ivShare.setOnClickListener(v -> {
      ArrayList<Uri> photoList = mPhotoFragment.getShareNum();
      ArrayList<Uri> videoList = mVideoFragment.getShareNum();
      ArrayList<Uri> shareList = new ArrayList<>();

      // Photos come first, then videos: two photos and one video give a three-item list with the
      // photos at indexes 0 and 1. The single share call on the photo fragment sends the whole
      // merged list.
      shareList.addAll(photoList);
      shareList.addAll(videoList);

      if (shareList.isEmpty()) {
        Toast.makeText(AlbumActivity.this,getString(R.string.please_choose_media_for_share) ,Toast.LENGTH_SHORT).show();
      } else {
        mPhotoFragment.share(shareList);
      }
    });

  }

  private void initViewPager() {
    mTabLayout = mAlbumBinding.tabLayout;
    mViewPager2 = mAlbumBinding.viewPager;

    mViewPager2.setOffscreenPageLimit(-1);
    FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager()
        , getLifecycle()) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        // Returns the prebuilt instances, not new ones: position 0 gets the photo fragment made at
        // construction and position 1 the video one.
        return mTabFragments[position];
      }

      @Override
      public int getItemCount() {
        return mTabTitles.length;
      }
    };
    mViewPager2.setAdapter(adapter);
    mViewPager2.registerOnPageChangeCallback(mPageChangeCallback);

    TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager2
        , (tab, position) -> tab.setCustomView(makeTabView(position)));
    mediator.attach();

    // Opens on the video tab without animation; posting puts the switch on a later main-thread
    // message, so it runs after onCreate and the mediator setup have finished.
    mViewPager2.post(() -> mViewPager2.setCurrentItem(1, false));
  }

  private View makeTabView(int position) {
    TextView textView = new TextView(this);
    textView.setText(mTabTitles[position]);
    // 16 is only the starting size, because the first onPageSelected sets every tab to 17 or 18.
    textView.setTextSize(16);
    return textView;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mViewPager2.unregisterOnPageChangeCallback(mPageChangeCallback);
  }

  private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
    @Override
    public void onPageSelected(int position) {
      // Any page change leaves select mode: the title bar returns to its idle state and both
      // fragments drop their select mode.
      mAlbumBinding.tvSelect.setVisibility(View.VISIBLE);
      mAlbumBinding.tvCancel.setVisibility(View.INVISIBLE);
      mAlbumBinding.tvCheckAll.setVisibility(View.INVISIBLE);
      mAlbumBinding.clBottomAction.setVisibility(View.INVISIBLE);
      mVideoFragment.setOpenSelectMode(false);
      mPhotoFragment.setOpenSelectMode(false);

      for (int i = 0; i < mTabLayout.getTabCount(); i++) {
        TabLayout.Tab tab = mTabLayout.getTabAt(i);
        TextView tabView = (TextView) tab.getCustomView();
        // The selected tab's label is set to 18 and the others to 17; with the video tab selected,
        // tab 1 is 18 and tab 0 is 17.
        if (tab.getPosition() == position) {
          tabView.setTextSize(18);
        } else {
          tabView.setTextSize(17);
        }
      }
    }
  };

  /**
   * Starts the album with no extras; it opens on the video tab because of the post in
   * initViewPager.
   */
  public static void actionStart(Context context) {
    Intent intent = new Intent(context, AlbumActivity.class);
    context.startActivity(intent);
  }

}
