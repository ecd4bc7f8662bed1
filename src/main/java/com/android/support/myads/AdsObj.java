/*
 * Holds one ad record as read from the server response or rebuilt from preferences. Every field
 * starts at 0 or an empty string, so an ad that was never filled reads as id 0 with empty texts.
 * Getters are public but setters are protected, so only classes in this package fill it.
 */
package com.android.support.myads;

public class AdsObj {
    /**
     * AdBanner and AdDialog treat only an id above 0 as a real ad.
     */
    private int id=0;
    private  String name="";
    private  String locale="";
    private String html_default="";
    private  String html_locale="";
    private  String package_name="";
    private  String color="";
    /**
     * Both views need a status above 0 to display the ad.
     */
    private int status =0;

    public int getId() {
        return id;
    }

    protected void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    protected void setLocale(String locale) {
        this.locale = locale;
    }

    public String getHtml_default() {
        return html_default;
    }

    protected void setHtml_default(String html_default) {
        this.html_default = html_default;
    }

    public String getHtml_locale() {
        return html_locale;
    }

    protected void setHtml_locale(String html_locale) {
        this.html_locale = html_locale;
    }

    public String getPackage_name() {
        return package_name;
    }

    protected void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getColor() {
        return color;
    }

    protected void setColor(String color) {
        this.color = color;
    }

    public int getStatus() {
        return status;
    }

    protected void setStatus(int status) {
        this.status = status;
    }
}
