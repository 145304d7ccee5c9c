/*
 * Plain holder for a missed follow-up: a record id, a repetition type string and a due date as a
 * long. It has no Gson annotations, and the empty constructor leaves dueDate at 0 and both strings
 * null.
 */
package org.bralaza.model.household;

public class HHMissedFollowUpModal {

    private String recordId;
    private String repeatitiontype;
    private long dueDate;

    public HHMissedFollowUpModal() {
    }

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
