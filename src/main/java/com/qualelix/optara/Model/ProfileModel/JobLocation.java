package com.qualelix.optara.Model.ProfileModel;

/**
 * Preferred job city with its numeric id; field names are the JSON keys.
 */
public class JobLocation {

    private int city_id;
    private String city_name;

    public int getCityId() {
        return city_id;
    }

    public void setCityId(int cityId) {
        this.city_id = cityId;
    }

    public String getCityName() {
        return city_name;
    }

    public void setCityName(String cityName) {
        this.city_name = cityName;
    }
}
