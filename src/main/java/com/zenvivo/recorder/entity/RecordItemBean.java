/*
 * List row wrapper around a TbRecordInfo with a selection flag and a group id; its setters return
 * this so calls can chain.
 */
package com.zenvivo.recorder.entity;

/**
 * 列表项目bean
 */
public class RecordItemBean {

    //是否被选择了
    public boolean isSelect = false;
    //组成员类型
    public int groupId;
    //录音信息
    public TbRecordInfo recordInfo;

    public RecordItemBean() {
    }

    //是否被选择了
    public boolean isSelect() {
        return isSelect;
    }

    public int getGroupId() {
        return groupId;
    }

    public TbRecordInfo getRecordInfo() {
        return recordInfo;
    }

    public RecordItemBean setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    /**
     * Maps the given type to a group: -1 gives 0, 2 gives 2, and any other value, such as 0 or 5,
     * gives 1.
     */
    public RecordItemBean setGroupId(int type) {
        if (type == -1) {
            groupId = 0;
        } else if(type == 2){
            groupId = 2;
        } else{
            groupId = 1;
        }
        return this;
    }

    public RecordItemBean setRecordInfo(TbRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
        return this;
    }

    public RecordItemBean(TbRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }
}
