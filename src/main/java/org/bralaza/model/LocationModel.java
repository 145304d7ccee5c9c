/*
 * Serializable location path with a name and id for seven levels from state to facility; unlike
 * FacilityData it has no country or region.
 */
package org.bralaza.model;

import java.io.Serializable;

public class LocationModel implements Serializable {

    public String stateName;
    public String districtName;
    public String blockName;
    public String subunitName;
    public String villageName;
    public String clusterName;
    public String facilityName;
    public String stateId;
    public String districtId;
    public String blockId;
    public String subunitId;
    public String villageId;
    public String clusterId;
    public String facilityId;
}
