/*
 * Binds the three required child views of the start_dialog_wifi_connect layout to final fields,
 * and that layout's root must be a LinearLayout. Both inflate overloads end in bind. bind looks up
 * each view by ID and either builds the binding or throws an error naming the first ID it could
 * not find.
 */
package com.vellenia.weinakewifivideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.weinakewifivideo.R;

public final class StartDialogWifiConnectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvGotoConn;

    @NonNull
    public final TextView tvSure;

    private StartDialogWifiConnectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
        @NonNull TextView tvGotoConn, @NonNull TextView tvSure) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvGotoConn = tvGotoConn;
        this.tvSure = tvSure;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StartDialogWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StartDialogWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the view afterward, so the binding's root is the
        // inflated layout, not the parent; parent must be non-null when attachToParent is true or
        // addView throws.
        View root = inflater.inflate(R.layout.start_dialog_wifi_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StartDialogWifiConnectBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it holds the ID that was not found and
        // the exception names that view.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_goto_conn;
            TextView tvGotoConn = rootView.findViewById(id);
            if (tvGotoConn == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = rootView.findViewById(id);
            if (tvSure == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new StartDialogWifiConnectBinding((LinearLayout) rootView, ivClose, tvGotoConn,
                tvSure);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
