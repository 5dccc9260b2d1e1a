package com.by.butter.camera.entity.upload;

import com.by.butter.camera.entity.edit.Template;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * What an upload posts to create an artwork: the uploaded image (and video) URLs, its template and
 * visibility, plus the local files they come from and where the new feed item goes. The local part
 * is kept with the pending upload and cleared by cleanProperties before the artwork is created.
 */
public class UploadMetaInfo {

    /** The id of the pending upload on this device. */
    @SerializedName("id")
    private String id;

    /** "image" or "video". */
    @SerializedName("type")
    private String type;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("videoUrl")
    private String videoUrl;

    /** e.g. "private". */
    @SerializedName("visibility")
    private String visibility;

    @SerializedName("template")
    private Template template;

    /** Width over height of the picture; 1 when unknown. */
    @SerializedName("aspectRatio")
    private float aspectRatio = 1f;

    @SerializedName("imageFileUri")
    private String imageFileUri;

    @SerializedName("videoFileUri")
    private String videoFileUri;

    @SerializedName("placeholderFileUri")
    private String placeholderFileUri;

    /** The feed the new artwork is inserted into once created. */
    @SerializedName("insertSourceId")
    private String insertSourceId;

    /** The text the artwork is published with. */
    @SerializedName("description")
    private String description;

    /** Set when the artwork still has to be created. */
    @SerializedName("pendingCreation")
    private boolean pendingCreation;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageFileUri() {
        return imageFileUri;
    }

    public String getVideoFileUri() {
        return videoFileUri;
    }

    public String getPlaceholderFileUri() {
        return placeholderFileUri;
    }

    public String getInsertSourceId() {
        return insertSourceId;
    }

    public boolean getPendingCreation() {
        return pendingCreation;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Drops what only this device needs, so it is not posted with the artwork. */
    public void cleanProperties() {
        imageFileUri = null;
        videoFileUri = null;
        placeholderFileUri = null;
        insertSourceId = null;
        pendingCreation = false;
    }

    public static class Builder {
        private final UploadMetaInfo info;

        public Builder(String type) {
            info = new UploadMetaInfo();
            info.id = UUID.randomUUID().toString();
            info.type = type;
        }

        /** Goes on changing an existing meta info. */
        public Builder(UploadMetaInfo info) {
            this.info = info;
        }

        public Builder setImageFileUri(String imageFileUri) {
            info.imageFileUri = imageFileUri;
            return this;
        }

        public Builder setVideoFileUri(String videoFileUri) {
            info.videoFileUri = videoFileUri;
            return this;
        }

        public Builder setVisibility(String visibility) {
            info.visibility = visibility;
            return this;
        }

        public Builder setDescription(String description) {
            info.description = description;
            return this;
        }

        public Builder setInsertSourceId(String insertSourceId) {
            info.insertSourceId = insertSourceId;
            return this;
        }

        public Builder setTemplate(Template template) {
            info.template = template;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            info.imageUrl = imageUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            info.videoUrl = videoUrl;
            return this;
        }

        public UploadMetaInfo build() {
            return info;
        }
    }
}
