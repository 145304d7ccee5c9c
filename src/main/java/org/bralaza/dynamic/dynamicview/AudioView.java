/*
 * Builds a form field that records microphone audio into a 3GP file and plays it back. The path of
 * the last finished recording is kept in the application object, and getAnswer and isValid read it
 * from there. The Start, Stop and Play buttons enable one another in turn. Start begins a
 * recording, Stop saves the path, and Play re-enables Start. The media player is static, so every
 * AudioView instance shares one player, and a new Play or getAnswer call stops whatever is
 * playing.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.common.FollowGroupWiseActivity;
import org.bralaza.activity.common.FollowSectionWiseActivity;
import org.bralaza.activity.common.GroupWiseFormActivity;
import org.bralaza.activity.common.SectionWiseFormActivity;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

public class AudioView {

    /**
     * Static, so playback started by one instance is stopped or released by any other.
     */
    private static MediaPlayer mediaPlayer;
    private MediaRecorder myAudioRecorder;
    /**
     * Path of the recording in progress; it reaches the application only after a successful Stop.
     */
    private String outputFile = null;
    private final Activity context;
    private static final String TAG = "AudioView";
    private final HBNCApplication hbncApplication;
    private ViewReturnListener listener;

    /**
     * The recorder configured here gets no output file. Start releases it and builds a fresh one
     * each time.
     */
    public AudioView(Activity context) {
        this.context = context;
        hbncApplication = (HBNCApplication) context.getApplicationContext();

        myAudioRecorder = new MediaRecorder();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    /**
     * Stops any playback first, so submitting does not leave audio running. It then logs the file
     * size (a missing file reports 0) and returns the trimmed saved path, or "" when the
     * application object is null.
     */
    public String getAnswer() {
        String answer = "";
        if (hbncApplication != null) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            File file = new File(hbncApplication.getAudioPath().trim());
            long fileSizeInBytes = file.length();
            System.out.println(TAG + "File size in bytes is: " + fileSizeInBytes);
            // For example, 2048 bytes prints as 2.0 KB and 1048576 bytes as 1.0 MB.
            System.out.println(TAG + "File size in KB is : " + (fileSizeInBytes / 1024.0));
            System.out.println(TAG + "File size in MB is :" + (fileSizeInBytes / (1024.0 * 1024.0)));
            return hbncApplication.getAudioPath().trim();
        } else {
            return answer;
        }
    }

    public ViewGroup getAudioRecordingViewOnType(FormQuestionDbModel formQuestionDbModel) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_audio, null);
        final Button btnOK = view.findViewById(R.id.tv_start);
        final Button btnStop = view.findViewById(R.id.tv_stop);
        final Button btnPlay = view.findViewById(R.id.tv_play);

        // A saved answer becomes the current audio path, so Play works at once for an earlier
        // recording. The path is application-wide, so other instances see it too.
        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.length() > 0) {
            hbncApplication.setAudioPath(formQuestionDbModel.answer);
        }
        btnOK.setEnabled(true);
        btnPlay.setEnabled(true);
        btnStop.setEnabled(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The hosting activity gets this view through ViewReturnListener before recording;
                // other activity types are not notified.
                if (context instanceof GroupWiseFormActivity) {
                    listener = (GroupWiseFormActivity) context;
                    listener.getView(view);
                } else if (context instanceof SectionWiseFormActivity) {
                    listener = (SectionWiseFormActivity) context;
                    listener.getView(view);
                } else if (context instanceof FollowGroupWiseActivity) {
                    listener = (FollowGroupWiseActivity) context;
                    listener.getView(view);
                } else if (context instanceof FollowSectionWiseActivity) {
                    listener = (FollowSectionWiseActivity) context;
                    listener.getView(view);
                }

                // Without the permission, only the request is made; recording starts on a later
                // tap once it is granted.
                if (AppMarshMallowPermission.checkPermission(context, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
                    try {
                        long audioId = System.currentTimeMillis();
                        // The millisecond timestamp gives each Start its own file name, such as
                        // recording_1700000000000.3gp, inside the directory from
                        // SomaarthUtils.getPath(1).
                        outputFile = SomaarthUtils.getPath(1) + "/recording_" + audioId + ".3gp";

                        // The recorder is released and cleared after a finished recording; one
                        // still held (the constructor's, or one whose start failed) is released here
                        if (myAudioRecorder != null) {
                            myAudioRecorder.release();
                        }
                        myAudioRecorder = new MediaRecorder();
                        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        myAudioRecorder.setOutputFile(outputFile);

                        // prepare must follow all setters and come before start; a failure here is
                        // caught below and the buttons stay as they were.
                        myAudioRecorder.prepare();
                        myAudioRecorder.start();
                        Toast.makeText(context, "Recording started", Toast.LENGTH_LONG).show();

                        // While recording, only Stop is usable.
                        btnOK.setEnabled(false);
                        btnStop.setEnabled(true);
                        btnPlay.setEnabled(false);
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppMarshMallowPermission.requestPermission(context, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE),
                            AppMarshMallowPermission.RECORD_PERMISSION_CODE);
                }
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                try {
                    // stop throws if no audio has been captured yet; the catch then releases the
                    // recorder and enables Start and Play again, and the saved path is unchanged.
                    myAudioRecorder.stop();
                    myAudioRecorder.reset();
                    myAudioRecorder.release();
                    myAudioRecorder = null;

                    // After a successful stop, Start stays disabled until Play is pressed, since
                    // Play re-enables it.
                    btnOK.setEnabled(false);
                    btnStop.setEnabled(false);
                    btnPlay.setEnabled(true);

                    // The only place where a new recording becomes the answer.
                    hbncApplication.setAudioPath(outputFile);
                    Toast.makeText(context, "Audio recorded successfully", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                    btnOK.setEnabled(true);
                    btnStop.setEnabled(false);
                    btnPlay.setEnabled(true);
                    Toast.makeText(context, "Error in recording", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Plays the application-wide path, which may have been set by another view or a
                // saved answer rather than by this view.
                final String filePath = hbncApplication.getAudioPath();
                try {
                    // The player of an earlier Play is released before it is replaced.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    try {
                        // If the source or prepare fails, the error is only logged; start then
                        // throws and the outer catch shows the error toast.
                        mediaPlayer.setDataSource(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.start();
                    Toast.makeText(context, "Playing audio", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error in playing", Toast.LENGTH_SHORT).show();
                }
                // Whatever the outcome, Start and Play are enabled and Stop is disabled.
                btnOK.setEnabled(true);
                btnStop.setEnabled(false);
                btnPlay.setEnabled(true);
            }
        });
        return view;
    }

    /**
     * The model argument is not read; the field is valid when any non-blank audio path is stored
     * application-wide.
     */
    public boolean isValid(FormQuestionDbModel formQuestionDbModel) {
        return hbncApplication != null && hbncApplication.getAudioPath().trim().length() > 0;
    }
}
