/*
 * Plain holder for one pushed message, with no checks on any field.
 */
package com.torlevik.dvr.hot;

/**
 * A pushed message about a cloud device, kept in the "NettyMessages" preferences (30 at most). type
 * selects the kind shown (0-7); time is text sorted as text; latitude and longitude locate the
 * event.
 */
public class NettyMessage {
    private String id;
    /**
     * 0 when never set.
     */
    private int type;
    private String title;
    private String content;
    /**
     * Held as text, so ordering is by characters. All values must share one fixed-width format, or
     * "9:05" sorts after "10:00" because '9' is greater than '1'.
     */
    private String time;
    private String location;
    private String barcode;
    private String phone;
    /**
     * Both coordinates default to 0.0 when unset, so an unset message reads as position 0,0 rather
     * than as absent.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
