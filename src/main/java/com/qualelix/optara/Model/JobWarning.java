/*
 * A list item holding a warning message and an int incomplete-type code. getItemViewType always
 * returns LoaderMixedJob.WARNING, so a mixed list can render this item as a warning row. Both
 * fields can still be changed after construction.
 */
package com.qualelix.optara.Model;

public class JobWarning implements LoaderMixedJob {
    private String message;
    private int incompleteType;

    public JobWarning(String message, int incompleteType) {
        this.message = message;
        this.incompleteType = incompleteType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIncompleteType() {
        return incompleteType;
    }

    public void setIncompleteType(int incompleteType) {
        this.incompleteType = incompleteType;
    }

    @Override
    public int getItemViewType() {
        return LoaderMixedJob.WARNING;
    }
}
