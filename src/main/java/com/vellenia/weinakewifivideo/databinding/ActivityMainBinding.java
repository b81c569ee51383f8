/*
 * Gives typed access to the views of the activity_main layout, whose root must be a
 * RelativeLayout. The inflate overloads build the tree and pass the root to bind. bind looks up
 * sixteen required children by ID in a fixed order. It then either builds the instance through the
 * private constructor, which only stores the references, or throws naming the first missing ID, so
 * a successful instance has every public field non-null.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the public fields, it is never found by ID but taken from the view
   * bind receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBatteryImg;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivWifiImg;

  @NonNull
  public final ImageView ivWifiProjectImg;

  @NonNull
  public final LinearLayout llBatteryStatus;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final LinearLayout llWifiProject;

  @NonNull
  public final LinearLayout llWifiStatus;

  /**
   * Declared as ListView; a view of another class under lv_menu makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ListView lvMenu;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvWifiProject;

  @NonNull
  public final TextView tvWifiProjectName;

  @NonNull
  public final TextView tvWifiSsid;

  @NonNull
  public final TextView tvWifiStatus;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBatteryImg,
      @NonNull ImageView ivMenu, @NonNull ImageView ivWifiImg, @NonNull ImageView ivWifiProjectImg,
      @NonNull LinearLayout llBatteryStatus, @NonNull LinearLayout llStart,
      @NonNull LinearLayout llWifiProject, @NonNull LinearLayout llWifiStatus,
      @NonNull ListView lvMenu, @NonNull RelativeLayout rlContent, @NonNull TextView tvBattery,
      @NonNull TextView tvBatteryStatus, @NonNull TextView tvWifiProject,
      @NonNull TextView tvWifiProjectName, @NonNull TextView tvWifiSsid,
      @NonNull TextView tvWifiStatus) {
    this.rootView = rootView;
    this.ivBatteryImg = ivBatteryImg;
    this.ivMenu = ivMenu;
    this.ivWifiImg = ivWifiImg;
    this.ivWifiProjectImg = ivWifiProjectImg;
    this.llBatteryStatus = llBatteryStatus;
    this.llStart = llStart;
    this.llWifiProject = llWifiProject;
    this.llWifiStatus = llWifiStatus;
    this.lvMenu = lvMenu;
    this.rlContent = rlContent;
    this.tvBattery = tvBattery;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvWifiProject = tvWifiProject;
    this.tvWifiProjectName = tvWifiProjectName;
    this.tvWifiSsid = tvWifiSsid;
    this.tvWifiStatus = tvWifiStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView itself, so the root, not the parent,
    // reaches bind; attachToParent true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the exception after the block can name the one that was
    // missing.
    int id;
    // Each break jumps past the return to the exception; only a full pass over all sixteen lookups
    // reaches the constructor.
    missingId: {
      id = R.id.iv_battery_img;
      // The generic findViewById result is cast to ImageView on assignment, so a wrong-type view
      // under this ID throws ClassCastException rather than taking the missing path.
      ImageView ivBatteryImg = rootView.findViewById(id);
      if (ivBatteryImg == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_wifi_img;
      ImageView ivWifiImg = rootView.findViewById(id);
      if (ivWifiImg == null) {
        break missingId;
      }

      id = R.id.iv_wifi_project_img;
      ImageView ivWifiProjectImg = rootView.findViewById(id);
      if (ivWifiProjectImg == null) {
        break missingId;
      }

      id = R.id.ll_battery_status;
      LinearLayout llBatteryStatus = rootView.findViewById(id);
      if (llBatteryStatus == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = rootView.findViewById(id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.ll_wifi_project;
      LinearLayout llWifiProject = rootView.findViewById(id);
      if (llWifiProject == null) {
        break missingId;
      }

      id = R.id.ll_wifi_status;
      LinearLayout llWifiStatus = rootView.findViewById(id);
      if (llWifiStatus == null) {
        break missingId;
      }

      id = R.id.lv_menu;
      ListView lvMenu = rootView.findViewById(id);
      if (lvMenu == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      // Lookups stay in this order; if tv_battery and tv_wifi_ssid were both missing, the message
      // would name only tv_battery.
      id = R.id.tv_battery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_battery_status;
      TextView tvBatteryStatus = rootView.findViewById(id);
      if (tvBatteryStatus == null) {
        break missingId;
      }

      id = R.id.tv_wifi_project;
      TextView tvWifiProject = rootView.findViewById(id);
      if (tvWifiProject == null) {
        break missingId;
      }

      id = R.id.tv_wifi_project_name;
      TextView tvWifiProjectName = rootView.findViewById(id);
      if (tvWifiProjectName == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ssid;
      TextView tvWifiSsid = rootView.findViewById(id);
      if (tvWifiSsid == null) {
        break missingId;
      }

      id = R.id.tv_wifi_status;
      TextView tvWifiStatus = rootView.findViewById(id);
      if (tvWifiStatus == null) {
        break missingId;
      }

      // The root is cast here rather than earlier, so a root that is not a RelativeLayout is only
      // detected after every child has been found.
      return new ActivityMainBinding((RelativeLayout) rootView, ivBatteryImg, ivMenu, ivWifiImg,
          ivWifiProjectImg, llBatteryStatus, llStart, llWifiProject, llWifiStatus, lvMenu,
          rlContent, tvBattery, tvBatteryStatus, tvWifiProject, tvWifiProjectName, tvWifiSsid,
          tvWifiStatus);
    }
    // Converts the numeric ID into its resource name of the form package:id/entry, for example
    // ending in id/lv_menu when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever holding a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
