/*
 * Mutable holder with public fields only and no behavior. household_stakeholder is the only int
 * and defaults to 0; the other fields are strings and default to null.
 */
package org.bralaza.syncdata;

public class CreateStakeholderSyncData {

  public int household_stakeholder;
  public String projectId;
  public String stakeHolderId;
  public String formId;
  public String subject_id;
  public String locationId;
  public String locationName;
  public String questionTitle;
  public String startDate;
  public String endDate;
  public String answers;
  public String createdAt;
  public String questionType;
  public String activity_id;
  public String question_id;
  public String cluster_id;
  public String cluster_name;
  public String reason;
}
