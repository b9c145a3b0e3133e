/*
 * Read-only holder of the server's version reply, with the version string, a download address and
 * the release text. There is no constructor or setter, so the fields are set from outside the
 * class.
 */
package com.zenvivo.recorder.entity;

/**
 * Latest app version offered by the server.
 */
public class VersionInfoResult {
    private String version;
    private String downLoadUrl;
    private String versionContent;

    public String getVersion() {
        return version;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getVersionContent() {
        return versionContent;
    }
}
