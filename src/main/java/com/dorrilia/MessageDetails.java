/*
 * A plain holder with no logic: setters fill the fields and only title, image_url and video_url
 * have getters, so same-package code reads id, time and Date directly.
 */
package com.dorrilia;

/**
 * One video entry of the list that splash loads and MainActivity shows. Date holds the value of
 * the "Des" key, shown as the published line.
 */
public class MessageDetails {

    int id;
    /**
     * Package-private and never defaulted here, so a field no setter has filled stays null, or 0
     * for id.
     */
    String title, image_url, video_url, time, Date;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDes(String des) {
        this.Date = des;
    }
}
