package com.zenvivo.recorder.entity;

/**
 * One member right: its name ("##" marks a line break) and either a remote image or, for rights
 * added by the app, a local drawable.
 */
public class MemberRightInfo {
    private String name;
    private String imageUrl;
    private int localImage;

    public MemberRightInfo(String name, int localImage) {
        this.name = name;
        this.localImage = localImage;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLocalImage() {
        return localImage;
    }
}
