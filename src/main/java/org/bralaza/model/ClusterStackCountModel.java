/*
 * Pairs a cluster id and a stakeholder id with an integer count.
 */
package org.bralaza.model;

public class ClusterStackCountModel {
    public String clusterId;
    public String stackHolderId;
    public int clusterCount;
}
