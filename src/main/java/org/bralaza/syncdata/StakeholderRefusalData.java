/*
 * Nine public string fields with no logic; any left unset stay null.
 */
package org.bralaza.syncdata;

public class StakeholderRefusalData {

  public String project_id;
  public String user_id;
  public String subject_id;
  public String stakeholder_id;
  public String activity_id;
  public String form_id;
  public String reason;
  public String created_at;
  public String type;
}
