/*
 * Holds one academic entry as plain fields, each set through its own setter with no range or value
 * checks. It implements MixedAcademic so a list can hold it next to AddAcademic rows, and
 * getItemViewType tells the two apart by returning the ACADEMIC constant.
 */
package com.qualelix.optara.Model;

/**
 * One stored academic record. Text getters return "" instead of null.
 */
public class Academic implements MixedAcademic {
    /**
     * A plain int, so it reads 0 until setPrimaryKey is called.
     */
    private int primaryKey;
    private String qualification;
    private int qualificationType;
    private String branch;
    private String university;
    private String location;
    private String instituteName;
    /**
     * No range check is made; the year is stored as given and reads 0 until set.
     */
    private int passingYear;
    /**
     * Read together with marksType: the same float holds a percentage when marksType is 1 and a
     * CGPA when it is 2, so a value of 8.5 means different things in the two cases.
     */
    private float percentage;
    private int marksType;

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getQualification() {
        if (qualification == null) {
            return "";
        }
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public int getQualificationType() {
        return qualificationType;
    }

    public void setQualificationType(int qualificationType) {
        this.qualificationType = qualificationType;
    }

    public String getBranch() {
        if (branch == null) {
            return "";
        }
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getUniversity() {
        if (university == null) {
            return "";
        }
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getLocation() {
        if (location == null) {
            return "";
        }
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInstituteName() {
        if (instituteName == null) {
            return "";
        }
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public int getPassingYear() {
        return passingYear;
    }

    public void setPassingYear(int passingYear) {
        this.passingYear = passingYear;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    /**
     * 1 means percentage, 2 means CGPA.
     */
    public int getMarksType() {
        return marksType;
    }

    public void setMarksType(int marksType) {
        this.marksType = marksType;
    }

    @Override
    public int getItemViewType() {
        // The same constant for every instance, marking this item as a record rather than the add
        // row.
        return MixedAcademic.ACADEMIC;
    }
}
