package org.bralaza.dynamic.dynamicview;

import android.app.Activity;

/**
 * The view of a geo-location question: an address field that is filled by choosing a place.
 * The place is chosen the way AddressMapView does it, on a map centred on the current location,
 * and the answer is the address text.
 */
public class AddressGooglePlaceApiView extends AddressMapView {

    public AddressGooglePlaceApiView(Activity context) {
        super(context);
    }
}
