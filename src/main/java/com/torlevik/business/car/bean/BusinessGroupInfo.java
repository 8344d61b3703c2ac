/*
 * A plain holder for one row of the group list.
 */
package com.torlevik.business.car.bean;

/**
 * A group row of the car list. groupId is the org id of its devices as text; checked and
 * checkedCount follow the selection of the group's devices.
 */
public class BusinessGroupInfo {
    /**
     * There is no equals override, so two groups with the same groupId are still distinct objects
     * in list lookups.
     */
    private String groupId;
    private String groupName;
    private boolean checked;
    /**
     * Nothing here keeps this in step with checked; callers must set both.
     */
    private int checkedCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }
}
