/*
 * Builds an address form field: a text label that, when tapped, checks location permission and
 * that a location provider is on, then opens a map dialog centred on a stored or freshly tracked
 * position. Each time the camera comes to rest, the centre point is reverse-geocoded on a
 * background thread and the first address line is written into the label. The latitude and
 * longitude fields must be set before the dialog opens, and textView must come from getViewType
 * before any lookup result arrives. The other public methods find the label by id inside a parent
 * layout to read, check, clear or lock the answer.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;

public class AddressMapView {
    private final String TAG = AddressMapView.class.getSimpleName();

    /**
     * Used as an Activity by requestPermission, so a non-Activity context fails there with a
     * ClassCastException.
     */
    private Context mContext;
    private Dialog mDialog;
    /**
     * Centre for the next map dialog, filled from the session or the location tracker just before
     * openDialogToChooseAddressOnMap runs.
     */
    private double latitude;
    private double longitude;

    /**
     * Label from the most recent getViewType call; if one instance builds several labels, lookup
     * results only reach the last one.
     */
    private TextView textView;
    private Geocoder geocoder;
    /**
     * Written by the background task and read in the same doInBackground call.
     */
    private List<Address> addresses;
    /**
     * Built once and reused, so repeated taps re-show the same alert instead of stacking new ones.
     */
    private AlertDialog gpsAlert;
    private AppSession appSession;

    public AddressMapView(Context mContext) {
        this.mContext = mContext;
        appSession = new AppSession(mContext);
    }

    /**
     * Only fine location is checked; coarse-only permission counts as not granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The MapView lives in a plain Dialog, so its lifecycle is driven by hand: onCreate and
     * onResume before showing, and onPause and onDestroy when the dialog is dismissed.
     */
    private void openDialogToChooseAddressOnMap() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.view_map);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(layoutParams);

        // Maps must be initialised before the MapView is created and used.
        MapsInitializer.initialize(mContext);

        MapView mapFrag = mDialog.findViewById(R.id.mapFrag);
        // The dialog's own saved-state bundle serves as the MapView's savedInstanceState.
        mapFrag.onCreate(mDialog.onSaveInstanceState());
        mapFrag.onResume();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                mapFrag.onPause();
                mapFrag.onDestroy();
            }
        });
        mapFrag.getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(final com.google.android.gms.maps.GoogleMap googleMap) {
                // Jumps straight to the point at zoom 14, then animates to the same target and
                // zoom, so the map shows the position even before the animation ends.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14.0f));

                com.google.android.gms.maps.model.CameraPosition.Builder camPos = new com.google.android.gms.maps.model.CameraPosition.Builder();
                camPos.target(new LatLng(latitude, longitude));
                camPos.zoom(14);
                com.google.android.gms.maps.model.CameraPosition cameraPosition = camPos.build(); //Builds CameraPosition object

                CameraUpdate camera = CameraUpdateFactory.newCameraPosition(cameraPosition);
                googleMap.animateCamera(camera);
                // Removes any markers or shapes left on the map.
                googleMap.clear();
                // Only logs why the camera started moving; no state changes here.
                googleMap.setOnCameraMoveStartedListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener() {
                    @Override public void onCameraMoveStarted(int i) {
                        if (i == com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                            Log.e(TAG, "The user gestured on the map.");
                        } else if (i == com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
                            Log.e(TAG, "The user tapped something on the map.");
                        } else if (i == com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                            Log.e(TAG, "The app moved the camera.");
                        }
                    }
                });

                googleMap.setOnCameraMoveListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveListener() {
                    @Override public void onCameraMove() {
                    }
                });

                // Fires once the camera stops, whether after a drag or an animation, so the
                // initial animation also triggers a lookup. Each idle starts a new task, and
                // results land in whatever order the tasks finish.
                googleMap.setOnCameraIdleListener(new com.google.android.gms.maps.GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        double selectLatitude = googleMap.getCameraPosition().target.latitude;
                        double selectLongitude = googleMap.getCameraPosition().target.longitude;
                        new GetLocationAsync(selectLatitude, selectLongitude).execute();
                    }
                });

                googleMap.setOnCameraMoveCanceledListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener() {
                    @Override public void onCameraMoveCanceled() {
                    }
                });
            }
        });

        ImageView ivClose = mDialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Reverse-geocodes one point off the main thread; the address string goes to onPostExecute,
     * which runs on the main thread and may touch the label.
     */
    private class GetLocationAsync extends AsyncTask<String, Void, String> {
        private double x;
        private double y;
        private StringBuilder address;

        public GetLocationAsync(double latitude, double longitude) {
            x = latitude;
            y = longitude;
        }

        @Override protected void onPreExecute() {}

        /**
         * If the geocoder returns no match, get(0) throws and the builder stays empty. If an
         * earlier call throws, the builder is null. Either way the result is "", which
         * onPostExecute ignores.
         */
        @Override protected String doInBackground(String... urls) {
            try {
                // Results are requested in English regardless of the device language.
                geocoder = new Geocoder(mContext, Locale.ENGLISH);
                // At most one match is asked for, and only its first address line is used.
                addresses = geocoder.getFromLocation(x, y, 1);
                address = new StringBuilder();
                if (geocoder.isPresent()) {
                    address.append(addresses.get(0).getAddressLine(0));
                }
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
            return address != null ? address.toString() : "";
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty result leaves the label as it was, so a failed lookup keeps the
                // previous address.
                if (!TextUtils.isEmpty(result)) {
                    textView.setText(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Either branch requests fine location with request code 100. The outcome goes to the
     * Activity's permission callback; this method does not open the map.
     */
    private void requestPermission() {
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            androidx.core.app.ActivityCompat.requestPermissions((Activity) mContext, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
                    100);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions((Activity) mContext, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
                    100);
        }
    }

    /**
     * Used when the session holds no coordinates. The map opens only once a non-null location
     * arrives; a null location leaves nothing on screen.
     */
    private void setUpdatedLocation() {
        LocationTracker locationTracker = new LocationTracker(mContext, new LocationResult() {
            @Override public void gotLocation(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    try {
                        openDialogToChooseAddressOnMap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        locationTracker.onUpdateLocation();
    }

    /**
     * The alert cannot be dismissed by back or by tapping outside. Yes opens the system location
     * settings, and No also closes the map dialog if one exists.
     */
    private void showGPSAlert() {
        if (gpsAlert == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("GPS is disabled, please enable it.");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    (mContext).startActivity(callGPSSettingIntent);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            gpsAlert = builder.create();
            gpsAlert.show();
        } else {
            try {
                if (!(gpsAlert).isShowing()) {
                    (gpsAlert).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every child and keeps the text of the last one holding the label. The result is "" for
     * a null or empty parent.
     */
    public String getAnswer(ViewGroup parentLayout) {
        String text = "";
        if (parentLayout != null && parentLayout.getChildCount() > 0) {
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                View view = parentLayout.getChildAt(i);
                TextView tvAddress = view.findViewById(R.id.textview);
                if (tvAddress != null) {
                    text = tvAddress.getText().toString();
                }
            }
        }
        return text;
    }

    /**
     * Inflates the label, prefills any non-blank saved answer and wires the tap that leads through
     * permission, provider and connectivity checks to the map.
     */
    public ViewGroup getViewType(FormQuestionDbModel formQuestionDbModel) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_text_label, null);
        textView = view.findViewById(R.id.textview);

        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.trim().length() > 0) {
            textView.setText(formQuestionDbModel.answer);
        }

        // questionType must not be null; a "label" question keeps the view but hides the text.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (checkPermission()) {
                    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    // The GPS or the network provider must be on here; when both are off, the settings
                    // alert is shown instead of the map.
                    boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (!isLocationEnabled) {
                        showGPSAlert();
                    } else {
                        if (CommonUtils.isOnline(mContext)) {
                            // Coordinates saved in the session as strings are parsed and reused,
                            // skipping a fresh location fix.
                            if (!TextUtils.isEmpty(appSession.getLatitude()) && !TextUtils.isEmpty(appSession.getLongitude())) {
                                latitude = Double.parseDouble(appSession.getLatitude());
                                longitude = Double.parseDouble(appSession.getLongitude());
                                try {
                                    openDialogToChooseAddressOnMap();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                setUpdatedLocation();
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    requestPermission();
                }
            }
        });
        return (ViewGroup) view;
    }

    /**
     * Stops at the first child whose label is blank, shows a toast and returns false. A parent
     * with no children is valid. Every child must contain the label, or findViewById returns null.
     */
    public boolean isValid(ViewGroup parentLayout) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View view1 = parentLayout.getChildAt(i);
            TextView tvAddress = view1.findViewById(R.id.textview);
            Log.e("Value", tvAddress.getText().toString());
            if (tvAddress.getText().toString().trim().length() == 0) {
                Toast.makeText(mContext, "Field should not be empty", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;

    }

    /**
     * Clears and re-enables every label, undoing setPreviousAnswer.
     */
    public void resetAnswer(ViewGroup parentLayout) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View view = parentLayout.getChildAt(i);
            TextView viewById = view.findViewById(R.id.textview);
            if (viewById != null) {
                viewById.setEnabled(true);
                viewById.setText("");
            }
        }
    }

    /**
     * Writes the same answer into every child's label and disables it, so it stays read-only until
     * resetAnswer. Every child must contain the label.
     */
    public void setPreviousAnswer(ViewGroup parentLayout, String previousAnswer) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View view = parentLayout.getChildAt(i);
            TextView viewById = view.findViewById(R.id.textview);
            viewById.setText(previousAnswer);
            viewById.setEnabled(false);
        }
    }
}
