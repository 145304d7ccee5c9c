/*
 * Request model that holds only a project id, in the field projectid.
 */
package org.bralaza.requestModel;

public class ProjectDetailRequest {

    public String projectid;
}
