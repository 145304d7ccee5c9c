/*
 * Keeps a record id, repetition type and due date behind getters and setters that accept any value
 * without checks.
 */
package org.bralaza.model;

public class MissedFollowUpModal {

    private String recordId;
    private String repeatitiontype;

    /**
     * Holds 0 until setDueDate is called.
     */
    private long dueDate;

    public long getDueDate() {
        return dueDate;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRepeatitiontype() {
        return repeatitiontype;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRepeatitiontype(String repeatitiontype) {
        this.repeatitiontype = repeatitiontype;
    }
}
