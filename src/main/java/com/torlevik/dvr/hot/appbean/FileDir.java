/*
 * Data holder for one recorder card folder: the name, the file count reported by the listing, and
 * the files read so far.
 */
package com.torlevik.dvr.hot.appbean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder on the recorder's card: its name, the number of files the listing reports, and the files
 * read so far. The file list starts empty and is filled in place when the folder is opened.
 */
public class FileDir {
    private String dirName;
    /**
     * Not tied to list.size(); the two match only after every file has been read.
     */
    private int fileNum;
    /**
     * Starts as an empty ArrayList, so files can be added without a null check. setList swaps in a
     * new list object, and earlier references to the old list no longer see later files.
     */
    private List<RecorderFile> list = new ArrayList<>();

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public List<RecorderFile> getList() {
        return list;
    }

    public void setList(List<RecorderFile> list) {
        this.list = list;
    }
}
