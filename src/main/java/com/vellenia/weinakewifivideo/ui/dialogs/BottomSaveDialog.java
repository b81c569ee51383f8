/*
 * Bottom-sheet prompt about saving: tapping save notifies the registered OnMediaSaveListener, if
 * any, then closes the sheet, while cancel only closes it. The view binding is created in
 * onCreateDialog and dropped in onDestroy.
 */
package com.vellenia.weinakewifivideo.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vellenia.weinakewifivideo.databinding.DialogBottomSaveBinding;

/***
 * 底部弹出保存提示对话框
 */
public class BottomSaveDialog extends BottomSheetDialogFragment {

    private DialogBottomSaveBinding mBottomSaveBinding;
    private OnMediaSaveListener mOnMediaSaveListener;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        mBottomSaveBinding = DialogBottomSaveBinding.inflate(LayoutInflater.from(requireContext()));
        dialog.setContentView(mBottomSaveBinding.getRoot());
        // Runs after the binding exists, since the listeners attach to its views.
        initListener();
        return dialog;
    }

    private void initListener() {
        mBottomSaveBinding.tvSave.setOnClickListener(v -> {
            if (mOnMediaSaveListener != null) {
                mOnMediaSaveListener.onMediaSave();
            }
            // Dismisses even when no listener is set, so save then acts like cancel.
            dismiss();
        });
        mBottomSaveBinding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mBottomSaveBinding = null;
    }

    public void setOnMediaSaveListener(OnMediaSaveListener listener) {
        this.mOnMediaSaveListener = listener;
    }

    public interface OnMediaSaveListener {
        void onMediaSave();
    }

}
