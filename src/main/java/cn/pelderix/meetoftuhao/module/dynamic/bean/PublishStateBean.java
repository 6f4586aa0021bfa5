/*
 * Carries what DraftManager needs to publish one dynamic and records how far it got. Callers fill
 * the content, type, picture or video fields and hand it to DraftManager.submit. That sets state
 * 0, keeps the object in drafts while it is pending, and sets state 2 on failure. getImages and
 * getType return imageFiles and contentType under other names.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
    private String content;
    /**
     * Nullable, but DraftManager unboxes it to compare with 2. A value of 2 picks the video
     * request and anything else picks the text and picture request, so it must be set before
     * submit.
     */
    private Integer contentType;
    private List<PublishImgFileBean> imageFiles;
    /**
     * Passed only with the video request.
     */
    private int publishMode;
    /**
     * Sent only with the text and picture request, together with topics and imageFiles.
     */
    private Integer syncFlag;
    private List<String> topics;
    /**
     * Sent with the text and picture request, not with the video one.
     */
    private String videoCover;
    /**
     * Duration handed to the video request next to the file opened from videoPath.
     */
    private Double videoDuration;
    /**
     * Opened as a File on submit; if the file is missing, the draft goes straight to state 2.
     */
    private String videoPath;
    private String coverUploadKey;
    private String coverUploadUrl;
    private String videoUploadKey;
    private String videoUploadUrl;
    /**
     * 0 while sending and 2 after a failure; a successful publish removes the object from drafts
     * instead of changing this value.
     */
    private int state;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public List<PublishImgFileBean> getImageFiles() {
        return imageFiles;
    }

    public void setImageFiles(List<PublishImgFileBean> imageFiles) {
        this.imageFiles = imageFiles;
    }

    // the upload list reads the content type as type and the pictures as images
    public List<PublishImgFileBean> getImages() {
        return imageFiles;
    }

    public int getPublishMode() {
        return publishMode;
    }

    public void setPublishMode(int publishMode) {
        this.publishMode = publishMode;
    }

    public Integer getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(Integer syncFlag) {
        this.syncFlag = syncFlag;
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public Double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverUploadKey() {
        return coverUploadKey;
    }

    public void setCoverUploadKey(String coverUploadKey) {
        this.coverUploadKey = coverUploadKey;
    }

    public String getCoverUploadUrl() {
        return coverUploadUrl;
    }

    public void setCoverUploadUrl(String coverUploadUrl) {
        this.coverUploadUrl = coverUploadUrl;
    }

    public String getVideoUploadKey() {
        return videoUploadKey;
    }

    public void setVideoUploadKey(String videoUploadKey) {
        this.videoUploadKey = videoUploadKey;
    }

    public String getVideoUploadUrl() {
        return videoUploadUrl;
    }

    public void setVideoUploadUrl(String videoUploadUrl) {
        this.videoUploadUrl = videoUploadUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Unboxes contentType, so a null content type throws NullPointerException here.
     */
    public int getType() {
        return contentType;
    }
}
