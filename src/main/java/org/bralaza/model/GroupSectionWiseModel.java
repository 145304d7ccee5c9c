/*
 * Serializable grouping of questions under a section and a group, each named and identified by id.
 */
package org.bralaza.model;

import java.io.Serializable;
import java.util.List;

public class GroupSectionWiseModel  implements Serializable {

    public String sectionId;
    public String sectionName;
    public String groupName;
    public String groupId;
    public List<QuestionDetailsModel> groupSectionQuestionList;

}
