/*
 * Plain holder for one server message: id, attachment, timestamp, title and description, type and
 * tag colour, all filled through setters with no parsing or checks. Every text field is null until
 * set. messageType and timestamp stay raw strings, so any matching or ordering on them works on
 * the text.
 */
package com.qualelix.optara.Model;

/**
 * A message from the server. tagColor is a "#rrggbb" colour; banner and extraData are only stored.
 */
public class Message {
    /**
     * A plain int, so it reads 0 until setId is called.
     */
    private int id;
    private String attachment;
    /**
     * Kept as text rather than a parsed time, so comparing two values compares strings.
     */
    private String timestamp;
    private String description;
    private String title;
    private String messageType;
    private String banner;
    private String extraData;
    private String tagColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}
