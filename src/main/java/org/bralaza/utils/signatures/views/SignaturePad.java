package org.bralaza.utils.signatures.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawing surface for a hand-written signature: touches draw strokes in the pen colour, and the
 * drawing is read back as a bitmap on a white background.
 */
public class SignaturePad extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mSignatureBitmap;
    private Canvas mSignatureCanvas;
    private Bitmap mPendingBitmap;
    private float mLastX;
    private float mLastY;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void clear() {
        mPendingBitmap = null;
        if (mSignatureBitmap != null) {
            mSignatureBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Replaces the drawing with the given bitmap, scaled to the pad. Before the pad has a size the
     * bitmap is kept and drawn once it has one.
     */
    public void setSignatureBitmap(Bitmap signature) {
        if (signature == null) {
            return;
        }
        if (mSignatureCanvas == null) {
            mPendingBitmap = signature;
            return;
        }
        mSignatureBitmap.eraseColor(Color.TRANSPARENT);
        mSignatureCanvas.drawBitmap(signature, null, new Rect(0, 0, mSignatureBitmap.getWidth(), mSignatureBitmap.getHeight()), null);
        invalidate();
    }

    public Bitmap getSignatureBitmap() {
        ensureBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        Bitmap result = Bitmap.createBitmap(mSignatureBitmap.getWidth(), mSignatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        return result;
    }

    private void ensureBitmap(int width, int height) {
        if (mSignatureBitmap != null && mSignatureBitmap.getWidth() == width && mSignatureBitmap.getHeight() == height) {
            return;
        }
        Bitmap old = mSignatureBitmap;
        mSignatureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mSignatureCanvas = new Canvas(mSignatureBitmap);
        if (old != null) {
            mSignatureCanvas.drawBitmap(old, null, new Rect(0, 0, width, height), null);
        }
        if (mPendingBitmap != null) {
            Bitmap pending = mPendingBitmap;
            mPendingBitmap = null;
            setSignatureBitmap(pending);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            ensureBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mSignatureCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mSignatureCanvas.drawPoint(x, y, mPaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mSignatureCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
                break;
            default:
                return false;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
