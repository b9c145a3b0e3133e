/*
 * Carries one share: a share id, the sharing user's name and id, a ListenRecords menu with its own
 * audio list, and a separate list of TbRecordInfo audios. Both ShareDetail and its nested
 * ListenRecords implement Parcelable so they can be passed through an Android Parcel. Each type's
 * writeToParcel and its Parcel constructor must stay in the same field order, because a Parcel
 * holds no field names and values are read back purely by position. Constructors and setters keep
 * every string and list non-null, and the readers fail fast if a string or list arrives as null.
 */
package com.zenvivo.recorder.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ShareDetail implements Parcelable {
    /**
     * Android's Parcelable contract requires a non-null public static field named exactly CREATOR;
     * the framework looks it up by that name to rebuild instances.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private List<TbRecordInfo> audios;
    private ListenRecords menuDTO;
    private int shareId;
    private String userName;
    private int userId;

    /**
     * Factory that Parcel uses to rebuild ShareDetail objects and to size arrays of them.
     */
    public static final class CREATOR implements Parcelable.Creator<ShareDetail> {
        private CREATOR() {
        }

        // Synthetic-style constructor used for the static CREATOR instance
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public ShareDetail createFromParcel(Parcel parcel) {
            // Rejects a null parcel before delegating to the Parcel constructor, which reads the
            // fields in write order.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ShareDetail(parcel);
        }

        @Override
        public ShareDetail[] newArray(int size) {
            // Returns an array of the given length filled with nulls; Parcel fills the slots
            // afterwards.
            return new ShareDetail[size];
        }
    }

    /**
     * A menu record with ids, a name, flags, two timestamps and its own TbRecordInfo list. It is
     * written and read field by field in a fixed order, like its outer class.
     */
    public static final class ListenRecords implements Parcelable {
        public static final CREATOR CREATOR = new CREATOR(null);
        private List<TbRecordInfo> audioList;
        private long createTime;
        private int delFlag;
        private int isDefault;
        private int menuId;
        private String menuName;
        private int menuType;
        private int parentMenuId;
        private int sortLevel;
        private long updateTime;
        private int userId;

        public static final class CREATOR implements Parcelable.Creator<ListenRecords> {
            private CREATOR() {
            }

            // Synthetic-style constructor used for the static CREATOR instance
            public CREATOR(DefaultConstructorMarker marker) {
                this();
            }

            @Override
            public ListenRecords createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new ListenRecords(parcel);
            }

            @Override
            public ListenRecords[] newArray(int size) {
                return new ListenRecords[size];
            }
        }

        /**
         * Starts menuName as an empty string and audioList as an empty list, so both getters
         * return non-null values on a fresh instance.
         */
        public ListenRecords() {
            this.menuName = "";
            this.audioList = new ArrayList();
        }

        public final List<TbRecordInfo> getAudioList() {
            return this.audioList;
        }

        public final long getCreateTime() {
            return this.createTime;
        }

        public final int getDelFlag() {
            return this.delFlag;
        }

        public final int getMenuId() {
            return this.menuId;
        }

        public final String getMenuName() {
            return this.menuName;
        }

        public final int getMenuType() {
            return this.menuType;
        }

        public final int getParentMenuId() {
            return this.parentMenuId;
        }

        public final int getSortLevel() {
            return this.sortLevel;
        }

        public final long getUpdateTime() {
            return this.updateTime;
        }

        public final int getUserId() {
            return this.userId;
        }

        public final int isDefault() {
            return this.isDefault;
        }

        /**
         * The null check, repeated in setMenuName, keeps audioList non-null; the Parcel reader
         * also depends on the string and list never being null.
         */
        public final void setAudioList(List<TbRecordInfo> audioList) {
            Intrinsics.checkNotNullParameter(audioList, "<set-?>");
            this.audioList = audioList;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final void setDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public final void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public final void setMenuId(int menuId) {
            this.menuId = menuId;
        }

        public final void setMenuName(String menuName) {
            Intrinsics.checkNotNullParameter(menuName, "<set-?>");
            this.menuName = menuName;
        }

        public final void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        public final void setParentMenuId(int parentMenuId) {
            this.parentMenuId = parentMenuId;
        }

        public final void setSortLevel(int sortLevel) {
            this.sortLevel = sortLevel;
        }

        public final void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public final void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Zero means the written data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeInt(this.menuId);
            parcel.writeInt(this.parentMenuId);
            parcel.writeInt(this.sortLevel);
            parcel.writeString(this.menuName);
            parcel.writeInt(this.menuType);
            parcel.writeInt(this.isDefault);
            parcel.writeInt(this.userId);
            parcel.writeInt(this.delFlag);
            parcel.writeLong(this.createTime);
            parcel.writeLong(this.updateTime);
            // writeTypedList writes the element count and then each element through its own
            // writeToParcel.
            parcel.writeTypedList(this.audioList);
        }

        public ListenRecords(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Defaults are set first, as in the no-arg constructor, and then overwritten by the
            // values read below.
            this.menuName = "";
            this.audioList = new ArrayList();
            this.menuId = parcel.readInt();
            this.parentMenuId = parcel.readInt();
            this.sortLevel = parcel.readInt();
            String readString = parcel.readString();
            // readString returns null when null was written, so a null menuName on the wire makes
            // unmarshalling throw here instead of leaving the field null.
            Intrinsics.checkNotNull(readString);
            Intrinsics.checkNotNullExpressionValue(readString, "parcel.readString()!!");
            this.menuName = readString;
            this.menuType = parcel.readInt();
            this.isDefault = parcel.readInt();
            this.userId = parcel.readInt();
            this.delFlag = parcel.readInt();
            this.createTime = parcel.readLong();
            this.updateTime = parcel.readLong();
            // Rebuilds the list through TbRecordInfo.CREATOR; createTypedArrayList returns null
            // for a list written as null, and the check below turns that into an exception.
            ArrayList createTypedArrayList = parcel.createTypedArrayList(TbRecordInfo.CREATOR);
            Intrinsics.checkNotNull(createTypedArrayList);
            Intrinsics.checkNotNullExpressionValue(createTypedArrayList, "parcel.createTypedArrayL\u2026t(TbRecordInfo.CREATOR)!!");
            this.audioList = createTypedArrayList;
        }
    }

    /**
     * Zero means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives userName, menuDTO and audios non-null defaults, so a new ShareDetail can be written to
     * a Parcel without any setter being called.
     */
    public ShareDetail() {
        this.userName = "";
        this.menuDTO = new ListenRecords();
        this.audios = new ArrayList();
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final ListenRecords getMenuDTO() {
        return this.menuDTO;
    }

    /**
     * The null check keeps menuDTO non-null, which writeParcelable and the reader's readParcelable
     * check both rely on.
     */
    public final void setMenuDTO(ListenRecords menuDTO) {
        Intrinsics.checkNotNullParameter(menuDTO, "<set-?>");
        this.menuDTO = menuDTO;
    }

    public final List<TbRecordInfo> getAudios() {
        return this.audios;
    }

    public final void setAudios(List<TbRecordInfo> audios) {
        Intrinsics.checkNotNullParameter(audios, "<set-?>");
        this.audios = audios;
    }

    public final int getShareId() {
        return this.shareId;
    }

    public final void setShareId(int shareId) {
        this.shareId = shareId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.shareId);
        parcel.writeString(this.userName);
        parcel.writeInt(this.userId);
        // Replaces a null menu with an empty ListenRecords before writing, which also changes the
        // object itself, so the reader's non-null check on readParcelable succeeds.
        if (this.menuDTO == null) {
            this.menuDTO = new ListenRecords();
        }
        // writeParcelable records the concrete class name followed by the object's own fields,
        // which is why the reader must supply a class loader.
        parcel.writeParcelable(this.menuDTO, 0);
        // Like the menu, a null list is swapped for an empty one before writing, so the reader
        // gets a count of zero rather than a null marker.
        if (this.audios == null) {
            this.audios = new ArrayList();
        }
        parcel.writeTypedList(this.audios);
    }

    public ShareDetail(Parcel parcel) {
        // Runs the no-arg constructor first so every field has its default, then overwrites each
        // one in write order.
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.shareId = parcel.readInt();
        String readString = parcel.readString();
        Intrinsics.checkNotNull(readString);
        Intrinsics.checkNotNullExpressionValue(readString, "parcel.readString()!!");
        this.userName = readString;
        this.userId = parcel.readInt();
        // The class loader of ListenRecords resolves the class name written by writeParcelable; a
        // null result fails the check below.
        Parcelable readParcelable = parcel.readParcelable(ListenRecords.class.getClassLoader());
        Intrinsics.checkNotNull(readParcelable);
        Intrinsics.checkNotNullExpressionValue(readParcelable, "parcel.readParcelable(Li\u2026class.java.classLoader)!!");
        this.menuDTO = (ListenRecords) readParcelable;
        // Reads the top-level audios last, matching writeTypedList as the final write.
        ArrayList createTypedArrayList = parcel.createTypedArrayList(TbRecordInfo.CREATOR);
        Intrinsics.checkNotNull(createTypedArrayList);
        Intrinsics.checkNotNullExpressionValue(createTypedArrayList, "parcel.createTypedArrayL\u2026t(TbRecordInfo.CREATOR)!!");
        this.audios = createTypedArrayList;
    }
}
