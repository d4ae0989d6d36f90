/*
 * Holds one location result (city and city code, street, district, latitude and longitude) with
 * plain getters and setters that do no checks. It is Serializable, so it can go into a Bundle
 * through putSerializable.
 */
package com.example.locationlibrary;

import java.io.Serializable;

public class LocationInfoBean implements Serializable {

    private String city;
    private String cityCode;
    /**
     * Unset coordinates read as 0.0, which is also a real coordinate, so a zero pair does not show
     * that nothing was set.
     */
    private double latitude;
    private double longitude;
    private String street;
    private String district;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
