/*
 * Request model with ids, plus from, to and daily, all held as strings.
 */
package org.bralaza.requestModel;

public class SupervisoryReportRequest {
    public String project_id;
    public String user_id;
    public String role_id;
    public String from;
    public String to;
    public String daily;
}
