/*
 * Serializable venue suggestion with city, district, address, image, coordinates and a selection
 * flag. Its identity is the primitive placeId: getPlaceId returns it as a number and getId returns
 * the same value as decimal text, so placeId 42 gives "42".
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
    private String city;
    private long cityId;
    private String district;
    /**
     * Primitive long, so a place built without setPlaceId reports id 0, and getId returns "0"
     * rather than null.
     */
    private long placeId;
    private String name;
    private String address;
    private String imageUrl;
    /**
     * Boxed Double, null until set, so callers must check it before using it as a number; latitude
     * behaves the same way.
     */
    private Double longitude;
    private Double latitude;
    private boolean selected;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getPlaceId() {
        return placeId;
    }

    public String getAddress() {
        return address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getId() {
        return String.valueOf(placeId);
    }
}
