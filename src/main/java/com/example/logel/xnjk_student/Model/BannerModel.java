package com.example.logel.xnjk_student.Model;

/**
 * One home-page banner from /index/banner, filled by Gson.
 */
public class BannerModel {
    /**
     * Gson fills these fields by name, so renaming one stops it being parsed.
     */
    private String id;
    private String picture;
    private String link;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }
}
