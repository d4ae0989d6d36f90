package com.example.locationlibrary;

import java.io.Serializable;

public class LocationInfoBean implements Serializable {

    private String city;
    private String cityCode;
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
