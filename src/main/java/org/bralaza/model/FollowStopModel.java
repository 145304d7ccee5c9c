/*
 * Ties a form and its reference form to a user, subject, stakeholder and role, with a creation
 * stamp.
 */
package org.bralaza.model;

public class FollowStopModel {
    public String user_id;
    public String subject_id;
    public String form_id;
    public String reference_form_id;
    public String created_on;
    public String stakeholder_id;
    public String role;
}
