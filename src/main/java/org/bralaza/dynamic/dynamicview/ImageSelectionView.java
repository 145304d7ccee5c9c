/*
 * Builds a single-choice picture question. A vertical LinearLayout holds one ImageView per option,
 * each using the option's position as its view id, and Picasso loads each picture from the local
 * file that AllDownloadedImageTable maps to the option value. Tapping a picture shows a blurred
 * copy of it and marks it selected, while every other picture gets its plain bitmap back and is
 * deselected. getAnswer and isValid read the selected flags back through those same position ids,
 * so they need the layout that getImageViewType built.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.renderscript.RenderScript;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.model.FormQuestionDbModel;

public class ImageSelectionView {
    private Context mContext;
    /**
     * Loaded bitmaps by option position. getImageViewType adds a null slot per option first so the
     * Picasso callback can set(index) whenever it arrives, and a slot stays null until then.
     */
    private  List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Blur radius in pixels passed to ScriptIntrinsicBlur, whose accepted range tops out at 25.
     */
    private final static float BLUR_RADIUS = 25f;
    private int currentIndex;

    public ImageSelectionView(Context context) {
        mContext = context;
    }


    /**
     * Returns a new bitmap of the same size and config holding a Gaussian-blurred copy, leaving
     * the input as it was. A null input gives null, so tapping a picture whose load hasn't
     * finished clears its image.
     */
    public Bitmap blur(Bitmap originalBitmap) {
        if (originalBitmap == null) return null;

        // Output target for the blur; RenderScript writes into tmpOut, which is copied back into
        // this bitmap afterwards.
        Bitmap outputBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        RenderScript renderScript = RenderScript.create(mContext);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, originalBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the RenderScript context are freed on each call, because
        // every blur creates its own context.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outputBitmap;
    }


    /**
     * Joins the option values of every selected child with § as separator. For example, if only
     * the second of three pictures is selected, the builder holds the second value plus §, and the
     * trailing § is cut off below. Children are found by position id, so options must line up with
     * the children one to one.
     */
    public String getAnswer(ViewGroup view, FormQuestionDbModel formQuestionDbModel) {
        ViewGroup parentGroup = view;
        StringBuilder stringBuilder = new StringBuilder();
        if (parentGroup != null && parentGroup.getChildCount() > 0) {
            for (int i1 = 0; i1 < parentGroup.getChildCount(); i1++) {
                // findViewById on a view matches the view itself when the id fits, so this returns
                // the child ImageView whose id equals its position.
                ImageView imageView = ((ImageView) parentGroup.getChildAt(i1).findViewById(i1));
                if (imageView.isSelected()) {
                    if(formQuestionDbModel.options != null) {
                        stringBuilder.append(formQuestionDbModel.options.get(i1).value);
                        stringBuilder.append("\u00a7");
                        }
                    }
                }
            }

        // With nothing selected, the empty string is returned before the substring below, which
        // would throw on length 0.
        if (stringBuilder.length() == 0)
            return stringBuilder.toString();

        // Drops the trailing § and removes carriage returns from the joined option values.
        String ans = stringBuilder.toString().substring(0, stringBuilder.length() - 1).replaceAll("\r", "");
        return ans;
    }

    /**
     * Must run before getAnswer or isValid, because it sets the position ids and selected flags
     * they read.
     */
    public ViewGroup getImageViewType(FormQuestionDbModel formQuestionDbModel) {

        LinearLayout viewGroup = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(params);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
            currentIndex = i;
            final ImageView imageView = new ImageView(mContext);
            imageView.setId(currentIndex);
            // Final copy of the position for the anonymous callbacks, since currentIndex is a
            // field and changes on the next pass.
            final int index = currentIndex;
            bitmaps.add(null);
            try {
                AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext);
                Picasso.with(mContext).load("file://" + imageTable.getLocalImage(formQuestionDbModel.options.get(currentIndex).value)).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Stores the unblurred bitmap so later clicks can blur it or restore it.
                        bitmaps.set(index, bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    // A failed load leaves the slot null and the picture blank.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Makes the pictures act as a single choice: the tapped view shows its blurred bitmap
            // and is selected, and every other position is restored and deselected.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0;i<formQuestionDbModel.options.size();i++){
                        if(((ImageView)v).getId() == i){
                            ImageView imageView1 = (ImageView)v;

                            imageView1.setImageBitmap(blur(bitmaps.get(i)));
                            imageView1.setSelected(true);
                        }else{
                            // Looks up siblings by position id inside this layout, relying on the
                            // ids set above.
                            ImageView imageView1 = viewGroup.findViewById(i);
                            imageView1.setImageBitmap(bitmaps.get(i));
                            imageView1.setSelected(false);
                        }
                    }
                }
            });

            viewGroup.addView(imageView);
        }
        return viewGroup;
    }

    /**
     * Returns true as soon as one child is selected; otherwise shows a long toast and returns
     * false. It relies on the same position-id layout as getAnswer.
     */
    public boolean isValid(ViewGroup viewGroup) {
        boolean isValid = false;
        ViewGroup parentGroup = viewGroup;
        for (int i1 = 0; i1 < parentGroup.getChildCount(); i1++) {
            ImageView imageView = ((ImageView) parentGroup.getChildAt(i1).findViewById(i1));
            if (imageView.isSelected()) {
                isValid = true;
                break;
            }
        }
        if(!isValid){
            Toast.makeText(mContext,"Please select one value.",Toast.LENGTH_LONG).show();
        }
        return isValid;
    }

}
