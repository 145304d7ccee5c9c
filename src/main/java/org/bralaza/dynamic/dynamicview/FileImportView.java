/*
 * Builds the input row for a file question: a label that shows the chosen path and an import
 * button that opens the system file chooser. On click, the hosting form activity is matched by
 * type and handed the row. The chooser is then started with request code 201. When the result is
 * passed back into onActivityResult, the resolved absolute path is saved on the HBNCApplication
 * object and written into the row's labels. getAnswer reads that application-wide path, so the
 * answer is whichever file was picked last, not text read from the row.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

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
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.ViewReturnListener;

public class FileImportView {
    /**
     * Cast from the application context in the constructor. It holds the picked path, which every
     * instance of this class reads and writes.
     */
    private HBNCApplication hbncApplication;
    /**
     * Kept as an Activity rather than a Context because the click handler calls
     * startActivityForResult and runs instanceof checks against the form activities.
     */
    private Activity context;
    /**
     * Set by getFileView. isValid and onActivityResult ignore it and look up their own labels in
     * the view group they are given.
     */
    private TextView textView;
    /**
     * Resolved on each click from the same context, so it gets the same value every time. It stays
     * null when the host is none of the listed activities.
     */
    private ViewReturnListener listener;

    public FileImportView(Activity context) {
        this.context = context;
        // A ClassCastException is thrown here if the application object is not an HBNCApplication.
        hbncApplication = (HBNCApplication) context.getApplicationContext();
    }

    /**
     * The size is measured on the trimmed path, but the path is returned untrimmed. File.length
     * gives 0 when nothing exists at the path, so a missing file still returns its path normally.
     */
    public String getAnswer() {
        String path = hbncApplication != null ?
                hbncApplication.getFilePath() : "";
        if (hbncApplication != null) {
            File file = new File(hbncApplication.getFilePath().trim());
            long fileSizeInBytes = file.length();
            // These are diagnostic printouts only. For example, 2,097,152 bytes prints as 2048.0
            // KB and 2.0 MB.
            System.out.println("File size in bytes is: " + fileSizeInBytes);
            System.out.println("File size in KB is : " + fileSizeInBytes / 1024.00d);
            System.out.println("File size in MB is :" + fileSizeInBytes/(1024.00d*1024));

        }



        return path;
    }

    /**
     * Inflates with a null parent, so the layout_ attributes of the XML root take effect only once
     * the caller attaches the row. A null answer leaves the label at its layout default, while an
     * empty string clears it.
     */
    public ViewGroup getFileView(String answer) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.view_file_import, null, false);
        textView = viewGroup.findViewById(R.id.textview);
        Button button = viewGroup.findViewById(R.id.btnImport);

        if (answer != null) {
            textView.setText(answer);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first instanceof that matches wins, so the order matters only if one listed
                // activity extends another.
                if (context instanceof GroupWiseFormActivity) {
                    listener = (GroupWiseFormActivity) context;
                } else if (context instanceof SectionWiseFormActivity) {
                    listener = (SectionWiseFormActivity) context;
                } else if (context instanceof AllQuestionWiseFormActivity) {
                    listener = (AllQuestionWiseFormActivity) context;
                } else  if (context instanceof ContactInfoGroupWiseActivity) {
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
                } else  if (context instanceof TrackingGroupWiseActivity) {
                    listener = (TrackingGroupWiseActivity) context;
                } else if (context instanceof TrackingSectionWiseActivity) {
                    listener = (TrackingSectionWiseActivity) context;
                } else if (context instanceof TrackingAllQuestionWiseActivity) {
                    listener = (TrackingAllQuestionWiseActivity) context;
                } else  if (context instanceof MedicalFormGroupWiseActivity) {
                    listener = (MedicalFormGroupWiseActivity) context;
                } else if (context instanceof MedicalFormSectionWiseActivity) {
                    listener = (MedicalFormSectionWiseActivity) context;
                } else if (context instanceof MedicalFormAllQuestionActivity) {
                    listener = (MedicalFormAllQuestionActivity) context;
                }
                // Only form activities receive the clicked view
                if (listener != null) {
                    listener.getView(viewGroup);
                }

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES,
                        new String[]{"image/*", "application/pdf", "audio/*"});
                Intent fileIntent = Intent.createChooser(intent, "Choose a file");
                // The result goes to the hosting activity's onActivityResult under request code
                // 201. Nothing here sees it until that activity calls this class's
                // onActivityResult.
                context.startActivityForResult(fileIntent, 201);
            }
        });

        return viewGroup;
    }

    /**
     * Searches each direct child and its descendants, not the group itself, and passes at the
     * first label whose trimmed text is non-empty. For example, a label reading " " trims to
     * length 0 and does not count. If no label passes, the question title is stripped of HTML for
     * the toast and the group requests focus.
     */
    public boolean isValid(ViewGroup viewGroup, FormQuestionDbModel questionModel) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);

            TextView textView = childView.findViewById(R.id.textview);
            if (textView != null) {
                if (textView.getText().toString().trim().length() > 0) {
                    return true;
                }
            }
        }

        CommonUtils.
                showToast(context, "Please select a file" +
                        ", Question: " +
                        Html.fromHtml(questionModel.questionTitle).toString().trim(), true);

        if (viewGroup != null) {
            viewGroup.requestFocus();
        }

        return false;
    }

    /**
     * data must be non-null because getData is called on it first. A URI with an empty path, or
     * one that CommonUtils.getPath cannot resolve, leaves both the stored path and the labels
     * unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ViewGroup viewGroup) {
        Uri uri = data.getData();

        if (uri != null) {
            String path = uri.getPath();
            if (path != null && path.length() != 0) {
                String filePath = CommonUtils.getPath(context, uri);
                if (filePath != null) {
                    File file = new File(CommonUtils.getPath(context, uri));
                    try {
                        Log.e("File path : ", file.getAbsolutePath());
                        // The path is saved before the labels are touched, so getAnswer already
                        // sees it even if a label update throws.
                        hbncApplication.setFilePath(file.getAbsolutePath());

                        // Every child that holds a label with the textview id is set, the same
                        // search that isValid performs.
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View childView = viewGroup.getChildAt(i);

                            TextView textView = childView.findViewById(R.id.textview);

                            if (textView != null) {
                                textView.setText(file.getAbsolutePath());
                            }
                        }
                    } catch (Exception e) {

                        // This runs for any exception raised while saving the path or filling the
                        // labels. The stored path may already have been replaced when it does.
                        Toast.makeText(context,
                                "Error in file, Please select any other file.",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }
}
