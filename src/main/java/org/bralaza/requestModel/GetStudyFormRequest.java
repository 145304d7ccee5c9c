/*
 * Request model with a form id in the field formID and a language id.
 */
package org.bralaza.requestModel;

public class GetStudyFormRequest {

    public String formID;
    public String language_id;
}
