/*
 * Plays one local video full-screen. It reads a Media from the "MEDIA" extra, turns its file path
 * into a content URI through FileProvider, attaches the standard playback controls and starts
 * playing at once.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;

import androidx.core.content.FileProvider;

import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityPlayerBinding;
import com.vellenia.weinakewifivideo.entity.Media;
import com.vellenia.weinakewifivideo.utils.StatusBarUtils;

import java.io.File;

public class PlayerActivity extends BaseActivity {

  private ActivityPlayerBinding mPlayerBinding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mPlayerBinding = ActivityPlayerBinding.inflate(getLayoutInflater());
    setContentView(mPlayerBinding.getRoot());

    StatusBarUtils.fitSystemBar(this,false);

    Media media = getIntent().getParcelableExtra("MEDIA");
    // The authority must match a FileProvider declared in the manifest, and the file must lie
    // under one of that provider's configured paths, or getUriForFile throws
    // IllegalArgumentException.
    mPlayerBinding.videoPlayer.setVideoURI(FileProvider.getUriForFile(this
        , "com.vellenia.weinakewifivideo.fileprovider"
        , new File(media.getAbsolutePath())));
    mPlayerBinding.videoPlayer.setMediaController(new MediaController(this));
    mPlayerBinding.videoPlayer.start();

    mPlayerBinding.ivClose.setOnClickListener(v -> finish());

  }

  /**
   * The Media goes in as a Parcelable extra under the same key onCreate reads back.
   */
  public static void actionStart(Context context, Media media) {
    Intent intent = new Intent(context,PlayerActivity.class);
    intent.putExtra("MEDIA",media);
    context.startActivity(intent);
  }


}
