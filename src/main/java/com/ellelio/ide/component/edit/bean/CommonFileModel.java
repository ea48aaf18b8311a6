/*
 * Describes one file entry, reached locally, over SMB or over SFTP as chosen by an OpenMode code.
 * It holds the entry's metadata and its file-tree display state, and it can cross Android
 * component boundaries as a Parcelable. Constructors join a parent and a child name in a way that
 * depends on the mode, and isLocal, exists, lastModified and getName(Context) branch on that same
 * mode. writeToParcel and the Parcel constructor must handle fields in the same order. Level,
 * child-files, unfold, child-size and selection state are not parceled and return to their
 * defaults after a round trip.
 */
package com.ellelio.ide.component.edit.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class CommonFileModel implements Parcelable {

    private String tag;
    /**
     * The modification time supplied by the caller. lastModified returns it only in SMB mode.
     */
    private long date;
    private long size;
    private boolean isDirectory;
    private String permission;
    private String name;
    private int iconRes;
    private String path;
    private String playPath;
    /**
     *  operate mode: refer {@link OpenMode}
     */
    private int openMode = OpenMode.FILE;
    /**
     * One of the FileType codes, and UNKNOWN until setFileType is called.
     */
    private int fileType = FileType.UNKNOWN;

    private long duration = 0;

    /**
     *  the level in file tree
     */
    private int level = 0;
    /**
     * These tree-view flags and the two counters below are kept only in memory. The selection
     * index starts at -1.
     */
    private boolean isHasChildFiles = false;
    private boolean isUnfold = false;

    private int currentUnFoldChildSize = 0;
    private int recentCurrentSelectIndex = -1;

    public CommonFileModel(){

    }

    public String getTag() {
        return tag;
    }

    public CommonFileModel(String path) {
        this(OpenMode.FILE, path);
        this.path = path;
    }

    public CommonFileModel(String path, String permission, long date, long size, boolean
            isDirectory) {
        this(OpenMode.FILE, path);
        this.date = date;
        this.size = size;
        this.isDirectory = isDirectory;
        this.path = path;
        this.permission = permission;
    }

    public CommonFileModel(int openMode, String path) {
        this.path = path;
        this.openMode = openMode;
    }

    public CommonFileModel(int openMode, String parent, String child, boolean isDirectory) {
        this(openMode, parent);
        if (parent.startsWith("smb://") || this.isSmb()) {
            if (!isDirectory) {
                this.path = this.path + child;
            }  else if (!child.endsWith("/")) {
                this.path = this.path + child + "/";
            }  else {
                this.path = this.path + child;
            }
        } else if (parent.startsWith("ssh://") || this.isSftp()) {
            this.path = this.path + "/" + child;
        } else {
            this.path = this.path + "/" + child;
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts and corrupts every field after the change.
     */
    public CommonFileModel(Parcel in) {
        date = in.readLong();
        size = in.readLong();
        isDirectory = in.readByte() != 0;
        permission = in.readString();
        name = in.readString();
        iconRes = in.readInt();
        path = in.readString();
        playPath = in.readString();
        openMode = in.readInt();
        fileType = in.readInt();
        duration = in.readLong();
        tag = in.readString();
    }

    public static final Creator<CommonFileModel> CREATOR = new Creator<CommonFileModel>() {
        @Override
        public CommonFileModel createFromParcel(Parcel in) {
            return new CommonFileModel(in);
        }

        @Override
        public CommonFileModel[] newArray(int size) {
            return new CommonFileModel[size];
        }
    };

    public boolean isLocal()
    {
        return this.openMode == OpenMode.FILE;
    }

    public File getFile()
    {
        return new File(this.path);
    }

    public boolean isSftp()
    {
        return this.openMode == OpenMode.SFTP;
    }

    public boolean isSmb()
    {
        return this.openMode == OpenMode.SMB;
    }

    public long getSize()
    {
        return this.size;
    }

    /**
     * Only FILE mode is checked on disk. SMB, SFTP and any other mode report false.
     */
    public boolean exists()
    {
        if(isSftp() || isSmb() || !isLocal()) return false;
        return  getFile().exists();
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    /**
     * Get last modified date
     */
    public long lastModified()
    {
        // FILE mode reads the time from disk and SMB returns the stored date. SFTP and any unknown
        // mode fall through to the modification time of the root directory.
        switch (this.openMode) {
            case OpenMode.FILE:
                return getFile().lastModified();
            case OpenMode.SMB:
                return this.date;
            case OpenMode.SFTP:
            default: return (new File("/")).lastModified();
        }
    }

    /**
     * Returns the name stored through setName, not one taken from the path. For a path-derived
     * name, see getName(Context).
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get name from specific path
     * @param context context
     * @return name
     */
    public String getName(Context context)
    {
        // The context argument is not used. In FILE mode, File.getName gives the last path
        // segment.
        if (this.openMode== OpenMode.FILE) {
            return getFile().getName();
        }
        StringBuilder fileName = new StringBuilder(this.path);
        int start = fileName.lastIndexOf("/") + 1;
        int end = fileName.length();
        return fileName.substring(start, end);
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public String getPermission() {
        return permission;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPath() {
        return path;
    }

    public int getOpenMode() {
        return openMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    /**
     * Cuts the name at its last '.', so archive.tar.gz gives archive.tar. A name with no dot is
     * returned whole, and .gitignore gives an empty string.
     */
    public String getNameExcludeExtension(Context context) {
        String name = getName(context);
        int lastIndexOf = name.lastIndexOf(".");
        if (lastIndexOf == -1) {
            lastIndexOf = name.length();
        }
        return name.substring(0, lastIndexOf);
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getDate() {
        return date;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHasChildFiles() {
        return isHasChildFiles;
    }

    public void setHasChildFiles(boolean hasChildFiles) {
        isHasChildFiles = hasChildFiles;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    public int getCurrentUnFoldChildSize() {
        return currentUnFoldChildSize;
    }

    public void setCurrentUnFoldChildSize(int currentUnFoldChildSize) {
        this.currentUnFoldChildSize = currentUnFoldChildSize;
    }

    public int getRecentCurrentSelectIndex() {
        return recentCurrentSelectIndex;
    }

    public void setRecentCurrentSelectIndex(int recentCurrentSelecttIndex) {
        this.recentCurrentSelectIndex = recentCurrentSelecttIndex;
    }

    /**
     * The field order here defines the parcel format that the Parcel constructor reads back.
     * isDirectory is written as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(date);
        parcel.writeLong(size);
        parcel.writeByte((byte) (isDirectory ? 1 : 0));
        parcel.writeString(permission);
        parcel.writeString(name);
        parcel.writeInt(iconRes);
        parcel.writeString(path);
        parcel.writeString(playPath);
        parcel.writeInt(openMode);
        parcel.writeInt(fileType);
        parcel.writeLong(duration);
        parcel.writeString(tag);
    }
}
