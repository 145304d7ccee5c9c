/*
 * A plain data holder for a tracking reply, with public fields and no logic, including a nested
 * list of its own type.
 */
package org.bralaza.webservice;

import java.util.List;

import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.serviceModel.BasicModel;

public class TrackingResponse {

    public List<TrackingResponse> trackingSetting;
    public List<BasicModel> questionDetails;
    public TrackingStakeHolderModel tracking_node_data;
    public TrackingStakeHolderModel tracking_settings_data;
}
