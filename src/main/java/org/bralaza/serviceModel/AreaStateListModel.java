package org.bralaza.serviceModel;

import java.util.List;

import org.bralaza.model.household.HHVillageModel;

public class AreaStateListModel {

    public String district_name;
    public List<AreaStateListModel> state_data;
    public String cluster_id;
    public String district_id;
    public String state_name;
    public List<AreaStateListModel> district_data;
    public String block_name;
    public String village_name;
    public String subunit_name;
    public String state_id;
    public String facility_name;
    public List<AreaStateListModel> block_data;
    public String comman_name;
    public String facility_id;
    public String common_id;
    public String type;
    public List<AreaStateListModel> districts;
    public String cluster_name;
    public String block_id;
    public List<AreaStateListModel> blocks;
    public List<AreaStateListModel> facility_based_data;
    public List<AreaStateListModel> location_data;
    public String study_id;
    public String village_id;
    public List<AreaStateListModel> villages;
    public AreaStateListModel facility_location_data;
    public String subunit_id;
    public List<AreaStateListModel> village_data;
    public String country_id;
    public String country_name;
    public String region_id;
    public String region_name;
    public String site_id;
    public List<AreaStateListModel> subunits;
    public List<HHVillageModel> village_location;
}
