/*
 * Holder for the parsed fields of one push notification, set one at a time. type is a plain int
 * with no list of allowed values here, and data stays text even when it carries an id. The
 * strings, poster included, are null until set.
 */
package com.qualelix.optara.Model;

/**
 * Fields of one push notification. data holds the id or query as text; redirectionURL is only stored.
 */
public class NotificationDetails {
    private String title;
    private String description;
    /**
     * A plain int, so it reads 0 until setType is called.
     */
    private int type;
    private String data;
    private String redirectionURL;
    private String poster;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setRedirectionURL(String redirectionURL) {
        this.redirectionURL = redirectionURL;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
