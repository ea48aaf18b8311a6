/*
 * Holds one project row and moves it between Android components as a Parcel: a nullable key, name,
 * folder path, creation and modification times, and the recentlyOpenFileJsonList string.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or every
 * field after a mismatch is read wrong.
 */
package com.ellelio.ide.component.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project of the home list, stored by greenDAO. The app runs the file system's tools on the
 * project's own folder, so the path in the file system and the real path are the same.
 */
public class ProjectBean implements Parcelable {
    /**
     * Null until greenDAO inserts the row and writes the new row id back through setId.
     */
    private Long id;
    private String name;
    private String path;
    private long createTime;
    private long modifyTime;
    private String recentlyOpenFileJsonList;

    public ProjectBean() {
    }

    public ProjectBean(Long id, String name, String path, long createTime, long modifyTime, String recentlyOpenFileJsonList) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.recentlyOpenFileJsonList = recentlyOpenFileJsonList;
    }

    protected ProjectBean(Parcel in) {
        // Reads the presence byte first: 0 means the id was null, and then no long follows it.
        this(in.readByte() == 0 ? null : in.readLong(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readString());
    }

    /**
     * Returns the stored path unchanged; the instance method below delegates here.
     */
    public static String getRealPath(ProjectBean bean) {
        return bean.getPath();
    }

    public static String getVirtualSystemPath(String path) {
        return path;
    }

    public String getRealPath() {
        return getRealPath(this);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
    public String getRecentlyOpenFileJsonList() { return recentlyOpenFileJsonList; }
    public void setRecentlyOpenFileJsonList(String recentlyOpenFileJsonList) { this.recentlyOpenFileJsonList = recentlyOpenFileJsonList; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no null long, so a byte marks whether the id follows.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(recentlyOpenFileJsonList);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild ProjectBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };
}
