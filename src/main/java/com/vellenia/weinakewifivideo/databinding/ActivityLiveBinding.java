/*
 * Gives typed access to the views of the activity_live layout. Either inflate overload builds the
 * view tree and passes its root to bind. bind finds each required child by ID in a fixed order and
 * stops at the first one it cannot find; otherwise it hands them all to the private constructor,
 * which only stores them. The root must be a ConstraintLayout and fills both the private root
 * field and clRootView, so every public field of a built instance is non-null and no further
 * lookups happen.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.vellenia.weinakewifivideo.R;

public final class ActivityLiveBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind never looks this view up by ID but takes it from the root it
   * receives, and passes that same object as clRootView, so the two fields always refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivEar;

  /**
   * Typed as the Material ShapeableImageView, so the view with this ID must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivFrames;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivRecordVideo;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final RelativeLayout llTt1;

  @NonNull
  public final LinearLayout llView1;

  @NonNull
  public final LinearLayout llView2;

  @NonNull
  public final LinearLayout llView3;

  @NonNull
  public final LinearLayout llView4;

  @NonNull
  public final TextView tvAblum;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvEar;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRecordVideo;

  private ActivityLiveBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivAlbum, @NonNull ImageView ivBack,
      @NonNull ImageView ivBattery, @NonNull ImageView ivEar, @NonNull ShapeableImageView ivFrames,
      @NonNull ImageView ivLock, @NonNull ImageView ivRecordVideo, @NonNull ImageView ivTakePhoto,
      @NonNull RelativeLayout llTt1, @NonNull LinearLayout llView1, @NonNull LinearLayout llView2,
      @NonNull LinearLayout llView3, @NonNull LinearLayout llView4, @NonNull TextView tvAblum,
      @NonNull TextView tvBack, @NonNull TextView tvBattery, @NonNull TextView tvCamera,
      @NonNull TextView tvEar, @NonNull TextView tvRecordTime, @NonNull TextView tvRecordVideo) {
    // Only stores references: the constructor is private, so bind is its only caller, and bind has
    // already checked every argument for null.
    this.rootView = rootView;
    this.clRootView = clRootView;
    this.flContainer = flContainer;
    this.ivAlbum = ivAlbum;
    this.ivBack = ivBack;
    this.ivBattery = ivBattery;
    this.ivEar = ivEar;
    this.ivFrames = ivFrames;
    this.ivLock = ivLock;
    this.ivRecordVideo = ivRecordVideo;
    this.ivTakePhoto = ivTakePhoto;
    this.llTt1 = llTt1;
    this.llView1 = llView1;
    this.llView2 = llView2;
    this.llView3 = llView3;
    this.llView4 = llView4;
    this.tvAblum = tvAblum;
    this.tvBack = tvBack;
    this.tvBattery = tvBattery;
    this.tvCamera = tvCamera;
    this.tvEar = tvEar;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordVideo = tvRecordVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off and then adds the root itself, so the value handed to
    // bind is the layout root rather than the parent; a true flag with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; a break leaves the block with it still set, so the
    // error below names exactly the view that was missing.
    int id;
    // Labeled block used as an early exit: any break skips the return and falls to the exception,
    // so the constructor runs only when all twenty-one lookups succeed.
    missingId: {
      // Plain cast of the root with no lookup; a root that is not a ConstraintLayout throws
      // ClassCastException before any child is searched.
      ConstraintLayout clRootView = (ConstraintLayout) rootView;

      id = R.id.fl_container;
      // findViewById checks the root and its descendants, and its generic result is cast on
      // assignment, so a wrong-type view under this ID throws ClassCastException instead of taking
      // the missing-view path.
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // Checks run in this order, so if iv_album and iv_back were both absent, only iv_album would
      // be reported.
      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = rootView.findViewById(id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_ear;
      ImageView ivEar = rootView.findViewById(id);
      if (ivEar == null) {
        break missingId;
      }

      id = R.id.iv_frames;
      ShapeableImageView ivFrames = rootView.findViewById(id);
      if (ivFrames == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_record_video;
      ImageView ivRecordVideo = rootView.findViewById(id);
      if (ivRecordVideo == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = rootView.findViewById(id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.ll_tt_1;
      RelativeLayout llTt1 = rootView.findViewById(id);
      if (llTt1 == null) {
        break missingId;
      }

      id = R.id.ll_view_1;
      LinearLayout llView1 = rootView.findViewById(id);
      if (llView1 == null) {
        break missingId;
      }

      id = R.id.ll_view_2;
      LinearLayout llView2 = rootView.findViewById(id);
      if (llView2 == null) {
        break missingId;
      }

      id = R.id.ll_view_3;
      LinearLayout llView3 = rootView.findViewById(id);
      if (llView3 == null) {
        break missingId;
      }

      id = R.id.ll_view_4;
      LinearLayout llView4 = rootView.findViewById(id);
      if (llView4 == null) {
        break missingId;
      }

      id = R.id.tv_ablum;
      TextView tvAblum = rootView.findViewById(id);
      if (tvAblum == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_ear;
      TextView tvEar = rootView.findViewById(id);
      if (tvEar == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = rootView.findViewById(id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_record_video;
      TextView tvRecordVideo = rootView.findViewById(id);
      if (tvRecordVideo == null) {
        break missingId;
      }

      // This second cast of rootView repeats one that already succeeded above, so it cannot fail
      // here.
      return new ActivityLiveBinding((ConstraintLayout) rootView, clRootView, flContainer,
          ivAlbum, ivBack, ivBattery, ivEar, ivFrames, ivLock, ivRecordVideo, ivTakePhoto, llTt1,
          llView1, llView2, llView3, llView4, tvAblum, tvBack, tvBattery, tvCamera, tvEar,
          tvRecordTime, tvRecordVideo);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, so a
    // missing tv_ear yields a message ending in id/tv_ear.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers never get a binding with
    // an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
