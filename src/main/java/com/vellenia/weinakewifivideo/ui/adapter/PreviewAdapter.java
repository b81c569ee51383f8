/*
 * Binds Media items into full-size preview pages, fitting each whole image inside its view with
 * Glide and showing a play icon unless the type is 0. The adapter is the click listener for both
 * the image and the play icon of every holder and tells them apart by view id: an image tap asks
 * the OnPreviewClickListener to close, and a play-icon tap hands it the Media stored in that
 * icon's tag. With no listener registered, taps are ignored.
 */
package com.vellenia.weinakewifivideo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.entity.Media;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> implements View.OnClickListener {

    public static final String TAG = "预览:";

    private OnPreviewClickListener mOnPreviewClickListener;
    private Context mContext;
    private ArrayList<Media> mMediaList;
    private int mType = 0;

    public PreviewAdapter(Context context, ArrayList<Media> mediaList, int type) {
        this.mMediaList = mediaList;
        this.mContext = context;
        this.mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_preview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Only these two views take taps; the row itself gets no listener.
        holder.mIvPhoto.setOnClickListener(this);
        holder.mIvPlayIcon.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Media media = mMediaList.get(position);
        // Refreshed on each bind so a recycled holder's play icon passes the item it shows now,
        // not the one it was first bound to.
        holder.mIvPlayIcon.setTag(media);
        Glide.with(mContext).load(media.getAbsolutePath()).fitCenter().into(holder.mIvPhoto);
        if (mType == 0) {
            holder.mIvPlayIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    @Override
    public void onClick(View view) {
        // These ids match the ones looked up in ViewHolder; a view with any other id falls through
        // both branches.
        if (view.getId() == R.id.iv_pv_play_photo) {
            if (mOnPreviewClickListener != null) {
                mOnPreviewClickListener.onClose();
            }
        } else if (view.getId() == R.id.iv_pv_play_ic) {
            if (mOnPreviewClickListener != null) {
                Media media = (Media) view.getTag();
                mOnPreviewClickListener.onPlayVideo(media);
            }
        }
    }

    public void setOnPreviewClickListener(OnPreviewClickListener onPreviewClickListener) {
        this.mOnPreviewClickListener = onPreviewClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto;
        ImageView mIvPlayIcon;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_pv_play_photo);
            mIvPlayIcon = itemView.findViewById(R.id.iv_pv_play_ic);
        }
    }

    public interface OnPreviewClickListener {

        void onPlayVideo(Media media);

        void onClose();
    }
}
