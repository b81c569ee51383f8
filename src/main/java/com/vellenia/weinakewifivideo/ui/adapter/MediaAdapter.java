/*
 * Binds a list of Media items into RecyclerView rows, loading each thumbnail with Glide and
 * showing a play overlay unless the type given at construction is 0. A select-mode flag decides
 * what a row tap does: in select mode the position goes to the registered OnItemClickListener,
 * otherwise PreviewActivity starts with that position, the type and the whole list. Each Media's
 * checked flag (1 checked, anything else unchecked) drives the check icon.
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
import com.vellenia.weinakewifivideo.ui.activity.PreviewActivity;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private ArrayList<Media> mMediaList;
    /**
     * Only 0 is special: it hides the play overlay, and any other value shows it.
     */
    private int mType = 0;
    private boolean mOpenSelectMode;

    /**
     * Leaving select mode resets every checked flag to 0, so reopening it starts with nothing
     * selected; the full refresh then shows or hides every row's check icon.
     */
    public void setOpenSelectMode(boolean openSelectMode) {
        this.mOpenSelectMode = openSelectMode;
        if (!openSelectMode) {
            for (Media media : mMediaList) {
                media.setChecked(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks all items checked whatever the mode; the check icons are only visible while select
     * mode is on.
     */
    public void checkAll(){
        for (Media media : mMediaList) {
            media.setChecked(1);
        }
        notifyDataSetChanged();
    }

    public MediaAdapter(ArrayList<Media> mediaList, int type, Context context) {
        this.mMediaList = mediaList;
        this.mContext = context;
        this.mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_media, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Registered once per holder, so the tapped row's position has to come from the view tag
        // rather than a captured value.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rewritten on every bind so a recycled row reports the position it now shows, which
        // onClick reads back.
        holder.itemView.setTag(position);
        Media media = mMediaList.get(position);
        Glide.with(mContext).load(media.getAbsolutePath()).centerCrop().into(holder.mIvPhoto);
        if (mType == 0) {
            holder.mIvPlayIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvPlayIcon.setVisibility(View.VISIBLE);
        }
        if (mOpenSelectMode) {
            holder.mIvCheck.setVisibility(View.VISIBLE);
            if (media.getChecked() == 1) {
                holder.mIvCheck.setImageResource(R.drawable.ic_album_checked);
            } else {
                holder.mIvCheck.setImageResource(R.drawable.ic_album_unchecked);
            }
        } else {
            holder.mIvCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // In select mode with no listener registered, the tap does nothing.
        if (mOpenSelectMode){
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(position);
            }
        }else {
            PreviewActivity.actionStart(mContext, position, mType, mMediaList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto;
        ImageView mIvPlayIcon;
        ImageView mIvCheck;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mIvPlayIcon = itemView.findViewById(R.id.iv_play_ic);
            mIvCheck = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
