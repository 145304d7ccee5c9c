/*
 * Builds the form widget for a video question, with a Start button that records through the device
 * camera into a timestamped .mp4, a Play button that toggles playback, and an embedded player. The
 * recorded file's path is kept on the application object rather than in the view, and getAnswer,
 * isValid, the Play button and onActivityResult all read it back from there. Six group-wise and
 * section-wise host activities (form, follow and tracking) keep one path per question id in a
 * shared map. Every other host uses a single video path, so each new recording replaces the last.
 * The host must forward its activity result to onActivityResult for the new recording to appear in
 * the player.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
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
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

public class VideoView {

    private static final String TAG = VideoView.class.getSimpleName();
    /**
     * Kept as an Activity rather than a plain Context because Start calls startActivityForResult
     * on it, and the instanceof checks below choose storage and listener by host type.
     */
    private final Activity context;
    private final HBNCApplication hbncApplication;
    /**
     * Stays null until Start is tapped, and stays null for hosts not named in the Start chain.
     */
    private ViewReturnListener listener;

    /**
     * Request code for the camera intent; onActivityResult only reacts to a result carrying this
     * code.
     */
    private static final int ACTION_TAKE_VIDEO = 1;


    public VideoView(Activity context) {
        this.context = context;
        this.hbncApplication = (HBNCApplication) context.getApplicationContext();
    }

    /**
     * Only builds the path, and creates nothing on disk; the camera app writes the file. It also
     * stores the path in application state before capture starts, which is why isValid checks that
     * the file exists rather than that a path is set.
     */
    private File getOutputMediaFile(FormQuestionDbModel formQuestionDbModel) {

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date().getTime());
        File mediaFile = new File(SomaarthUtils.getPath(2) + File.separator + "VID_" + timeStamp + ".mp4");

        // The same host test recurs across this class, and it must stay identical everywhere, or a
        // path stored in one place is looked up in the other.
        if ((context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity) || (context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity)) {
            Map<String, String> formGroupSectionImage = hbncApplication.getGroupSectionImage();
            // The map entry stores mediaFile's path.
            formGroupSectionImage.put(formQuestionDbModel.questionId, mediaFile.getPath());
            // The map is written back through the setter after the put, so the stored map is
            // replaced even if the getter returned a copy.
            hbncApplication.setGroupSectionImage(formGroupSectionImage);
        } else {
            // Single-path hosts overwrite any earlier path, so only the latest recording is known.
            hbncApplication.setVideoPath(mediaFile.getPath());
        }

        return mediaFile;
    }

    private Uri getOutputMediaFileUri(FormQuestionDbModel formQuestionDbModel) {
        return Uri.fromFile(getOutputMediaFile(formQuestionDbModel));
    }

    /**
     * Returns the stored path as the answer: the map value for this question id on map-backed
     * hosts, otherwise the trimmed single path. It returns an empty string if the application
     * object is null, and null on a map-backed host with no entry for the question.
     */
    public String getAnswer(FormQuestionDbModel formQuestionDbModel) {
        String answerSet = "";
        if (hbncApplication != null) {
            File file = new File(hbncApplication.getVideoPath().trim());
            // File.length() gives 0 when the file does not exist, so the logged sizes are 0 before
            // any recording is made.
            long file_size = file.length();
            System.out.println(TAG + "File size in bytes is: " + file_size); // size in bytes
            System.out.println(TAG + "File size in KB is : " + ((double) file_size / (double) 1024));   // size in KB
            System.out.println(TAG + "File size in MB is :" + ((double) file_size / (double) 1048576)); // size in MB
            if ((context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity) || (context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity)) {
                answerSet = hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId);
            } else {
                answerSet = hbncApplication.getVideoPath().trim();
            }
        }
        return answerSet;
    }

    /**
     * Inflates the video layout and wires up its buttons. A saved answer is first copied back into
     * application state, so Play, getAnswer and isValid treat it like a fresh recording.
     */
    public ViewGroup getVideoView(final FormQuestionDbModel formQuestionDbModel) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Top level View
         */
        final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.view_video, null);

        /**
         * Getting access of View Elements
         */

        final Button btnStart = (Button) viewGroup.findViewById(R.id.btnStart);
        final Button btnPlay = (Button) viewGroup.findViewById(R.id.btnPlay);
        final android.widget.VideoView videoView = (android.widget.VideoView) viewGroup.findViewById(R.id.videoView);

        // An empty or null answer skips this restore, leaving the player empty and the stored path
        // unchanged.
        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.length()>0) {
            if ((context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity) || (context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity)) {
                Map<String, String> formGroupSectionImage = hbncApplication.getGroupSectionImage();
                formGroupSectionImage.put(formQuestionDbModel.questionId, formQuestionDbModel.answer);
                hbncApplication.setGroupSectionImage(formGroupSectionImage);
            } else {
                hbncApplication.setVideoPath(formQuestionDbModel.answer);
            }

            videoView.setMediaController(new MediaController(context));
            videoView.setVideoURI(Uri.parse(formQuestionDbModel.answer));
            videoView.requestFocus();//you must put request focus to set focus to video view.
            // Seeking one second in (1000 ms) shows a preview frame instead of a blank player.
            videoView.seekTo(1000);
        }

        // On tap, the host is resolved as the listener and this view group is handed to it before
        // the camera launches. The fifteen host types are tested in order.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                }else if (context instanceof MedicalFormGroupWiseActivity) {
                    listener = (MedicalFormGroupWiseActivity) context;
                } else if (context instanceof MedicalFormSectionWiseActivity) {
                    listener = (MedicalFormSectionWiseActivity) context;
                } else if (context instanceof MedicalFormAllQuestionActivity) {
                    listener = (MedicalFormAllQuestionActivity) context;
                }

                if (listener != null) {
                    listener.getView(viewGroup);
                }
                // Records which question started the capture, so onActivityResult can find the map
                // entry; it is cleared there once used.
                hbncApplication.setQuestionId(formQuestionDbModel.questionId);
                // Without the permission, the permission is requested and the camera is not
                // launched.
                if (AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(3))) {
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Creating the URI also stores the output path in application state, before
                    // the camera runs.
                    Uri fileUri = getOutputMediaFileUri(formQuestionDbModel); // create a file to save the video
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File imagePath = new File(fileUri.getPath());
                        fileUri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".provider", imagePath);
                    }
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                    context.startActivityForResult(takeVideoIntent, ACTION_TAKE_VIDEO);
                } else {
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(3), 2);
                }
            }
        });

        // The button label doubles as play/stop state. When it reads the play string, playback
        // starts from the stored path; any other label stops playback.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hbncApplication != null) {

                    String path = "";
                    if ((context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity) || (context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity)) {
                        path = hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId);
                    } else {
                        path = hbncApplication.getVideoPath();
                    }
                    // A missing map entry becomes an empty string so that trim and Log.e do not
                    // fail on null.
                    path = path == null ? "" : path.trim();

                    Log.e("path ", path);
                    if (btnPlay.getText().toString().equals(context.getString(R.string.play_recording))) {
                        videoView.setMediaController(new MediaController(context));
                        videoView.setVideoURI(Uri.parse(path));
                        videoView.requestFocus();//you must put request focus to set focus to video view.
                        videoView.start();
                        btnPlay.setText(R.string.stop_recording);
                    } else {
                        btnPlay.setText(R.string.play_recording);
                        videoView.stopPlayback();
                    }
                }
            }
        });

        // Resets the label when playback ends on its own, so the next tap plays again rather than
        // stopping.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.stopPlayback();
                btnPlay.setText(R.string.play_recording);
            }
        });

        return viewGroup;
    }

    /**
     * True when the video file stored for this question exists; Start stores the path before the
     * camera runs, and a cancelled capture writes no file. Otherwise it shows a toast naming
     * the question, with any HTML stripped from the title, and returns false.
     */
    public boolean isValid(FormQuestionDbModel formQuestionDbModel) {
        if ((context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity) || (context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity)) {
            if (hbncApplication.getGroupSectionImage() != null &&
                    hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId) != null &&
                    new File(hbncApplication.getGroupSectionImage().get(formQuestionDbModel.questionId)).exists()) {
                return true;
            }
        } else {
            if (hbncApplication != null &&
                    new File(hbncApplication.getVideoPath().trim()).exists())
                return true;
        }
        CommonUtils.showToast(context, "Please make a Video, Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
        return false;
    }

    /**
     * Acts only on RESULT_OK for the capture request code, and only when the result intent carries
     * a data URI. The player is loaded from the path stored before launch, not from that returned
     * URI. The video view is looked up inside the first child of the given view group, so the host
     * must pass a parent whose child 0 holds this layout.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ViewGroup viewGroup) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTION_TAKE_VIDEO:
                    if (data != null && data.getData() != null) {
                        View dynamicView = viewGroup.getChildAt(0);
                        android.widget.VideoView videoView = dynamicView.findViewById(R.id.videoView);
                        if (videoView != null) {
                            videoView.setMediaController(new MediaController(context));
                            // Map-backed hosts look up the path under the question id saved at
                            // Start; other hosts use the single video path.
                            videoView.setVideoURI(Uri.parse((context instanceof GroupWiseFormActivity || context instanceof SectionWiseFormActivity || context instanceof FollowGroupWiseActivity || context instanceof FollowSectionWiseActivity) || (context instanceof TrackingGroupWiseActivity || context instanceof TrackingSectionWiseActivity) ? hbncApplication.getGroupSectionImage().get(hbncApplication.getQuestionId()) : hbncApplication.getVideoPath()));
                            // Cleared after use, so a later result cannot pick up this question's
                            // entry.
                            hbncApplication.setQuestionId("");
                            videoView.requestFocus();//you must put request focus to set focus to video view.
                            // Seeks two seconds in (2000 ms) to show a preview frame of the new
                            // recording.
                            videoView.seekTo(2000);
                        }
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // User cancelled the video capture
            Toast.makeText(context, "User has cancelled the process", Toast.LENGTH_SHORT).show();
        }
    }
}
