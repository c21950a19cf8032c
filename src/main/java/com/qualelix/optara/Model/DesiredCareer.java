/*
 * Plain holder pairing three display strings with matching integer ids for industry type, role and
 * preferred location. Getters return fields unchanged, so unset strings come back null and unset
 * ids come back 0. Nothing links a name to its id, so callers must set both sides together to keep
 * them consistent.
 */
package com.qualelix.optara.Model;

public class DesiredCareer {
    private String industryType;
    private String role;
    private String PreferredLocation;
    private int industryTypeId;
    private int roleId;
    private int preferredLocationId;

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPreferredLocation() {
        return PreferredLocation;
    }

    /**
     * The field name is capitalized, so it differs in case from the parameter and is assigned
     * without "this.".
     */
    public void setPreferredLocation(String preferredLocation) {
        PreferredLocation = preferredLocation;
    }

    public int getIndustryTypeId() {
        return industryTypeId;
    }

    public void setIndustryTypeId(int industryTypeId) {
        this.industryTypeId = industryTypeId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getPreferredLocationId() {
        return preferredLocationId;
    }

    public void setPreferredLocationId(int preferredLocationId) {
        this.preferredLocationId = preferredLocationId;
    }
}
