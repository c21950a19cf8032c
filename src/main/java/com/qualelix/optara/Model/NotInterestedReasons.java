package com.qualelix.optara.Model;

/**
 * Holds one reason choice: its id, its text and whether it is picked. The flag is read through
 * isSelected but written through setHasSelected, and it starts false.
 */
public class NotInterestedReasons {
    private int reasonId;
    private String reason;
    private boolean hasSelected;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }
}
