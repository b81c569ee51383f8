/*
 * Pages through a list of images or videos passed in the intent, keeps a "current/total" counter
 * in the top bar and can save the shown item to the shared gallery. The pager callback records the
 * visible index, the bottom sheet reports a save request through onMediaSave, and that index picks
 * the item to copy. Type 0 means images and sends the copy to Pictures/wifivideo; any other value
 * means videos and Movies/wifivideo. Taps inside pages come back through onClose and onPlayVideo.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityPreviewBinding;
import com.vellenia.weinakewifivideo.entity.Media;
import com.vellenia.weinakewifivideo.ui.adapter.PreviewAdapter;
import com.vellenia.weinakewifivideo.ui.dialogs.BottomSaveDialog;
import com.vellenia.weinakewifivideo.utils.StatusBarUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity
    implements PreviewAdapter.OnPreviewClickListener, BottomSaveDialog.OnMediaSaveListener {

  public static final String TAG = "预览：";

  /**
   * Extra keys shared by actionStart and onCreate; a missing position or type falls back to 0.
   */
  public static final String INTENT_KEY_POSITION = "POSITION";
  public static final String INTENT_KEY_TYPE = "TYPE";
  public static final String INTENT_KEY_LIST = "LIST";

  private ActivityPreviewBinding mPreviewBinding;
  private ViewPager2 mViewPager2;

  private int mType;
  /**
   * Index of the page on screen, set by the page callback; onMediaSave reads it to pick the item
   * to save.
   */
  private int mCurrentPosition;
  private ArrayList<Media> mMediaList;
  private PreviewAdapter mPreviewAdapter;
  private BottomSaveDialog mBottomSaveDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mPreviewBinding = ActivityPreviewBinding.inflate(getLayoutInflater());
    setContentView(mPreviewBinding.getRoot());

    StatusBarUtils.fitSystemBar(this, false);

    // One dialog instance is reused for every save request, and this activity receives its save
    // callback.
    mBottomSaveDialog = new BottomSaveDialog();
    mBottomSaveDialog.setOnMediaSaveListener(this);

    int position = getIntent().getIntExtra(INTENT_KEY_POSITION, 0);
    mType = getIntent().getIntExtra(INTENT_KEY_TYPE, 0);
    mMediaList = getIntent().getParcelableArrayListExtra(INTENT_KEY_LIST);

    mViewPager2 = mPreviewBinding.viewPager2;
    mPreviewAdapter = new PreviewAdapter(this, mMediaList, mType);
    mPreviewAdapter.setOnPreviewClickListener(this);
    mViewPager2.setAdapter(mPreviewAdapter);

    // Registered before setCurrentItem so the jump to the requested page reaches it and sets the
    // counter: opening at position 2 of a five-item list shows "3/5".
    mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        mCurrentPosition = position;
        mPreviewBinding.tvNum.setText((position + 1) + "/" + mMediaList.size());
      }
    });
    mViewPager2.setCurrentItem(position, false);

    mPreviewBinding.ivMore.setOnClickListener(v -> {
      Fragment save = getSupportFragmentManager().findFragmentByTag("SAVE");
      // The sheet opens only when no "SAVE" fragment is found and this instance is not already
      // added, so repeated taps do not open a second copy.
      if (save == null && !mBottomSaveDialog.isAdded()) {
        mBottomSaveDialog.show(getSupportFragmentManager(), "SAVE");
      }
    });

    mPreviewBinding.llBack.setOnClickListener(v -> finish());

  }

  public static void actionStart(Context context, int position, int type, ArrayList<Media> mediaList) {
    Intent intent = new Intent(context, PreviewActivity.class);
    intent.putExtra(PreviewActivity.INTENT_KEY_POSITION, position);
    intent.putExtra(PreviewActivity.INTENT_KEY_TYPE, type);
    intent.putParcelableArrayListExtra(PreviewActivity.INTENT_KEY_LIST, mediaList);
    context.startActivity(intent);

  }

  @Override
  public void onClose() {
    finish();
  }

  @Override
  public void onPlayVideo(Media media) {
    // Video pages hand off to PlayerActivity, which plays the same Media.
    PlayerActivity.actionStart(this, media);
  }

  @Override
  public void onMediaSave() {
    // The FileInputStream is opened here, before save runs. A missing file throws
    // FileNotFoundException, which is only printed, so no gallery entry is created.
    Media media = mMediaList.get(mCurrentPosition);
    try {
      if (mType == 0) {
        save(new File(media.getAbsolutePath()),
            new FileInputStream(new File(media.getAbsolutePath())),
            media.getName(),
            "image/*",
            Environment.DIRECTORY_PICTURES + "/wifivideo",
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      } else {
        save(new File(media.getAbsolutePath()),
            new FileInputStream(new File(media.getAbsolutePath())),
            media.getName(),
            "video/*",
            Environment.DIRECTORY_MOVIES + "/wifivideo",
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

  }

  private void save(InputStream input, String name, String mimeType, String path, Uri location) {
    ContentValues values = new ContentValues();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
    }
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
    values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

    Uri uri = getContentResolver().insert(location, values);

    if (uri != null) {
      try (OutputStream output = getContentResolver().openOutputStream(uri)) {
        FileUtils.copy(input, output);
        Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "save: 保存成功");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private void save(File file, InputStream input, String name, String mimeType, String path, Uri location) {
    ContentValues values = new ContentValues();
    // RELATIVE_PATH exists only from Android 10 (API 29); on older versions it is left out and
    // MediaStore picks the location.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
    }
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
    // MediaStore keeps this column in seconds, so the millisecond clock is divided by 1000.
    values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

    // insert may return null. Then output stays null below, nothing is copied and no success toast
    // appears, but the finally block still closes the input.
    Uri uri = getContentResolver().insert(location, values);

    OutputStream output = null;
    BufferedInputStream bis = null;
    try {
      bis = new BufferedInputStream(input);
      if (uri != null) {
        output = getContentResolver().openOutputStream(uri);
      }
      if (output != null) {
        // Copies in 4096-byte chunks. read returns -1 at end of stream and may return fewer bytes
        // than the buffer holds, so each write covers only size bytes.
        byte[] buffer = new byte[4096];
        int size = 0;
        while ((size = bis.read(buffer)) != -1) {
          output.write(buffer, 0, size);
        }
        output.flush();
        Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "save: 保存成功");
      }
    } catch (IOException e) {
      e.printStackTrace();
      if (uri != null) {
        getContentResolver().delete(uri, null, null);   // no half-written item left in the gallery
      }
    } finally {
      try {
        // Each stream is closed on its own after a null check, because either may never have been
        // opened; closing bis also closes the FileInputStream it wraps.
        if(output != null) {
          output.close();
        }
        if(bis != null) {
          bis.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

}
