/*
 * Wraps a single count, kept as a String and set at construction.
 */
package org.bralaza.model;

public class StakeHolderListCount {
    public String count;

    public StakeHolderListCount(String count) {
        this.count = count;
    }
}
