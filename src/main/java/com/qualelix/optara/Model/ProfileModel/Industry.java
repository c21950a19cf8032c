package com.qualelix.optara.Model.ProfileModel;

/**
 * Industry name with its numeric id; field names are the JSON keys.
 */
public class Industry {

    private int industry_id;
    private String industry_name;

    public int getIndustryId() {
        return industry_id;
    }

    public void setIndustryId(int industryId) {
        this.industry_id = industryId;
    }

    public String getIndustryName() {
        return industry_name;
    }

    public void setIndustryName(String industryName) {
        this.industry_name = industryName;
    }
}
