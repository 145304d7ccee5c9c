/*
 * Request model with stakeholder, user, btach_id and language fields, all strings.
 */
package org.bralaza.requestModel;

public class QcTypeQuestionRequest {
    public String stakeholder_id;
    public String user_id;
    public String btach_id;
    public String language_id;
}
