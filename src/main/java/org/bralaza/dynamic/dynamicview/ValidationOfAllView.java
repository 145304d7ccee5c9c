/*
 * Routes the validation of one rendered form question to the view helper that matches its type tag
 * and returns that helper's verdict. Each call builds a fresh helper with the stored activity. The
 * signature, image, video and audio helpers get only the question model, not the view; the
 * signature check reads application-wide sign data. Label, boolean and any tag not listed here
 * always pass.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.Activity;
import android.view.ViewGroup;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CustomException;

public class ValidationOfAllView {
    private static final String TAG = ValidationOfAllView.class.getSimpleName();
    private GetViewOnType getViewOnType;
    private Activity context;
    private FormQuestionDbModel formQuestionDbModel;

    /**
     * Rejects a null activity or a null getViewOnType with CustomException before any field is
     * set; a null formQuestionDbModel is accepted.
     */
    public ValidationOfAllView(Activity context, GetViewOnType getViewOnType, FormQuestionDbModel formQuestionDbModel) throws CustomException {
        if (context == null) {
            throw new CustomException("context is null, in " + TAG + " class.");
        }
        if (getViewOnType == null) {
            throw new CustomException("GeoViewType class reference is null, in " + TAG + " class.");
        }
        this.context = context;
        this.getViewOnType = getViewOnType;
        this.formQuestionDbModel = formQuestionDbModel;
    }

    /**
     * viewTag is matched in lowercase and must not be null. The formQuestionDbModel argument, not
     * the field of the same name, is what reaches the helpers, and questionType is used only for
     * matrix questions.
     */
    public boolean doValidationOnView(final ViewGroup view, final String viewTag, final String questionType, FormQuestionDbModel formQuestionDbModel) {
        switch (viewTag.toLowerCase()) {
            case "integer":
            case "text":
            case "hidden":
            case "numericid":
            case "password":
            case "phonenumber":
            case "float":
            case "longtext":
            case "email":
            case "decimal":
            case "query":
                // All text-entry tags share EditTextView, which receives viewTag to tell them
                // apart.
                EditTextView editTextView = new EditTextView(context);
                return editTextView.isValid(view, viewTag, formQuestionDbModel);
            case "date":
            case "time":
            case "date_and_time":
            case "dateandtime":
            case "level":
            case "equation_based":
            case "calculated-field":
            case "score":
                // Date and time tags, plus level, equation_based, calculated-field and score, go
                // to TextLabelView.isValid. That check requires non-blank text in each child's
                // R.id.textview.
                TextLabelView textLabelView = new TextLabelView(context);
                return textLabelView.isValid(view, formQuestionDbModel);
            case "checkbox":
            case "multiple":
                CheckBoxView checkBoxView = new CheckBoxView(context);
                return checkBoxView.isValid(view, formQuestionDbModel);

            case "signature":
                // Passes when any non-empty sign data is stored on the application, no matter
                // which SignatureView set it.
                SignatureView signatureView = new SignatureView(context);
                return signatureView.isValid(formQuestionDbModel);

            case "image":
                PictureView pictureView = new PictureView(context);
                return pictureView.isValid(formQuestionDbModel);

            case "label":
            case "boolean":
                return true;

            case "bar_code":
                BarCodeScanner barCodeScannerView = new BarCodeScanner(context);
                return barCodeScannerView.isValid(view, formQuestionDbModel);

            case "multiplefields":
                MultiFieldsView multiFieldsView = new MultiFieldsView(context);
                return multiFieldsView.isValid(view, formQuestionDbModel);
            case "radio":
                RadioButtonView radioButtonView = new RadioButtonView(context);
                return radioButtonView.isValid(view, formQuestionDbModel);
            case "dropdown":
                DropDownView dropDownView = new DropDownView(context);
                return dropDownView.isValid(view, formQuestionDbModel);
            case "video":
                VideoView videoView = new VideoView(context);
                return videoView.isValid(formQuestionDbModel);
            case "audio":
                AudioView audioView = new AudioView(context);
                return audioView.isValid(formQuestionDbModel);
            case "matrix":
                MatrixView matrixView = new MatrixView(context);
                return matrixView.isValid(view, questionType, formQuestionDbModel);
            case "file":
                FileImportView fileImportView = new FileImportView(context);
                return fileImportView.isValid(view, formQuestionDbModel);
        }
        // Tags that match no case are treated as valid.
        return true;
    }
}
