/*
 * Request model with a user id and the language to set for that user.
 */
package org.bralaza.requestModel;

public class UpdateUserLanguageRequest {

    public String user_id;
    public String language;
}
