package org.bralaza;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.bralaza.utils.InteractiveBroadCast;

/**
 * The application object (manifest android:name). It holds what a form screen captures while
 * another app (camera, recorder, scanner, file picker) is in front: the paths and names of the
 * captured media, the signature, the barcode results, and per-question image names for the
 * group/section screens. Strings start as "" and the maps empty; resetData puts them back.
 */
public class HBNCApplication extends Application {

    private String imagePath = "";
    private String imageName = "";
    private String audioPath = "";
    private String videoPath = "";
    private String filePath = "";
    private String signData = "";
    private String questionId = "";
    private String barcodeQuestionId = "";
    private Map<String, String> barcodeMulti = new HashMap<>();
    private Map<String, String> groupSectionImage = new HashMap<>();

    /**
     * From Android 8 on, an app of target SDK 26 or more gets no implicit broadcast in a receiver of its manifest:
     * the idle lock's "interact_user" of every screen reaches InteractiveBroadCast registered here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new InteractiveBroadCast(), new IntentFilter("interact_user"), RECEIVER_NOT_EXPORTED);
        }
    }

    public void resetData() {
        imagePath = "";
        imageName = "";
        audioPath = "";
        videoPath = "";
        filePath = "";
        signData = "";
        questionId = "";
        barcodeQuestionId = "";
        barcodeMulti = new HashMap<>();
        groupSectionImage = new HashMap<>();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getBarcodeQuestionId() {
        return barcodeQuestionId;
    }

    public void setBarcodeQuestionId(String barcodeQuestionId) {
        this.barcodeQuestionId = barcodeQuestionId;
    }

    public void setBarcodeMulti(Map<String, String> barcodeMulti) {
        this.barcodeMulti = barcodeMulti;
    }

    public Map<String, String> getGroupSectionImage() {
        return groupSectionImage;
    }

    public void setGroupSectionImage(Map<String, String> groupSectionImage) {
        this.groupSectionImage = groupSectionImage;
    }
}
