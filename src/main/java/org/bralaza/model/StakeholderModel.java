/*
 * Ties a form, cluster and location to one AnswerFormData payload.
 */
package org.bralaza.model;

public class StakeholderModel {
    public String form_id , cluster_id , cluster_name, locationId, locationName;
    public AnswerFormData answerFormData;
}
