/*
 * Holds four string fields of a user: name, isv_id, img and exif. Each starts as an empty string
 * and changes only through its setter, with no validation or conversion.
 */
package com.velvono.data.info;

@SuppressWarnings({"UnusedDeclaration"})
public final class UserInfo {
    private String name = "";
    private String isv_id = "";
    private String img = "";
    private String exif = "";

    public final String getExif() {
        return exif;
    }

    public final String getImg() {
        return img;
    }

    public final String getIsv_id() {
        return isv_id;
    }

    public final String getName() {
        return name;
    }

    public final void setExif(String exif) {
        this.exif = exif;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setIsv_id(String isv_id) {
        this.isv_id = isv_id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
