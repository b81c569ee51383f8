/*
 * Lists the media files saved in the app's external pictures folder (type 0) or movies folder (any
 * other type) as a three-column staggered grid, and lets the user toggle, count, share and delete
 * checked items. onCreateView reads the type argument and fills the backing list, and
 * onViewCreated hands that list to MediaAdapter. Each change ends by sending MSG_WHAT_LOAD to the
 * main-thread handler, which refreshes the grid and the empty-state text. A Media counts as
 * checked when getChecked() returns 1.
 */
package com.vellenia.weinakewifivideo.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.databinding.FragmentMediaBinding;
import com.vellenia.weinakewifivideo.entity.Media;
import com.vellenia.weinakewifivideo.ui.adapter.MediaAdapter;
import com.vellenia.weinakewifivideo.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MediaFragment extends Fragment implements MediaAdapter.OnItemClickListener {

    public static final String ARG_KEY = "TYPE";
    public static final String TAG = "浏览:";

    /**
     * 0 selects the photo list and the pictures folder; every other value selects the video list
     * and the movies folder. Only the list that matches this value is created by loadFiles.
     */
    private int mType;
    private FragmentMediaBinding mMediaBinding;
    private MediaAdapter mMediaAdapter;
    private ArrayList<Media> mPhotoList;
    private ArrayList<Media> mVideoList;
    /**
     * Bound to the main looper, so the refresh runs on the UI thread even when the video loader
     * thread sends the message. Messages queued during onCreateView are handled only after the
     * current main-thread work, which includes onViewCreated building mMediaAdapter.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //MSG_WHAT_LOAD: 刷新列表
            if (msg.what==Constants.MSG_WHAT_LOAD){
                mMediaAdapter.notifyDataSetChanged();
                if (mMediaAdapter.getItemCount()==0){
                    mMediaBinding.noDataTv.setVisibility(View.VISIBLE);
                }else {
                    mMediaBinding.noDataTv.setVisibility(View.GONE);
                }
            }
        }
    };

    public void setOpenSelectMode(boolean value) {
        // The null check allows calls before onViewCreated has created the adapter; checkAll has
        // no such guard and needs the view to exist.
        if (mMediaAdapter != null) {
            mMediaAdapter.setOpenSelectMode(value);
        }
    }

    public void checkAll() {
        mMediaAdapter.checkAll();
    }


    /**
     * Counts items whose checked flag is 1 in the list for the current type; for example, three
     * photos with flags 1, 0, 1 give 2.
     */
    public int getCheckNum() {
        ArrayList<Media> tempPhotoList = new ArrayList<>();
        ArrayList<Media> tempVideoList = new ArrayList<>();
        if (mType == 0) {
            for (Media p : mPhotoList) {
                if (p.getChecked()==1) {
                    tempPhotoList.add(p);
                }
            }
            return tempPhotoList.size();
        } else {
            for (Media p : mVideoList) {
                if (p.getChecked()==1) {
                    tempVideoList.add(p);
                }
            }
            return tempVideoList.size();
        }
    }

    /**
     * Removes every checked item from the list for the current type, deletes the matching files on
     * disk, then refreshes the grid. With nothing checked and value 0 it only shows a toast. With
     * nothing checked and any other value it falls through to deleteFile with an empty list, which
     * deletes nothing, and still refreshes.
     */
    public void delete(int value) {
        ArrayList<Media> tempPhotoList = new ArrayList<>();
        ArrayList<Media> tempVideoList = new ArrayList<>();
        if (mType == 0) {
            // Iterator.remove lets items be dropped while looping without a
            // ConcurrentModificationException.
            for (Iterator<Media> iterator = mPhotoList.iterator(); iterator.hasNext(); ) {
                Media p = iterator.next();
                if (p.getChecked()==1) {
                   tempPhotoList.add(p);
                   iterator.remove();
                }
            }
        } else {
            for (Iterator<Media> iterator = mVideoList.iterator(); iterator.hasNext(); ) {
                Media p = iterator.next();
                if (p.getChecked()==1) {
                    tempVideoList.add(p);
                    iterator.remove();
                }
            }
        }

        if (tempPhotoList.size() == 0 && tempVideoList.size() == 0 && value == 0) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.please_choose_media_for_delete), Toast.LENGTH_SHORT).show();
        } else {
            // Only one list was scanned, so at most one temp list is non-empty; this picks the
            // folder by which list got items.
            if (tempPhotoList.size()!=0){
                deleteFile(tempPhotoList,0);
                mHandler.sendEmptyMessage(Constants.MSG_WHAT_LOAD);
            }else {
                deleteFile(tempVideoList,1);
                mHandler.sendEmptyMessage(Constants.MSG_WHAT_LOAD);
            }

        }
    }

    /**
     * Matches by file name only: each file in the chosen folder is deleted if its name equals the
     * name of any Media in tempList. type 0 means the pictures folder, otherwise the movies
     * folder.
     */
    private void deleteFile(ArrayList<Media> tempList, int type) {
        File file;
        if (type==0){
            file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath());
        }else {
            file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath());
        }
        // listFiles returns null if the folder cannot be read, and then nothing is deleted.
        File[] files = file.listFiles();
        if (files!=null){
            for (File file1 : files) {
                for (Media media : tempList) {
                    if (TextUtils.equals(file1.getName(), media.getName())){
                        file1.delete();
                    }
                }

            }
        }
    }


    /**
     * Builds one content URI through FileProvider for each checked item of the current type, so
     * the receiving app can read the file through a content URI instead of a file path. The
     * authority string must match the provider the app declares.
     */
    public ArrayList<Uri> getShareNum() {
        ArrayList<Uri> uriList = new ArrayList<>();
        if (mType == 0) {
            for (Media p : mPhotoList) {
                if (p.getChecked()==1) {
                    Uri uri = FileProvider.getUriForFile(
                            requireContext(),
                            "com.vellenia.weinakewifivideo.fileprovider",
                            new File(p.getAbsolutePath())
                    );
                    uriList.add(uri);
                }
            }
            return uriList;
        } else {
            for (Media p : mVideoList) {
                if (p.getChecked()==1) {
                    Uri uri = FileProvider.getUriForFile(
                            requireContext(),
                            "com.vellenia.weinakewifivideo.fileprovider",
                            new File(p.getAbsolutePath())
                    );
                    uriList.add(uri);

                }
            }
            return uriList;
        }
    }

    /**
     * Sends all URIs in one ACTION_SEND_MULTIPLE chooser with read permission granted on them; an
     * empty list starts nothing.
     */
    public void share(ArrayList<Uri> uriList) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        if (uriList.size() > 0) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            startActivity(Intent.createChooser(intent, "share"));
        }
    }

    /**
     * Stores the type under the key "Type", the same key onCreateView reads: 0 for photos, any
     * other value for videos.
     */
    public static MediaFragment newInstance(int param) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", param);
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMediaBinding = FragmentMediaBinding.inflate(inflater, container, false);
        Bundle arguments = getArguments();
        // Without arguments, mType stays 0 and the photo folder is shown.
        if (arguments != null) {
            mType = arguments.getInt("Type");
        }
        loadFiles();
        return mMediaBinding.getRoot();
    }

    private void loadFiles() {
        // Photos are listed on the calling main thread, videos on a new background thread.
        if (mType==0){
            mPhotoList = new ArrayList<>();
            File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath());
            File[] files = file.listFiles();
            if (files!=null){
                for (File file1 : files) {
                    Log.d(TAG, "loadImages: "+file1.getPath());
                    Media photo = new Media(
                            file1.getName(),
                            file1.getPath(),
                            file1.getAbsolutePath(),
                            0);
                    mPhotoList.add(photo);
                    // One refresh message is queued per file, and each refresh runs later on the
                    // main thread.
                    mHandler.sendEmptyMessage(Constants.MSG_WHAT_LOAD);
                }
            }
        }else {
            // The list is created before the thread starts, so onViewCreated can give the adapter
            // a non-null list while files are still being read.
            mVideoList = new ArrayList<>();
            new Thread(() -> {
                File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath());
                File[] files = file.listFiles();
                if (files!=null){
                    for (File file1 : files) {
                        Log.d(TAG, "loadLocalVideos: "+file1.getPath());
                        Media video = new Media(
                                file1.getName(),
                                file1.getPath(),
                                file1.getAbsolutePath(),
                                1);
                        // The add is posted before the refresh message on the same handler, so the
                        // main thread runs the add first and the refresh sees the new item.
                        mHandler.post(() -> mVideoList.add(video));    // the adapter reads the list on the main thread
                        mHandler.sendEmptyMessage(Constants.MSG_WHAT_LOAD);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMediaBinding.rvMedia.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The list chosen matches mType, so the adapter and the count, share and delete methods
        // all work on the same list.
        if (mType == 0) {
            mMediaAdapter = new MediaAdapter(mPhotoList, mType, getActivity());
        } else {
            mMediaAdapter = new MediaAdapter(mVideoList, mType, getActivity());
        }
        mMediaAdapter.setOnItemClickListener(this);
        mMediaBinding.rvMedia.setAdapter(mMediaAdapter);
    }

    @Override
    public void onItemClick(int position) {
        Log.d(TAG, "onItemClick: "+position);
        // Toggles the checked flag of the item at position between 1 and 0; a position outside the
        // list changes nothing. For example, clicking position 2 twice leaves it unchecked.
        if (mType == 0) {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (i == position) {
                    Media photo = mPhotoList.get(i);
                    if (photo.getChecked()==1) {
                        photo.setChecked(0);

                    } else {
                        photo.setChecked(1);

                    }

                }
            }
        } else {
            for (int i = 0; i < mVideoList.size(); i++) {
                if (i == position) {
                    Media video = mVideoList.get(i);
                    if (video.getChecked()==1) {
                        video.setChecked(0);

                    } else {
                        video.setChecked(1);

                    }

                }
            }
        }
        // The refresh is sent even when the position matched no item.
        mHandler.sendEmptyMessage(Constants.MSG_WHAT_LOAD);
    }
}
