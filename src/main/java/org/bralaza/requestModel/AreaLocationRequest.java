/*
 * Request model with an id, a type and four scoping ids, all strings.
 */
package org.bralaza.requestModel;

public class AreaLocationRequest {


    public String id;
    public String type;
    public String user_id;
    public String project_id;
    public String role_id;
    public String cluster_id;

}
