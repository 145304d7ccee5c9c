/*
 * Shows a signature pad for a form question and keeps its answer, a file path or URL, in the
 * application object's sign data rather than in the view. getSignatureView inflates the pad and
 * preloads any earlier signature through getBitmap. Its Done button flattens the drawing onto
 * white, writes it as a JPEG under the public Pictures directory, records that path and asks the
 * media scanner to index it. Clear wipes the pad and empties the stored value. Because the value
 * is application-wide, getAnswer and isValid on any SignatureView instance read whatever was last
 * loaded, saved or cleared.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.signatures.views.SignaturePad;

public class SignatureView {
    private final HBNCApplication hbncApplication;
    private Context context;
    /**
     * Holds the Picasso target strongly while a remote signature loads, because Picasso keeps
     * targets only by weak reference and an unreferenced one could be collected before its
     * callback runs.
     */
    private Target signTarget;

    public SignatureView(Context context) {
        this.context = context;
        hbncApplication = (HBNCApplication) context.getApplicationContext();
    }

    /**
     * Returns true only after the file is written. On an IOException the stored sign data is left
     * as it was and false is returned. Each name carries the current millisecond time, such as
     * Signature_<millis>.jpg in Pictures/SignaturePad, so every save makes a new file.
     */
    private boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format(Locale.getDefault(), "Signature_%d.jpg", System.currentTimeMillis()));
            Log.e("Signature file path : ", "path" + photo.getAbsolutePath());
            saveBitmapToJPG(signature, photo);
            hbncApplication.setSignData(photo.getAbsolutePath());
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this log does not mean
        // failure; a folder that is truly missing shows up later as an IOException from the file
        // stream.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    private void getBitmap(String signData, final SignaturePad signaturePad) {
        if (signData == null) return;
        // The value is stored before loading, so the answer counts as given even if the download
        // or decode fails.
        hbncApplication.setSignData(signData);
        // Values starting with "http" load asynchronously; anything else is treated as a local
        // file path.
        if (signData.startsWith("http")) {
            Picasso.with(context)
                    .load(signData)
                    .into(signTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            signaturePad.setSignatureBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        } else {
            File signFile = new File(signData);
            // A missing file leaves the pad blank.
            if (signFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(signFile.getAbsolutePath(), options);
                signaturePad.setSignatureBitmap(bitmap);
            }
        }
    }

    public String getAnswer() {
        // Null and empty both come back as "".
        return hbncApplication.getSignData() != null && hbncApplication.getSignData().length() > 0 ? hbncApplication.getSignData() : "";
    }

    public ViewGroup getSignatureView(final String signData) {
        ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_signature_pad, null, false);
        final SignaturePad signaturePad = (SignaturePad) viewGroup.findViewById(R.id.spSignatureView);
        Button btnSave = (Button) viewGroup.findViewById(R.id.btnDone);
        Button btnClear = (Button) viewGroup.findViewById(R.id.btnClear);
        signaturePad.setPenColor(Color.BLACK);
        getBitmap(signData, signaturePad);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = signaturePad.getSignatureBitmap();
                if (addJpgSignatureToGallery(bitmap)) {
                    Toast.makeText(context, "Signature saved into the Gallery", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to store the signature", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signaturePad.clear();
                // Emptying the stored value makes isValid fail until a new signature is saved.
                hbncApplication.setSignData("");
            }
        });
        return viewGroup;
    }

    public boolean isValid(FormQuestionDbModel formQuestionDbModel) {
        // Any non-empty stored value passes, whether or not the file or URL behind it exists.
        if (hbncApplication.getSignData() != null && hbncApplication.getSignData().length() > 0) {
            return true;
        } else {
            CommonUtils.showToast(context, "Please put signature here, Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
            return false;
        }
    }

    private void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the pad bitmap is drawn over a white-filled copy of the
        // same size and the transparent background comes out white.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        boolean written = newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
        // The stream is closed first, so a failed compress still releases the file before the
        // IOException reaches addJpgSignatureToGallery.
        if (!written) {
            throw new IOException("Unable to write the signature image");
        }
    }

    private void scanMediaFile(File photo) {
        // Broadcasts the file URI so the media scanner indexes the new image.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
