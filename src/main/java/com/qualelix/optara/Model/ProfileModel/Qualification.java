/*
 * Describes one academic qualification: institute, degree, branch, board, state, passing year and
 * marks, along with the numeric ids that go with several of them. Strings default to null and
 * numbers to 0 until set, and no setter checks its value.
 */
package com.qualelix.optara.Model.ProfileModel;

public class Qualification {

    private String institute_name;
    /**
     * Holds the qualification's name; its id is kept separately in qualification_id.
     */
    private String qualification;
    private String branch;
    /**
     * Paired with branch, but the setters never keep the name and the id in step.
     */
    private int    branch_id;
    /**
     * An int, so an unset year reads as 0 rather than null.
     */
    private int    passing_year;
    /**
     * A string stored next to marks; this class never checks it against the marks value.
     */
    private String marks_type;
    /**
     * A float, so fractional marks are kept; no range is checked.
     */
    private float  marks;
    private int    qualification_id;
    /**
     * An int stored as given; this class gives it no meaning.
     */
    private int    qualification_type;
    private int    state_id;
    private String state_name;
    /**
     * Read and written through getBoard and setBoard, not through accessors named after
     * university.
     */
    private String university;

    public String getInstituteName() {
        return institute_name;
    }

    public void setInstituteName(String instituteName) {
        this.institute_name = instituteName;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public int getPassingYear() {
        return passing_year;
    }

    public void setPassingYear(int passingYear) {
        this.passing_year = passingYear;
    }

    public String getMarksType() {
        return marks_type;
    }

    public void setMarksType(String marksType) {
        this.marks_type = marksType;
    }

    public float getMarks() {
        return marks;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }


    public int getQualificationId() {
        return qualification_id;
    }

    public void setQualificationId(int qualificationId) {
        this.qualification_id = qualificationId;
    }

    public int getBranchId() {
        return branch_id;
    }

    public void setBranchId(int branchId) {
        this.branch_id = branchId;
    }

    public int getQualificationType() {
        return qualification_type;
    }

    public void setQualificationType(int qualificationType) {
        this.qualification_type = qualificationType;
    }

    /**
     * Returns the university field; board and university are the same stored value.
     */
    public String getBoard() {
        return university;
    }

    public void setBoard(String board) {
        this.university = board;
    }

    public String getStateName() {
        return state_name;
    }

    public void setStateName(String stateName) {
        this.state_name = stateName;
    }

    public int getStateId() {
        return state_id;
    }

    public void setStateId(int stateId) {
        this.state_id = stateId;
    }
}
