package com.bradeto.erecording.model;

/**
 * The content of version.json at the update URL.
 */
public class VersionInfo {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
