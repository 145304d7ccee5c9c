/*
 * Seven public string fields with no logic; unset ones stay null.
 */
package org.bralaza.syncdata;

public class TransferOutData {

  public String project_id;
  public String user_id;
  public String stakeholder_id;
  public String role_id;
  public String form_id;
  public String reason;
  public String created_at;
}
