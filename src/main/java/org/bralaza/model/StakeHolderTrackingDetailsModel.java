/*
 * Pairs one stakeholder's tracking form identifiers with its entries, each QuestionDetails
 * wrapping one BasicModel.
 */
package org.bralaza.model;

import java.util.List;

import org.bralaza.serviceModel.BasicModel;

public class StakeHolderTrackingDetailsModel {
    public String stakeholder_id, form_name, tracking_form_id, tracking_id;
    public List<QuestionDetails> tracking_data;

    public class QuestionDetails{
        public BasicModel questionDetails;
    }
}
