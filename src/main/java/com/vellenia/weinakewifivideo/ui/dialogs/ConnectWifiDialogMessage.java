/*
 * Themed Wi-Fi prompt at 80% of the screen width with three actions: go-connect opens the system
 * Wi-Fi settings, confirm starts LiveActivity from the hosting activity, and the close icon does
 * nothing else. Each action dismisses the dialog afterwards. The binding lives from onCreateDialog
 * until onDestroyView clears it.
 */
package com.vellenia.weinakewifivideo.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.databinding.DialogWifiConnectMessageBinding;
import com.vellenia.weinakewifivideo.ui.activity.LiveActivity;
import com.vellenia.weinakewifivideo.utils.DisplayUtils;

public class ConnectWifiDialogMessage extends DialogFragment {

    private DialogWifiConnectMessageBinding mWifiConnectBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.DialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(getArguments());
        mWifiConnectBinding = DialogWifiConnectMessageBinding.inflate(LayoutInflater.from(requireContext()));
        dialog.setContentView(mWifiConnectBinding.getRoot());
        // The width fix needs the root already attached by setContentView, since it resizes the
        // root's parent container.
        fixRootView(mWifiConnectBinding.getRoot());
        initListener();
        return dialog;
    }

    private void initListener() {
        mWifiConnectBinding.tvGotoConn.setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            dismiss();
        });
        mWifiConnectBinding.tvSure.setOnClickListener(v -> {
            // LiveActivity is launched first and the dialog closed second, so the launch uses the
            // activity the fragment is attached to at tap time.
            LiveActivity.actionStart(getActivity());
            dismiss();
        });
        mWifiConnectBinding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    // Sets the dialog width to 80% of the screen width
    private void fixRootView(View rootView) {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // For example, a 720-pixel screen gives 720 / 10 * 8 = 576 pixels of dialog width.
        params.width = DisplayUtils.getScreenWidth() / 10 * 8;
        parent.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mWifiConnectBinding = null;
    }

}
