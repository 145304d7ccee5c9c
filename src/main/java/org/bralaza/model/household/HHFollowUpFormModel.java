/*
 * Pairs one form's details with its list of question details in two public fields, with no checks.
 */
package org.bralaza.model.household;

import java.util.List;

import org.bralaza.model.FormDetailModel;
import org.bralaza.model.QuestionDetailsModel;

public class HHFollowUpFormModel {

    public FormDetailModel formdetail;

    public List<QuestionDetailsModel> questionDetail;

}
