/*
 * Builds a form field for a barcode answer: an inflated layout with a scan trigger and an editable
 * text box. Tapping the trigger checks the camera permission, starts BarcodeCaptureActivity and
 * passes the layout to the host activity as a ViewReturnListener. onRequestPermissionsResult and
 * onActivityResult take the outcomes of those requests: the first resumes an interrupted scan and
 * the second writes the scanned text into the box. The scanned question is tracked in two places.
 * HBNCApplication keeps its ID and a question-ID-to-answer map, and the formQuestionDbModel field
 * holds it while the permission prompt is open. getAnswer and isValid read the box back, and
 * isValid adds format and duplicate checks for two specific questions.
 */
package org.bralaza.dynamic.dynamicview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.common.AllQuestionWiseFormActivity;
import org.bralaza.activity.common.ContactInfoAllQuestionWiseActivity;
import org.bralaza.activity.common.ContactInfoGroupWiseActivity;
import org.bralaza.activity.common.ContactInfoSectionWiseActivity;
import org.bralaza.activity.common.FollowAllQuestoinWiseActivity;
import org.bralaza.activity.common.FollowGroupWiseActivity;
import org.bralaza.activity.common.FollowSectionWiseActivity;
import org.bralaza.activity.common.GroupWiseFormActivity;
import org.bralaza.activity.common.MedicalFormAllQuestionActivity;
import org.bralaza.activity.common.MedicalFormGroupWiseActivity;
import org.bralaza.activity.common.MedicalFormSectionWiseActivity;
import org.bralaza.activity.common.SectionWiseFormActivity;
import org.bralaza.activity.common.TrackingAllQuestionWiseActivity;
import org.bralaza.activity.common.TrackingGroupWiseActivity;
import org.bralaza.activity.common.TrackingSectionWiseActivity;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.scannerbarcode.BarcodeCaptureActivity;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.ViewReturnListener;

public class BarCodeScanner {

    private static final String TAG = PictureView.class.getSimpleName();
    /**
     * Used as the code for both the permission request and the scanner launch; onActivityResult
     * tests the literal 0 for the scan result, so changing this value breaks that match.
     */
    private final static int REQUEST_CAMERA = 0;
    /**
     * Kept as an Activity because requesting permissions and startActivityForResult both need one.
     */
    private Activity context;
    private String imageName;
    /**
     * These two are overwritten on each getBarCode call, so they always refer to the most recently
     * built layout only.
     */
    private TextView textView;
    private EditText editText;
    /**
     * Chosen on each tap from the host activity's class; it stays null until a tap happens on one
     * of the listed activities.
     */
    private ViewReturnListener listener;
    /**
     * Question of the latest tap, kept so that onRequestPermissionsResult can start the scanner
     * for it after the permission dialog closes.
     */
    private FormQuestionDbModel formQuestionDbModel;
    private HBNCApplication hbncApplication;

    public BarCodeScanner(Activity activity) {
        this.context = activity;
        // The application object must be an HBNCApplication; it carries the scanned question ID
        // and answers between this object and the scanner's result.
        hbncApplication = (HBNCApplication) context.getApplicationContext();
    }

    /**
     * Requests the {@link Manifest.permission#CAMERA} permission.
     * If a rationale should be shown, this is logged before requesting.
     */
    private void requestCameraPermission() {
        // Both branches make the same request with REQUEST_CAMERA, so the rationale check only
        // changes what is logged; the scan continues only when the answer reaches
        // onRequestPermissionsResult.
        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");

        // In this branch the rationale is logged and the permission is requested again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
            // The user has previously denied the permission.
            Log.i(TAG,
                    "Displaying camera permission rationale to provide additional mContext.");
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

        } else {

            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * The model is stored before any permission check so that a later grant can resume the scan
     * with it.
     */
    private void scanBarDialog(FormQuestionDbModel model) {
        formQuestionDbModel = model;

        // Below Android 6.0 the camera permission is granted at install, so the runtime check is
        // skipped and the scanner starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the Camera permission is already available.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // Camera permission has not been granted; the scanner starts once it is.
                requestCameraPermission();
                return;
            } else {

                // Camera permissions is already available, show the camera preview.
                Log.i(TAG,
                        "CAMERA permission has already been granted. Displaying camera preview.");
            }
        }
        selectScanner(model);
    }

    private void selectScanner(FormQuestionDbModel model) {
        try {

            // The question ID goes onto the application before launch because onActivityResult
            // reads it back to key the scanned value; tapping another question before the result
            // returns would replace it.
            hbncApplication.setBarcodeQuestionId(model.questionId);
            Intent intent = new Intent(context, BarcodeCaptureActivity.class);
            intent.putExtra("cam_mode", "back");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
            context.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "ERROR:", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The box is looked up by ID inside the given layout. The empty test runs on untrimmed text
     * but the result is trimmed, so "  A1  " gives "A1", and a blank-only entry gives an empty
     * string, the same as a missing box.
     */
    public String getAnswer(ViewGroup main, FormQuestionDbModel model) {

        EditText editText = main.findViewById(R.id.editText);
        if (editText != null && !editText.getText().toString().equalsIgnoreCase("")) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * The layout is inflated without a parent, so the caller must add the returned layout to its
     * form.
     */
    public ViewGroup getBarCode(FormQuestionDbModel model) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_barcode, null);

        textView = layout.findViewById(R.id.tvScan);
        editText = layout.findViewById(R.id.editText);
        // A saved answer is shown again and registered on the application as a new one-entry map,
        // {questionId: answer}, so it is present even if no new scan happens.
        if (model.answer != null && model.answer.length() > 0) {
            editText.setText(model.answer);
            Map<String, String> barcodeMultiResult = new HashMap<String, String>();
            barcodeMultiResult.put(model.questionId, model.answer);
            hbncApplication.setBarcodeMulti(barcodeMultiResult);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scanBarDialog runs before the host check, so the permission request or the
                // scanner starts even when the activity matches none of the listed types; in that
                // case the layout is just not passed on.
                scanBarDialog(model);
                if (context instanceof GroupWiseFormActivity) {
                    listener = (GroupWiseFormActivity) context;
                } else if (context instanceof SectionWiseFormActivity) {
                    listener = (SectionWiseFormActivity) context;
                } else if (context instanceof AllQuestionWiseFormActivity) {
                    listener = (AllQuestionWiseFormActivity) context;
                } else if (context instanceof ContactInfoGroupWiseActivity) {
                    listener = (ContactInfoGroupWiseActivity) context;
                } else if (context instanceof ContactInfoSectionWiseActivity) {
                    listener = (ContactInfoSectionWiseActivity) context;
                } else if (context instanceof ContactInfoAllQuestionWiseActivity) {
                    listener = (ContactInfoAllQuestionWiseActivity) context;
                } else if (context instanceof FollowGroupWiseActivity) {
                    listener = (FollowGroupWiseActivity) context;
                } else if (context instanceof FollowSectionWiseActivity) {
                    listener = (FollowSectionWiseActivity) context;
                } else if (context instanceof FollowAllQuestoinWiseActivity) {
                    listener = (FollowAllQuestoinWiseActivity) context;
                } else if (context instanceof TrackingGroupWiseActivity) {
                    listener = (TrackingGroupWiseActivity) context;
                } else if (context instanceof TrackingSectionWiseActivity) {
                    listener = (TrackingSectionWiseActivity) context;
                } else if (context instanceof TrackingAllQuestionWiseActivity) {
                    listener = (TrackingAllQuestionWiseActivity) context;
                } else if (context instanceof MedicalFormGroupWiseActivity) {
                    listener = (MedicalFormGroupWiseActivity) context;
                } else if (context instanceof MedicalFormSectionWiseActivity) {
                    listener = (MedicalFormSectionWiseActivity) context;
                } else if (context instanceof MedicalFormAllQuestionActivity) {
                    listener = (MedicalFormAllQuestionActivity) context;
                } else {
                    return;
                }
                // The host receives this field's layout right after the launch, which is before
                // any scan result comes back.
                listener.getView(layout);

            }
        });

        return layout;
    }

    /**
     * Resumes the scan that scanBarDialog interrupted. Only a single granted entry counts: an
     * empty grantResults array, as when the dialog is interrupted, falls into the denial branch.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, the scanner can be started
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                // The toasts are wrapped so that a failure to show one cannot stop selectScanner
                // from running.
                try {
                    Toast.makeText(context, R.string.permission_available_camera, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the model saved by the last scanBarDialog call, so with several barcode
                // fields the grant starts the scan for the most recently tapped one.
                selectScanner(formQuestionDbModel);
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(context, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Only questions whose required flag is "1", in any case, are checked; any other value passes.
     * For a required question, a blank or whitespace-only box ends in the "Please scan barcode"
     * toast and false.
     */
    public boolean isValid(ViewGroup main, FormQuestionDbModel model) {
        if (model.required.equalsIgnoreCase("1")) {
            EditText editText = main.findViewById(R.id.editText);
            if (editText != null && !editText.getText().toString().trim().equalsIgnoreCase("")) {
                try {
                    // The duplicate lookup runs for every required non-blank answer, before the
                    // question ID is tested. Any exception from it or from the later checks is
                    // printed and falls through to the "Please scan barcode" toast, so a database
                    // error rejects the answer.
                    SyncSeroFormTable syncSeroFormTable = new SyncSeroFormTable(context);
                    boolean isExist = syncSeroFormTable.isExist(model.userId, editText.getText().toString().trim());
                    // Question 25551 needs exactly 10 characters, which the two bounds together
                    // enforce, ending in SS with case ignored. "12345678SS" and "12345678ss" pass.
                    // "1234567SS" (9 characters) and "123456789SS" (11) get the valid-barcode
                    // toast, and "123456789A" gets the ends-with toast.
                    if (model.questionId.equalsIgnoreCase("25551")) {
                        if (editText.getText().toString().trim().length() <= 10 && editText.getText().toString().trim().length() >= 10) {
                            // The suffix check comes before the duplicate check, so a wrong suffix
                            // is reported even when the code is also taken.
                            if (!editText.getText().toString().trim().substring(editText.getText().toString().trim().length() - 2, editText.getText().toString().trim().length()).equalsIgnoreCase("SS")) {
                                CommonUtils.showToast(context, "Scanned barcode should be end with 'SS'. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
                                return false;
                            } else if (isExist) {

                                // A correctly shaped code is still refused when isExist reports
                                // the user ID and code pair.
                                CommonUtils.showToast(context, "Scanned barcode is already taken for other member. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
                                return false;
                            } else {
                                return true;
                            }

                        } else {
                            CommonUtils.showToast(context, "Please enter/scan a valid barcode. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
                            return false;
                        }
                    } else if (model.questionId.equalsIgnoreCase("26257")) {
                        // Question 26257 follows the same length and order rules with the suffix
                        // ED instead of SS.
                        if (editText.getText().toString().trim().length() <= 10 && editText.getText().toString().trim().length() >= 10) {
                            if (!editText.getText().toString().trim().substring(editText.getText().toString().trim().length() - 2, editText.getText().toString().trim().length()).equalsIgnoreCase("ED")) {
                                CommonUtils.showToast(context, "Scanned barcode should be end with 'ED'. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
                                return false;
                            } else if (isExist) {
                                CommonUtils.showToast(context, "Scanned barcode is already taken for other member. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            CommonUtils.showToast(context, "Please enter/scan a valid barcode. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
                            return false;
                        }
                    } else {
                        // Required barcode questions other than these two only need to be
                        // non-blank.
                        return true;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached on a blank or missing box and after any caught exception above.
            CommonUtils.showToast(context, "Please scan barcode. Question: " + Html.fromHtml(model.questionTitle).toString().trim(), true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the scanner's result plus the form layout that should receive the text. Request code 0
     * is REQUEST_CAMERA; code 2 is handled the same way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ViewGroup layout) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 0) {
                // Get result fro camera
                String contents = data.getStringExtra("SCAN_RESULT");
                data.getStringExtra("SCAN_RESULT_FORMAT");
                // Handle successful scan
                Map<String, String> barcodeMultiResult = new HashMap<String, String>();
                // The key is the question ID saved in selectScanner, not anything in the result,
                // so the value lands on the question launched last; the new map holds only this
                // one entry.
                barcodeMultiResult.put(hbncApplication.getBarcodeQuestionId(), contents);
                hbncApplication.setBarcodeMulti(barcodeMultiResult);

                // Text is written only into a non-null layout that already has children, and the
                // box is found by ID within it.
                if (layout != null) {
                    if (layout.getChildCount() > 0) {
                        EditText cET = layout.findViewById(R.id.editText);
                        cET.setText(contents);
                    }
                }

            } else if (requestCode == 2) {
                // Get result fro camera
                String contents = data.getStringExtra("SCAN_RESULT");
                Map<String, String> barcodeMultiResult = new HashMap<String, String>();
                barcodeMultiResult.put(hbncApplication.getBarcodeQuestionId(), contents);
                hbncApplication.setBarcodeMulti(barcodeMultiResult);


                if (layout != null) {
                    if (layout.getChildCount() > 0) {
                        EditText cET = (EditText) layout.findViewById(R.id.editText);
                        cET.setText(contents);
                    }
                }

            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Handle cancel
            Log.i("xZing", "Cancelled");
        }
    }
}
