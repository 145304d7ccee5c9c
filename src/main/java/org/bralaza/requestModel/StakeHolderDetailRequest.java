/*
 * Request model with stakeholder, language and form ids.
 */
package org.bralaza.requestModel;

public class StakeHolderDetailRequest {

    public String stakeholder_id;
    public String language_id;
    public String form_id;
}
