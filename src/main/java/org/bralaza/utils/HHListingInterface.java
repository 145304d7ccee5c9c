/*
 * Callbacks for clicking a listing item or its view action.
 */
package org.bralaza.utils;

public interface HHListingInterface {
    void onClickListing(Object object);
    void onViewClickListing(Object object);
}
