/*
 * Pairs a multi-field id with the questions that belong to it.
 */
package org.bralaza.model;

import java.util.ArrayList;
import java.util.List;

public class MultiFieldIdWithList {
    public String multiFieldId;
    public List<QuestionDetailsModel> multiFieldList;

    /**
     * Creates the list up front so questions can be added right after construction; the list has
     * no setter.
     */
    public MultiFieldIdWithList(){
        multiFieldList =  new ArrayList<QuestionDetailsModel>();
    }

    public String getMultiFieldId() {
        return multiFieldId;
    }

    public void setMultiFieldId(String multiFieldId) {
        this.multiFieldId = multiFieldId;
    }
}
