/*
 * Records which household member, role and form a follow-up stops for, as public snake-case fields
 * with no annotations, so Gson's default mapping would use the field names themselves as JSON
 * keys.
 */
package org.bralaza.model.household;

public class HHFollowStopModel {
    public String household_id;
    public String individual_id;
    public String role;

    public String form_id;
    public String reference_form_id;

    public String user_id;
    public String site_id;
    public String project_id;
    public String village_id;
    public String created_on;
}
