/*
 * Holds ten integer counters for job application outcomes, covering applications, interview
 * stages, offers and expiry. Each getter returns its field and each setter overwrites it. Counters
 * start at 0, and nothing keeps them non-negative or ties them together, so OfferAccepted can
 * exceed OfferMade if a caller sets them that way. Any total or ratio has to be computed by the
 * caller from the getters.
 */
package com.qualelix.optara.Model;

public class JobSummary {
    /**
     * Fields start with a capital letter while the accessors use camel case, so match values by
     * accessor name; the getter order also differs from the field order.
     */
    private int Applied;
    private int Rejected;
    private int InterviewScheduled;
    private int NotAttended;
    private int InterviewPostponed;
    private int InterviewConducted;
    private int OfferMade;
    private int OfferAccepted;
    private int OfferRejected;
    private int Expired;

    public int getApplied() {
        return Applied;
    }

    public void setApplied(int applied) {
        Applied = applied;
    }

    public int getInterviewScheduled() {
        return InterviewScheduled;
    }

    public void setInterviewScheduled(int interviewScheduled) {
        InterviewScheduled = interviewScheduled;
    }

    public int getNotAttended() {
        return NotAttended;
    }

    public void setNotAttended(int notAttended) {
        NotAttended = notAttended;
    }

    public int getInterviewPostponed() {
        return InterviewPostponed;
    }

    public void setInterviewPostponed(int interviewPostponed) {
        InterviewPostponed = interviewPostponed;
    }

    public int getInterviewConducted() {
        return InterviewConducted;
    }

    public void setInterviewConducted(int interviewConducted) {
        InterviewConducted = interviewConducted;
    }

    public int getRejected() {
        return Rejected;
    }

    public void setRejected(int rejected) {
        Rejected = rejected;
    }

    public int getOfferMade() {
        return OfferMade;
    }

    public void setOfferMade(int offerMade) {
        OfferMade = offerMade;
    }

    public int getOfferAccepted() {
        return OfferAccepted;
    }

    public void setOfferAccepted(int offerAccepted) {
        OfferAccepted = offerAccepted;
    }

    public int getOfferRejected() {
        return OfferRejected;
    }

    public void setOfferRejected(int offerRejected) {
        OfferRejected = offerRejected;
    }

    public int getExpired() {
        return Expired;
    }

    public void setExpired(int expired) {
        Expired = expired;
    }
}
