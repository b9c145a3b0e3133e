package com.zenvivo.recorder.ui.activity.avimport.entity;

/**
 * A folder tab of the import page. type 1 lists all audio files and type 2 all video files;
 * folders from the server list the files under path (relative to the storage root). alias names
 * the tab in tracking.
 */
public class FolderInfo {
    public int type;
    public String folderName;
    public String path;
    public String platform;
    public String alias;

    public FolderInfo(int type, String folderName, String path, String platform, String alias) {
        this.type = type;
        this.folderName = folderName;
        this.path = path;
        this.platform = platform;
        this.alias = alias;
    }
}
