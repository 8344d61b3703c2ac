/*
 * Pairs a folder path on the mirror's card with the files found in it, so that a listing can be
 * kept folder by folder.
 */
package com.torlevik.dvr.hot.appbean;

import com.torlevik.dvr.hot.model.DVRInfoModel;
import java.util.List;

/**
 * A folder on the mirror's DVR card and the files listed in it.
 */
public class MirrorFolderDir {
    private String pathFolder;
    private List<DVRInfoModel> dVRInfoModelList;

    public String getPathFolder() {
        return pathFolder;
    }

    public void setPathFolder(String pathFolder) {
        this.pathFolder = pathFolder;
    }

    /**
     * The lowercase d after get follows the field name dVRInfoModelList. The list is returned as
     * stored, not copied, so changes to it change this object.
     */
    public List<DVRInfoModel> getdVRInfoModelList() {
        return dVRInfoModelList;
    }

    public void setdVRInfoModelList(List<DVRInfoModel> dVRInfoModelList) {
        this.dVRInfoModelList = dVRInfoModelList;
    }
}
