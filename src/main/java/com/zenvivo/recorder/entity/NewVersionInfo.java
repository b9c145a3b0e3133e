/*
 * Holds version strings, a download link and description text.
 */
package com.zenvivo.recorder.entity;

public class NewVersionInfo {
    public String newVersion;
    public String tipVersion;
    public String lowVersion;
    public String downloadUrl;
    public String description;
}
