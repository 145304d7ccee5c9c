/*
 * Builds the photo question widget for dynamic forms and carries a photo from the camera or
 * gallery into it. getPictureView inflates the widget; a tap on it opens a bottom sheet whose
 * choices name a new image, record that name in the application object and launch the camera or
 * picker. The host activity receives the result and passes it, with the widget, to
 * onActivityResult, which writes or locates the file, shows it and records its path. getAnswer and
 * isValid read that recorded path back. Hosts of eleven listed activity types keep images in a map
 * from question id to image; all others use a single shared image name and path.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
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
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.TakePictureUtils;
import org.bralaza.utils.ViewReturnListener;
import org.bralaza.utils.cropimage.CropImage;

public class PictureView {
    private static final String TAG = "PictureView";
    /**
     * Host activity. Every instanceof check below tests it to choose between map mode and single
     * mode. Launches go through its startActivityForResult, so results reach the host, which must
     * forward them to onActivityResult.
     */
    private Activity context;
    private HBNCApplication hbncApplication;
    /**
     * Last generated base name, with no folder and no ".jpg". Result handling reads the copy held
     * by the application object, not this field.
     */
    private String imageName;
    /**
     * Reassigned to the host on each tap of the widget, and only for the host types that are
     * listed in the tap handlers.
     */
    private ViewReturnListener listener;

    /**
     * The cast requires the app's Application class to be HBNCApplication; any other class throws
     * ClassCastException here.
     */
    public PictureView(Activity activity) {
        this.context = activity;
        hbncApplication = (HBNCApplication) context.getApplicationContext();
    }

    /**
     * Shows the camera / gallery / cancel sheet for one question. Each choice dismisses the sheet
     * before doing anything else, so a denied permission leaves the user back at the form.
     */
    private void addPhotoDialog(final FormQuestionDbModel formQuestionDbModel) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // A full-width sheet pinned to the bottom over a 75% dim. Tapping outside it cancels it,
        // as the cancel choice does.
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().getAttributes().dimAmount = 0.75f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow();
        mDialog.setContentView(layoutInflater.inflate(R.layout.popup_profilepic, null, false));
        mDialog.show();

        TextView tvCamera = (TextView) mDialog.findViewById(R.id.tvCamera);
        TextView tvGallery = (TextView) mDialog.findViewById(R.id.tvGallery);
        TextView tvCancel = (TextView) mDialog.findViewById(R.id.tvCancel);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The camera needs permissions 4, 2 and 3. If any one is missing, all three are
                // requested and nothing is launched, so the user has to tap the camera choice
                // again once access is granted.
                if (AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(4)) && AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(2)) && AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(3))) {

                    String string = "";
                    try {
                        // The id lookup opens a writable database through DbHelper. Any exception
                        // is only printed, so the image name is still built, without the
                        // combinational id.
                        DbHelper dbHelper = DbHelper.getInstanceDC(context);
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(sqLiteDatabase);
                        string = stakeholderIdsTable.getCombinationalId(formQuestionDbModel.stakeHolderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // For example, with combinational id "S12" and question "Q7", the name becomes
                    // "picture_<millis>_S12_Q7". The millisecond stamp gives each capture its own
                    // name, so a new photo never reuses the file of an earlier one.
                    imageName = "picture_" + System.currentTimeMillis() + "_" + string + "_" + formQuestionDbModel.questionId;

                    // In map mode the entry for this question holds the bare name until a result
                    // handler replaces it with the full file path. The handlers rebuild the target
                    // path from this bare name, so it must be stored before the camera starts.
                    if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                            || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                        Map<String, String> groupSectionImageName = hbncApplication.getGroupSectionImage();
                        groupSectionImageName.put(formQuestionDbModel.questionId, imageName);
                        hbncApplication.setGroupSectionImage(groupSectionImageName);
                    } else {
                        // Single mode keeps one name for the whole screen, and each new choice
                        // overwrites it.
                        hbncApplication.setImageName(imageName);
                    }


                    // takePicture records the question id that the result handler uses to find the
                    // map entry.
                    takePicture(context, imageName, formQuestionDbModel);
                } else {
                    // Asks for all three permissions one after another, in the order 3, 2, 4.
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(3), 3);
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(2), 2);
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(4), 4);
                }

            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The gallery needs permissions 4 and 2; nothing is launched until both are held. A
                // screen takes one permission request at a time, so each tap asks for one missing.
                if (AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(4)) && AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(2))) {

                    String string = "";
                    try {
                        // The same id lookup as in the camera branch, but here the table is built
                        // from the context rather than from a database handed in.
                        StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(context);
                        string = stakeholderIdsTable.getCombinationalId(formQuestionDbModel.stakeHolderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imageName = "picture_" + System.currentTimeMillis() + "_" + string + "_" + formQuestionDbModel.questionId;

                    if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                            || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                        Map<String, String> groupSectionImageName = hbncApplication.getGroupSectionImage();
                        groupSectionImageName.put(formQuestionDbModel.questionId, imageName);
                        hbncApplication.setGroupSectionImage(groupSectionImageName);
                    } else {
                        hbncApplication.setImageName(imageName);
                    }

                    // The name is recorded before the picker opens because the gallery result
                    // copies the picked image into a file with this name.
                    openGallery(formQuestionDbModel);
                } else if (!AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(2))) {
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(2), 2);
                } else {
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(4), 4);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first, and the base
     * always gets a trailing separator. With base "/data/pics", "/data/pics/a.jpg" passes, while
     * "/data/pics2/a.jpg" and "/data/pics/../a.jpg" fail. If either path cannot be resolved, the
     * result is false.
     */
    private static boolean isInsideFolder(String path, String baseFolder) {
        try {
            String base = new File(baseFolder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the system picker for any image type under request code 2. The question id is stored
     * first so the result can be matched to its map entry.
     */
    private void openGallery(FormQuestionDbModel formQuestionDbModel) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        hbncApplication.setQuestionId(formQuestionDbModel.questionId);
        context.startActivityForResult(photoPickerIntent, 2);
    }

    private void startCropImage(Activity activity, String fileName) {
        Intent intent = new Intent(activity, CropImage.class);

        intent.putExtra("image-path", new File(SomaarthUtils.getPath(3), fileName).getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        activity.startActivityForResult(intent, 3);
    }

    /**
     * Asks a camera app to write the photo to "<folder 3>/<fileName>.jpg" and returns under
     * request code 1. Any exception is only printed, and then neither the question id is stored
     * nor the camera launched.
     */
    private void takePicture(Activity activity, String fileName, FormQuestionDbModel formQuestionDbModel) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri frameUri = null;
        try {
            frameUri = Uri.fromFile(new File(SomaarthUtils.getPath(3), fileName + ".jpg"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                intent.putExtra(MediaStore.EXTRA_OUTPUT, frameUri);
            } else {

                File out = new File(SomaarthUtils.getPath(3));
                // Only this branch creates the target folder before the Uri is built.
                if (!out.exists())
                    out.mkdirs();

                File newFile = new File(SomaarthUtils.getPath(3), fileName + ".jpg");

                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }


            // Stored only after the output Uri was built, so a failure above leaves the previous
            // question id in place.
            hbncApplication.setQuestionId(formQuestionDbModel.questionId);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored image path for the question, or "" when there is no application object.
     * In map mode it also returns "" for a null model, an empty question id or a missing or empty
     * entry. The file size is logged before the value is returned.
     */
    public String getAnswer(FormQuestionDbModel formQuestionDbModel) {
        if (hbncApplication != null) {

            File file = null;
            if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                    || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                if (formQuestionDbModel != null && formQuestionDbModel.questionId != null && !formQuestionDbModel.questionId.equalsIgnoreCase("")) {
                    if (hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId) != null && !hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId).equalsIgnoreCase("")) {
                        file = new File(hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId).trim());
                    }
                }
            } else {
                file = new File(hbncApplication.getImagePath().trim());
            }

            if (file != null) {
                // File.length() gives 0 for a missing file. For example, 524288 bytes is logged as
                // 512.0 KB and 0.5 MB.
                long fileSizeInBytes = file.length();
                System.out.println(TAG + " File size in bytes is: " + fileSizeInBytes);
                System.out.println(TAG + " File size in KB is : " + ((double) fileSizeInBytes / 1024));
                System.out.println(TAG + "File size in MB is :" + ((double) fileSizeInBytes / (1024 * 1024)));
            }

            // Runs the same lookup a second time to return the entry trimmed. In single mode the
            // path is returned as stored.
            if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                    || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                if (formQuestionDbModel != null && formQuestionDbModel.questionId != null && !formQuestionDbModel.questionId.equalsIgnoreCase("")) {
                    if (hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId) != null && !hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId).equalsIgnoreCase("")) {
                        return hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId).trim();
                    }
                }
            } else {
                return hbncApplication.getImagePath();
            }
        }

        return "";
    }

    /**
     * Inflates one photo question widget. If the question already has an answer, the widget shows
     * that image and copies the answer into the shared state, so isValid and getAnswer succeed
     * without a new photo. Otherwise it shows the prompt text.
     */
    public ViewGroup getPictureView(final FormQuestionDbModel formQuestionDbModel) {

        final ViewGroup pictureView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_picture, null);
        final TextView textView = (TextView) pictureView.findViewById(R.id.textView);
        final ImageView imageView = (ImageView) pictureView.findViewById(R.id.imageView);

        // The stored answer is taken to be a local file path, since it is loaded with new File.
        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.length() > 0) {


            // NO_CACHE skips Picasso's memory cache for both reading and writing, so the image is
            // decoded from the file each time.
            Picasso.with(context).load(new File(formQuestionDbModel.answer))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView);

            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            if (formQuestionDbModel != null) {

                if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                        || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                    Map<String, String> groupSectionImage = hbncApplication.getGroupSectionImage();
                    groupSectionImage.put(formQuestionDbModel.questionId, formQuestionDbModel.answer);
                    hbncApplication.setGroupSectionImage(groupSectionImage);
                } else {
                    hbncApplication.setImagePath(formQuestionDbModel.answer);
                }
            }
        } else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        // Opens the sheet and hands this widget to the host. The host later passes it back to
        // onActivityResult as blankView, which is where the photo is shown. The ContactInfo
        // group/section and MedicalForm group/section hosts get the widget here but are absent
        // from the map-mode list, so they use single mode. Any host not listed receives the widget
        // through the default EventBus instead.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoDialog(formQuestionDbModel);

                if (context instanceof GroupWiseFormActivity) {
                    listener = (GroupWiseFormActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof SectionWiseFormActivity) {
                    listener = (SectionWiseFormActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof AllQuestionWiseFormActivity) {
                    listener = (AllQuestionWiseFormActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof ContactInfoGroupWiseActivity) {
                    listener = (ContactInfoGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof ContactInfoSectionWiseActivity) {
                    listener = (ContactInfoSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof ContactInfoAllQuestionWiseActivity) {
                    listener = (ContactInfoAllQuestionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof FollowGroupWiseActivity) {
                    listener = (FollowGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof FollowSectionWiseActivity) {
                    listener = (FollowSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof FollowAllQuestoinWiseActivity) {
                    listener = (FollowAllQuestoinWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof TrackingGroupWiseActivity) {
                    listener = (TrackingGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof TrackingSectionWiseActivity) {
                    listener = (TrackingSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof TrackingAllQuestionWiseActivity) {
                    listener = (TrackingAllQuestionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof MedicalFormGroupWiseActivity) {
                    listener = (MedicalFormGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof MedicalFormSectionWiseActivity) {
                    listener = (MedicalFormSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof MedicalFormAllQuestionActivity) {
                    listener = (MedicalFormAllQuestionActivity) context;
                    listener.getView(pictureView);
                } else {
                    EventBus.getDefault().post(pictureView);
                }
            }
        });

        // Tapping a photo that is already shown runs the same flow as the prompt, so a new capture
        // or pick replaces the old image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhotoDialog(formQuestionDbModel);

                if (context instanceof GroupWiseFormActivity) {
                    listener = (GroupWiseFormActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof SectionWiseFormActivity) {
                    listener = (SectionWiseFormActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof AllQuestionWiseFormActivity) {
                    listener = (AllQuestionWiseFormActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof ContactInfoGroupWiseActivity) {
                    listener = (ContactInfoGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof ContactInfoSectionWiseActivity) {
                    listener = (ContactInfoSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof ContactInfoAllQuestionWiseActivity) {
                    listener = (ContactInfoAllQuestionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof FollowGroupWiseActivity) {
                    listener = (FollowGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof FollowSectionWiseActivity) {
                    listener = (FollowSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof FollowAllQuestoinWiseActivity) {
                    listener = (FollowAllQuestoinWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof TrackingGroupWiseActivity) {
                    listener = (TrackingGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof TrackingSectionWiseActivity) {
                    listener = (TrackingSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof TrackingAllQuestionWiseActivity) {
                    listener = (TrackingAllQuestionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof MedicalFormGroupWiseActivity) {
                    listener = (MedicalFormGroupWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof MedicalFormSectionWiseActivity) {
                    listener = (MedicalFormSectionWiseActivity) context;
                    listener.getView(pictureView);
                } else if (context instanceof MedicalFormAllQuestionActivity) {
                    listener = (MedicalFormAllQuestionActivity) context;
                    listener.getView(pictureView);
                } else {
                    EventBus.getDefault().post(pictureView);
                }

            }
        });


        return pictureView;
    }

    /**
     * Passes when the shared state holds a non-empty image for the question; map mode checks this
     * question's entry, single mode checks the one image path. On failure it shows a toast naming
     * the question and returns false.
     */
    public boolean isValid(FormQuestionDbModel formQuestionDbModel) {
        if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
            if (hbncApplication.getGroupSectionImage() != null && hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId) != null && hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId).length() > 0) {
                return true;
            }
        } else {
            if (hbncApplication != null && hbncApplication.getImagePath().length() > 0) {
                return true;
            }
        }

        // Html.fromHtml strips any markup from the question title before it is shown in the toast.
        CommonUtils.showToast(context, "Please capture image or choose from gallery. Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);

        return false;
    }

    // requestCode 1: camera, 2: gallery, 3: crop
    public void onActivityResult(int requestCode, int responseCode, Intent data, ViewGroup blankView) {

        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored
        // entirely. The names stored before the launch are left as they were.
        if (responseCode == Activity.RESULT_OK) {

            if (requestCode == 2) {
                try {
                    // Opens the picked content through the content resolver, so any Uri the picker
                    // returns can be read, not only file paths.
                    InputStream inputStream = context.getContentResolver().openInputStream(data.getData());

                    FileOutputStream fileOutputStream = null;
                    try {

                    if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                        // Copies into "<folder 3>/<bare name>.jpg". In map mode the bare name is
                        // looked up with the question id that openGallery stored.
                        fileOutputStream = new FileOutputStream(new File(SomaarthUtils.getPath(3), hbncApplication.getGroupSectionImage().get(hbncApplication.getQuestionId()) + ".jpg"));
                    } else {
                        fileOutputStream = new FileOutputStream(new File(SomaarthUtils.getPath(3), hbncApplication.getImageName() + ".jpg"));
                    }


                    TakePictureUtils.copyStream(inputStream, fileOutputStream);
                    } finally {
                        // The nested finally closes the input stream even if closing the output
                        // stream throws.
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    }

                    String filePath;
                    if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                        // Rebuilds the same path that was just written. This works only because
                        // the map entry still holds the bare name, which is replaced by the full
                        // path further down.
                        filePath = new File(SomaarthUtils.getPath(3), hbncApplication.getGroupSectionImage().get(hbncApplication.getQuestionId()) + ".jpg").getPath();
                    } else {
                        filePath = new File(SomaarthUtils.getPath(3), hbncApplication.getImageName() + ".jpg").getPath();
                    }

                    // The widget is expected to hold the ImageView inside child 0 and the prompt
                    // TextView inside child 1. Nothing is shown or recorded if the widget is
                    // missing or empty.
                    if (blankView != null && blankView.getChildCount() > 0) {

                        TextView textView = null;
                        if (blankView.getChildAt(1) != null) {
                            textView = (TextView) blankView.getChildAt(1).findViewById(R.id.textView);
                        }

                        ImageView imageView = null;
                        if (blankView.getChildAt(0) != null) {
                            imageView = (ImageView) blankView.getChildAt(0).findViewById(R.id.imageView);
                        }

                        if (filePath != null && imageView != null) {


                            // The photo is shown from the copied file, not from the picker's Uri.
                            Picasso.with(context).load(new File(filePath))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .into(imageView);

                            if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                                    || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                                Map<String, String> groupSectionImage = hbncApplication.getGroupSectionImage();
                                // From here on, the map entry holds the full file path instead of
                                // the bare name, and getAnswer and isValid read this value.
                                groupSectionImage.put(hbncApplication.getQuestionId(), filePath);
                                hbncApplication.setGroupSectionImage(groupSectionImage);
                            } else {
                                hbncApplication.setImagePath(filePath);
                            }

                            imageView.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);

                            // The question id is cleared only after the path is recorded, so each
                            // result is applied once to the question it was launched for.
                            hbncApplication.setQuestionId("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a result with no data Uri, is reported with a short
                    // toast and leaves the widget unchanged.
                    Toast.makeText(context, "Error in picture", Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 1) {

                if (responseCode != Activity.RESULT_OK) {
                    return;
                }

                String filePath = null;

                // Default to the file the camera was asked to write
                if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                        || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                    // The path the camera was asked to write, rebuilt from the bare name the same
                    // way takePicture built it.
                    filePath = new File(SomaarthUtils.getPath(3), hbncApplication.getGroupSectionImage().get(hbncApplication.getQuestionId()) + ".jpg").getPath();
                } else {
                    filePath = new File(SomaarthUtils.getPath(3), hbncApplication.getImageName() + ".jpg").getPath();
                }

                // When the camera hands back an intent, only an "image-path" extra that resolves
                // inside folder 3 replaces the default. Any other path sets the path to null and
                // the result is dropped below; with no such extra the default stays.
                if (data != null) {
                    String returnedPath = data.getStringExtra("image-path");
                    if (returnedPath != null && isInsideFolder(returnedPath, SomaarthUtils.getPath(3))) {
                        filePath = returnedPath;
                    } else if (returnedPath != null) {
                        filePath = null;
                    }
                }

                if (filePath == null) {
                    Log.e("Path null ", String.valueOf(filePath));
                    return;
                }

                // The camera result updates the widget and the shared state just as the gallery
                // branch does.
                if (blankView != null && blankView.getChildCount() > 0) {

                    TextView textView = null;
                    if (blankView.getChildAt(1) != null) {
                        textView = (TextView) blankView.getChildAt(1).findViewById(R.id.textView);
                    }

                    ImageView imageView = null;
                    if (blankView.getChildAt(0) != null) {
                        imageView = (ImageView) blankView.getChildAt(0).findViewById(R.id.imageView);
                    }

                    if (filePath != null && imageView != null) {


                        Picasso.with(context).load(new File(filePath))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(imageView);

                        if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                                || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                            Map<String, String> groupSectionImage = hbncApplication.getGroupSectionImage();
                            // Replaces the bare name with the full path for the question saved by
                            // takePicture.
                            groupSectionImage.put(hbncApplication.getQuestionId(), filePath);
                            hbncApplication.setGroupSectionImage(groupSectionImage);
                        } else {
                            hbncApplication.setImagePath(filePath);
                        }

                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);

                        // Cleared only after the path is stored.
                        hbncApplication.setQuestionId("");
                    }
                }


            } else if (requestCode == 3) {

                // The crop result's path comes only from its "image-path" extra. With no intent or
                // no such extra, the result is dropped and logged.
                String filePath = null;
                if (data != null) {
                    filePath = data.getStringExtra("image-path");
                }

                if (filePath == null) {
                    Log.e("Path null ", String.valueOf(filePath));
                    return;
                }

                // The same widget update as in the camera branch, using the path that the crop
                // screen returned.
                if (blankView != null && blankView.getChildCount() > 0) {

                    TextView textView = null;
                    if (blankView.getChildAt(1) != null) {
                        textView = (TextView) blankView.getChildAt(1).findViewById(R.id.textView);
                    }

                    ImageView imageView = null;
                    if (blankView.getChildAt(0) != null) {
                        imageView = (ImageView) blankView.getChildAt(0).findViewById(R.id.imageView);
                    }

                    if (filePath != null && imageView != null) {

                        Picasso.with(context).load(new File(filePath))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(imageView);

                        if (context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity || context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity || context instanceof TrackingAllQuestionWiseActivity || context instanceof AllQuestionWiseFormActivity
                                || context instanceof FollowAllQuestoinWiseActivity || context instanceof MedicalFormAllQuestionActivity || context instanceof ContactInfoAllQuestionWiseActivity) {
                            Map<String, String> groupSectionImage = hbncApplication.getGroupSectionImage();
                            groupSectionImage.put(hbncApplication.getQuestionId(), filePath);
                            hbncApplication.setGroupSectionImage(groupSectionImage);
                        } else {
                            hbncApplication.setImagePath(filePath);
                        }

                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);

                        // Cleared last, as in the other branches.
                        hbncApplication.setQuestionId("");
                    }
                }


            }
        }
    }


}
