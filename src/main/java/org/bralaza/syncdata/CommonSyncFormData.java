/*
 * Mutable record of form-sync values held in public fields, with no methods. qcType and skipForm
 * are ints defaulting to 0; every other field is a String defaulting to null. Several names pair
 * camelCase with snake_case spellings, and each is a separate field.
 */
package org.bralaza.syncdata;

public class CommonSyncFormData {

  public String roleId;
  public int qcType;
  public int skipForm;
  public String projectId;
  public String formId;
  public String startDate;
  public String endDate;
  public String stakeholderId;
  public String subjectId;
  public String answers;
  public String generateId;
  public String hhId;
  public String individualId;
  public String questionType;
  public String questionTitle;
  public String fillStatus;
  public String latitude;
  public String longitude;
  public String activityId;

  public String question_id;
  public String question_key;
  public String btach_id;
  public String village_id;
  public String site_id;
  public String generate_id;
  public String stakeholder_status;
  public String created_at;
}
