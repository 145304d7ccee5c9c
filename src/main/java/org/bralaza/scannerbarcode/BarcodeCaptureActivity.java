package org.bralaza.scannerbarcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Barcode scanner started for a result by the barcode question view and the server address
 * screen. It shows the camera preview ("cam_mode" "front" picks the front camera, otherwise the
 * back one) and decodes the frames with ZXing until a code is read, then returns its text as
 * "SCAN_RESULT" and its format as "SCAN_RESULT_FORMAT" with RESULT_OK. "SCAN_MODE" "QR_CODE_MODE"
 * reads QR codes only. Without a camera, or without the permission, the screen still opens and
 * says so, and going back returns RESULT_CANCELED with no data.
 */
public class BarcodeCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 0;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private TextView tvStatus;
    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvStatus = new TextView(this);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setBackgroundColor(0x99000000);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setPadding(24, 24, 24, 24);
        tvStatus.setText("Point the camera at the barcode");
        root.addView(tvStatus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if ("QR_CODE_MODE".equals(getIntent().getStringExtra("SCAN_MODE"))) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        reader.setHints(hints);
        setResult(RESULT_CANCELED);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null)
            return;
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            tvStatus.setText("The camera permission is needed to scan.");
            if (!permissionRequested) {
                permissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        int facing = "front".equalsIgnoreCase(getIntent().getStringExtra("cam_mode"))
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (cameraId < 0 || info.facing == facing)
                cameraId = i;
            if (info.facing == facing)
                break;
        }
        try {
            camera = cameraId >= 0 ? Camera.open(cameraId) : null;
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            tvStatus.setText("No camera is available on this device.");
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (camera == null || surfaceHolder == null)
            return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            tvStatus.setText("The camera could not be started.");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        Result result = decode(reader, data, size.width, size.height);
        if (result != null) {
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText())
                    .putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString()));
            finish();
        }
    }

    /**
     * Decodes a preview frame (its luminance is the first width * height bytes), as it comes and
     * turned a quarter, since the preview is shown in portrait. Returns null when no code is found.
     */
    static Result decode(MultiFormatReader reader, byte[] frame, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = frame[y * width + x];
            }
        }
        PlanarYUVLuminanceSource[] sources = {
                new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false),
                new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)};
        for (PlanarYUVLuminanceSource source : sources) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // Nothing readable this way; try the next one.
            } finally {
                reader.reset();
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            tvStatus.setText("Point the camera at the barcode");
            openCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
