/*
 * Request model with a user id and rid, the same shape as ProjectStatusListRequest.
 */
package org.bralaza.requestModel;

public class SupervisorProjectStatusRequest {

    public String user_id;
    public String rid;
}
