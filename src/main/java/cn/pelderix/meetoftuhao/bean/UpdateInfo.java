/*
 * Serializable app update description. setVersion stores the version read by getVersionCode, and
 * setDescription stores text read by both getDescription and getContent. It also holds a download
 * link and a force flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String version;
    private String description;
    private String downloadUrl;
    private Boolean forceUpdate;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns a boxed Boolean that is null until setForceUpdate runs, so testing it directly in an
     * if statement can throw NullPointerException.
     */
    public Boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersionCode() {
        return version;
    }

    public String getContent() {
        return description;
    }
}
