package org.bralaza.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.bralaza.model.AnswerForm;

/**
 * Writes the table report (one "title: answer" line per row) as an A4 PDF and offers it to a
 * sending app.
 */
public class PdfUtils {

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 40;
    private static final int LINE_HEIGHT = 18;

    private final Context mContext;

    public PdfUtils(Context context) {
        mContext = context;
    }

    public void createPdf(String userId, List<AnswerForm> rows, String folderPath) throws FileNotFoundException {
        PdfDocument document = new PdfDocument();
        Paint paint = new Paint();
        paint.setTextSize(12);
        int pageNumber = 1;
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
        Canvas canvas = page.getCanvas();
        int y = MARGIN;
        canvas.drawText("User: " + userId + "   " + SomaarthUtils.getCTimeStamp(), MARGIN, y, paint);
        y += 2 * LINE_HEIGHT;
        if (rows != null) {
            for (AnswerForm row : rows) {
                if (y > PAGE_HEIGHT - MARGIN) {
                    document.finishPage(page);
                    page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, ++pageNumber).create());
                    canvas = page.getCanvas();
                    y = MARGIN;
                }
                canvas.drawText(row.question_title + ": " + row.question_answer, MARGIN, y, paint);
                y += LINE_HEIGHT;
            }
        }
        document.finishPage(page);

        File pdfFile = new File(folderPath, "report_" + userId + ".pdf");
        FileOutputStream out;
        try {
            out = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            document.close();
            throw e;
        }
        try {
            document.writeTo(out);
        } catch (IOException e) {
            Log.e("PdfUtils", "Could not write " + pdfFile, e);
            return;
        } finally {
            document.close();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", pdfFile);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(Intent.createChooser(send, "Send report"));
    }
}
