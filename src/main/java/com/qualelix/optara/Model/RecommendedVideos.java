/*
 * Holds one recommended video: ids and type as ints, name, link and thumbnail as strings, a
 * priority, the last viewing time as a long and a seen flag. All values come in through setters
 * with no checks; seen starts false and lastVideoTime 0.
 */
package com.qualelix.optara.Model;

public class RecommendedVideos {
    private int videoId;
    private int videoType;
    private String name;
    private String url;
    private String thumbnail;
    /**
     * No ordering is applied here; the number is only stored.
     */
    private int priority;
    /**
     * Stored as a long, wide enough for a millisecond clock value that would overflow an int.
     */
    private long lastVideoTime;
    private boolean seen;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getLastVideoTime() {
        return lastVideoTime;
    }

    public void setLastVideoTime(long lastVideoTime) {
        this.lastVideoTime = lastVideoTime;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
