/*
 * Groups a list of StakeHolderListModel entries under one project, activity and subject id.
 */
package org.bralaza.model;

import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

public class StakeHolderProjectModel {
    public String activityId, subjectId , projectId;
    public List<StakeHolderListModel> stakeHolderListModelList;
}
