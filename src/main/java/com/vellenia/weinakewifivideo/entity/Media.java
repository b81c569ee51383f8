/*
 * Parcelable photo or video item in an album list, with a mutable checked flag for selection. The
 * flag is written to the parcel too, so the selection survives passing the item between
 * components.
 */
package com.vellenia.weinakewifivideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张照片或一段视频
 */
public class Media implements Parcelable {
    private final String name;
    private final String path;
    private final String absolutePath;
    private final int type;     //0 照片 1 视频
    /**
     * Only checked can change after construction; all other fields are final.
     */
    private int checked;        //1 选中

    public Media(String name, String path, String absolutePath, int type) {
        this.name = name;
        this.path = path;
        this.absolutePath = absolutePath;
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, path, absolutePath, type,
     * checked. Changing one side without the other misreads every later field.
     */
    protected Media(Parcel in) {
        name = in.readString();
        path = in.readString();
        absolutePath = in.readString();
        type = in.readInt();
        checked = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(absolutePath);
        dest.writeInt(type);
        dest.writeInt(checked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
