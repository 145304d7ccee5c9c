/*
 * Pairs one form's details with the list of its questions.
 */
package org.bralaza.model;

import java.util.List;

public class FollowUpFormModel {
    public FormDetailModel formdetail;
    public List<QuestionDetailsModel> questionDetail;
}
