/*
 * Turns a form question into its input view and later reads, resets or restores the answer in such
 * a view, all by switching on the lowercased question type. Each branch makes a new helper
 * instance for the type, and answers kept outside the view, such as the file path held by the
 * application object, are read through these helpers too. getView must run first. It records the
 * type and built view that getAnswer() and getCurrentType read, and before it both return null.
 * The remaining methods take the type and view from the caller and touch no fields.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.bralaza.dynamic.abstractsclass.BaseAbstractClass;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CustomException;

public class GetViewOnType {
    /**
     * Replaced on every getView call, including one that fails, which leaves it null.
     */
    private ViewGroup currentSelectedViewGroup;
    /**
     * The raw questionType of the last question passed to getView. Each switch lowercases it
     * again.
     */
    private String currentStringType;
    private Activity context;
    private LayoutInflater layoutInflater;
    private BaseAbstractClass baseAbstractClass;
    private String answerByView;

    public GetViewOnType(Activity context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The type is recorded before the switch, so after a failed build getCurrentType still reports
     * that type. A null questionType throws NullPointerException at toLowerCase. A type with no
     * case, such as auto-numbering, leaves viewGroup null, and getView turns that into a
     * CustomException. Because matching uses the lowercased string, input "MultipleFields" becomes
     * "multiplefields" and takes the TYPE_MULTI_FIELDS case.
     */
    private ViewGroup getViewsAsType(FormQuestionDbModel questionModel) {
        currentStringType = questionModel.questionType;
        ViewGroup viewGroup = null;
        switch (currentStringType.toLowerCase()) {
            case GetViewTypeConstants.TYPE_PASSWORD:
            case GetViewTypeConstants.TYPE_NUMERIC_ID:
            case GetViewTypeConstants.TYPE_EMAIL:
            case GetViewTypeConstants.TYPE_HIDDEN:
            case GetViewTypeConstants.TYPE_FLOAT:
            case GetViewTypeConstants.TYPE_TEXT:
            case GetViewTypeConstants.TYPE_INTEGER:
            case GetViewTypeConstants.TYPE_LONG_TEXT:
            case GetViewTypeConstants.TYPE_PHONE_NUMBER:
            case GetViewTypeConstants.TYPE_DECIMAL:
                // The type string is not passed on. EditTextView receives only the model for all
                // ten of these types.
                viewGroup = new EditTextView(context).getEditTextViewType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_GEO_LOCATION:
                viewGroup = new AddressGooglePlaceApiView(context).getViewType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_MAP_LOCATION:
                viewGroup = new AddressMapView(context).getViewType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_BOOLEAN:
                viewGroup = new BooleanView(context).getEditTextViewType(questionModel);
                break;


            case GetViewTypeConstants.TYPE_QUERY:
            case GetViewTypeConstants.TYPE_LABEL:
            case GetViewTypeConstants.TYPE_DATE:
            case GetViewTypeConstants.TYPE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME_TWO:
            case GetViewTypeConstants.TYPE_SCORE:
            case GetViewTypeConstants.TYPE_LEVEL:
            case GetViewTypeConstants.TYPE_CALCULATED_FIELD:
            case GetViewTypeConstants.TYPE_EQUATION_FIELD:
            case GetViewTypeConstants.TYPE_MONTH_CALCULATION_FIELD:
                // Eleven types, including date, time, score and the calculated fields, render
                // through TextLabelView.
                viewGroup = new TextLabelView(context).getTextLabelView(questionModel);
                break;

            case GetViewTypeConstants.TYPE_IMAGE:
                viewGroup = new PictureView(context).getPictureView(questionModel);
                break;

            case GetViewTypeConstants.TYPE_BAR_CODE:
                viewGroup = new BarCodeScanner(context).getBarCode(questionModel);
                break;

            case GetViewTypeConstants.TYPE_VIDEO:
                viewGroup = new VideoView(context).getVideoView(questionModel);
                break;

            case GetViewTypeConstants.TYPE_FILE:
                // The file and signature builders receive only the stored answer, not the whole
                // model.
                viewGroup = new FileImportView(context).getFileView(questionModel.answer);
                break;

            case GetViewTypeConstants.TYPE_AUDIO:
                viewGroup = new AudioView(context).getAudioRecordingViewOnType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_SIGNATURE:
                viewGroup = new SignatureView(context).getSignatureView(questionModel.answer);
                break;

            case GetViewTypeConstants.TYPE_MULTIPLE:
            case GetViewTypeConstants.TYPE_CHECKBOX:
                viewGroup = new CheckBoxView(context).getCheckBoxType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_RADIO:
                viewGroup = new RadioButtonView(context).getRadioType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_MULTI_FIELDS:
                viewGroup = new MultiFieldsView(context).getMultipleViewType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_MULTI_FIELDS_NEW:
                viewGroup = new MultiFieldsView(context).getMultipleViewType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_DROP_DOWN:
                viewGroup = new DropDownView(context).getDropDownType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_MATRIX:
                viewGroup = new MatrixView(context).getMatrixViewType(questionModel);
                break;

            case GetViewTypeConstants.TYPE_DATE_CALCULATED_FIELD:
                viewGroup = new ReportedDerivedView(context).getReportedDerivedViewType(questionModel);
                break;
        }

        return viewGroup;
    }

    /**
     * Reads from the view stored by getView and passes a null model to getAnswerByView. Any
     * exception from the helper is printed and becomes an empty string. The method returns null,
     * not "", when getView has never been called.
     */
    public String getAnswer() {
        if (currentStringType != null) {
            try {
                String answer = getAnswerByView(currentStringType, getCurrentSelectedViewGroup(), null);
                return answer;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else return null;
    }

    /**
     * Types with no case here fall through to answerByView.
     * Nothing in this class assigns that field, so they yield null. File, signature and audio
     * answers come from their view classes without reading viewGroup.
     */
    public String getAnswerByView(String type, ViewGroup viewGroup, FormQuestionDbModel questionModel) {
        switch (type.toLowerCase()) {
            case GetViewTypeConstants.TYPE_PASSWORD:
            case GetViewTypeConstants.TYPE_NUMERIC_ID:
            case GetViewTypeConstants.TYPE_EMAIL:
            case GetViewTypeConstants.TYPE_HIDDEN:
            case GetViewTypeConstants.TYPE_FLOAT:
            case GetViewTypeConstants.TYPE_TEXT:
            case GetViewTypeConstants.TYPE_INTEGER:
            case GetViewTypeConstants.TYPE_LONG_TEXT:
            case GetViewTypeConstants.TYPE_PHONE_NUMBER:
            case GetViewTypeConstants.TYPE_DECIMAL:
                return new EditTextView(context).getAnswer(viewGroup);

            case GetViewTypeConstants.TYPE_GEO_LOCATION:
                return new AddressGooglePlaceApiView(context).getAnswer(viewGroup);

            case GetViewTypeConstants.TYPE_MAP_LOCATION:
                return new AddressMapView(context).getAnswer(viewGroup);


            case GetViewTypeConstants.TYPE_QUERY:
            case GetViewTypeConstants.TYPE_LABEL:
            case GetViewTypeConstants.TYPE_DATE:
            case GetViewTypeConstants.TYPE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME_TWO:
            case GetViewTypeConstants.TYPE_SCORE:
            case GetViewTypeConstants.TYPE_LEVEL:
            case GetViewTypeConstants.TYPE_CALCULATED_FIELD:
            case GetViewTypeConstants.TYPE_EQUATION_FIELD:
            case GetViewTypeConstants.TYPE_MONTH_CALCULATION_FIELD:
                // Label-style types pass both the view and the model, unlike the text types, which
                // pass only the view.
                return new TextLabelView(context).getAnswer(viewGroup,questionModel);

            case GetViewTypeConstants.TYPE_SIGNATURE:
                return new SignatureView(context).getAnswer();

            case GetViewTypeConstants.TYPE_FILE:
                // FileImportView.getAnswer returns the path that FileImportView.onActivityResult
                // last saved on the application object. Every file question therefore reports the
                // same most recent pick.
                return new FileImportView(context).getAnswer();

            case GetViewTypeConstants.TYPE_AUDIO:
                return new AudioView(context).getAnswer();

            case GetViewTypeConstants.TYPE_VIDEO:
                return new VideoView(context).getAnswer(questionModel);

            case GetViewTypeConstants.TYPE_IMAGE:
                return new PictureView(context).getAnswer(questionModel);

            case GetViewTypeConstants.TYPE_MULTIPLE:
            case GetViewTypeConstants.TYPE_CHECKBOX:
                return new CheckBoxView(context).getAnswer(viewGroup,questionModel);

            case GetViewTypeConstants.TYPE_RADIO:
                return new RadioButtonView(context).getAnswer(viewGroup,questionModel);

            case GetViewTypeConstants.TYPE_BAR_CODE:
                return new BarCodeScanner(context).getAnswer(viewGroup,questionModel);

            case GetViewTypeConstants.TYPE_MULTI_FIELDS:
            case GetViewTypeConstants.TYPE_MULTI_FIELDS_NEW:
                return new MultiFieldsView(context).getAnswer(viewGroup);

            case GetViewTypeConstants.TYPE_DROP_DOWN:
                return new DropDownView(context).getAnswer(viewGroup);

            case GetViewTypeConstants.TYPE_BOOLEAN:
                return new BooleanView(context).getAnswer(viewGroup);

            case GetViewTypeConstants.TYPE_MATRIX:
                return new MatrixView(context).getAnswer(viewGroup,questionModel);

            case GetViewTypeConstants.TYPE_DATE_CALCULATED_FIELD:
                // Date-calculated answers come from getAnswerDate rather than getAnswer.
                return new ReportedDerivedView(context).getAnswerDate(viewGroup,questionModel);


        }

        return answerByView;
    }

    /**
     * Maps the shown answer back to its option key. Checkbox keys come straight from CheckBoxView.
     * Radio and dropdown search questionModel.options for a value that equals the current answer,
     * ignoring case. For those two types, a null model yields "".
     */
    public String getAnswerKeyByView(String type, ViewGroup viewGroup, FormQuestionDbModel questionModel) {
        switch (type.toLowerCase()) {

            case GetViewTypeConstants.TYPE_MULTIPLE:
            case GetViewTypeConstants.TYPE_CHECKBOX:
                return new CheckBoxView(context).getAnswerKey(viewGroup,questionModel);

            case GetViewTypeConstants.TYPE_RADIO:
                String answerKey = "";
                if (questionModel != null) {
                    for (OptionsModel model : questionModel.options) {
                        // The answer is recomputed with a new RadioButtonView for each option, and
                        // a later match overwrites an earlier one. So when values repeat, the last
                        // matching option's key wins. For example, options ("1","Yes") and
                        // ("2","No") with "yes" selected give "1", and no match gives "".
                        if (model.value.equalsIgnoreCase(new RadioButtonView(context).getAnswer(viewGroup,questionModel))) {
                            answerKey = model.key;
                        }
                    }
                }
                return answerKey;

            case GetViewTypeConstants.TYPE_DROP_DOWN:
                String answerKayDropDown = "";
                if (questionModel != null) {
                    for (OptionsModel model : questionModel.options) {
                        // Same search as for radio, except the dropdown answer is read from the
                        // view alone, without the model.
                        if (model.value.equalsIgnoreCase(new DropDownView(context).getAnswer(viewGroup))) {
                            answerKayDropDown = model.key;
                        }
                    }
                }
                return answerKayDropDown;


        }

        // Any type other than checkbox, multiple, radio or dropdown falls back to answerByView.
        // Nothing in this class assigns it, so the result is null.
        return answerByView;
    }

    /**
     * Behaves the same as returning the field directly: null until getView succeeds, and null
     * again after a getView that fails.
     */
    public ViewGroup getCurrentSelectedViewGroup() {
        if (currentSelectedViewGroup != null) {
            return currentSelectedViewGroup;
        }

        return null;
    }

    /**
     * Returns the raw, not lowercased, type, and it is set even when building that question's view
     * failed.
     */
    public String getCurrentType() {
        return currentStringType;
    }

    /**
     * The built view is stored before it is checked, so a failure also clears the previously
     * stored view. The exception message names the failing type, which the two-argument form's
     * message does not.
     */
    public ViewGroup getView(FormQuestionDbModel questionModel) throws CustomException {
        currentSelectedViewGroup = getViewsAsType(questionModel);
        if (currentSelectedViewGroup != null) {
            return currentSelectedViewGroup;
        } else {
            throw new CustomException("Exception : currentSelectedViewGroup is null on type " + questionModel.questionType
                    + ".");
        }
    }

    /**
     * Works like getView(questionModel) but also keeps baseAbstractClass in a field.
     */
    public ViewGroup getView(FormQuestionDbModel questionModel, BaseAbstractClass baseAbstractClass) throws CustomException {
        this.baseAbstractClass = baseAbstractClass;
        currentSelectedViewGroup = getViewsAsType(questionModel);
        if (currentSelectedViewGroup != null) {
            return currentSelectedViewGroup;
        } else {
            throw new CustomException("Exception : currentSelectedViewGroup is null.");
        }
    }

    /**
     * Only text, label and choice types are reset; any other type leaves its view as it is. Here
     * query resets through TextLabelView.
     */
    public void resetAnswerByView(String type, ViewGroup viewGroup) {
        switch (type.toLowerCase()) {
            case GetViewTypeConstants.TYPE_PASSWORD:
            case GetViewTypeConstants.TYPE_NUMERIC_ID:
            case GetViewTypeConstants.TYPE_EMAIL:
            case GetViewTypeConstants.TYPE_HIDDEN:
            case GetViewTypeConstants.TYPE_FLOAT:
            case GetViewTypeConstants.TYPE_TEXT:
            case GetViewTypeConstants.TYPE_INTEGER:
            case GetViewTypeConstants.TYPE_LONG_TEXT:
            case GetViewTypeConstants.TYPE_PHONE_NUMBER:
            case GetViewTypeConstants.TYPE_DECIMAL:
                new EditTextView(context).resetAnswer(viewGroup);
                break;

            case GetViewTypeConstants.TYPE_LABEL:
            case GetViewTypeConstants.TYPE_DATE:
            case GetViewTypeConstants.TYPE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME_TWO:
            case GetViewTypeConstants.TYPE_SCORE:
            case GetViewTypeConstants.TYPE_LEVEL:
            case GetViewTypeConstants.TYPE_CALCULATED_FIELD:
            case GetViewTypeConstants.TYPE_EQUATION_FIELD:
            case GetViewTypeConstants.TYPE_QUERY:
                new TextLabelView(context).resetAnswer(viewGroup);
                break;

            case GetViewTypeConstants.TYPE_MULTIPLE:
            case GetViewTypeConstants.TYPE_CHECKBOX:
                new CheckBoxView(context).resetAnswer(viewGroup);
                break;

            case GetViewTypeConstants.TYPE_RADIO:
                new RadioButtonView(context).resetAnswer(viewGroup);
                break;

            case GetViewTypeConstants.TYPE_DROP_DOWN:
                new DropDownView(context).resetAnswer(viewGroup);
                break;
        }
    }

    /**
     * Unlike the two-argument form, date_calculated_field
     * is handled. Checkbox, radio and dropdown are left untouched, and the model is not read.
     */
    public void resetAnswerByView(String type, ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        // date_calculated_field resets through ReportedDerivedView, the same helper that built it
        // in getViewsAsType.
        switch (type.toLowerCase()) {
            case GetViewTypeConstants.TYPE_PASSWORD:
            case GetViewTypeConstants.TYPE_NUMERIC_ID:
            case GetViewTypeConstants.TYPE_EMAIL:
            case GetViewTypeConstants.TYPE_HIDDEN:
            case GetViewTypeConstants.TYPE_FLOAT:
            case GetViewTypeConstants.TYPE_TEXT:
            case GetViewTypeConstants.TYPE_INTEGER:
            case GetViewTypeConstants.TYPE_LONG_TEXT:
            case GetViewTypeConstants.TYPE_PHONE_NUMBER:
            case GetViewTypeConstants.TYPE_DECIMAL:

                new EditTextView(context).resetAnswer(viewGroup);
                break;

            case GetViewTypeConstants.TYPE_DATE:
            case GetViewTypeConstants.TYPE_LABEL:
            case GetViewTypeConstants.TYPE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME_TWO:
            case GetViewTypeConstants.TYPE_SCORE:
            case GetViewTypeConstants.TYPE_LEVEL:
            case GetViewTypeConstants.TYPE_CALCULATED_FIELD:
            case GetViewTypeConstants.TYPE_EQUATION_FIELD:
            case GetViewTypeConstants.TYPE_QUERY:
                new TextLabelView(context).resetAnswer(viewGroup);
                break;

            case GetViewTypeConstants.TYPE_DATE_CALCULATED_FIELD:
                new ReportedDerivedView(context).resetAnswer(viewGroup);
                break;
        }
    }

    /**
     * Sets the previous answer of the question on text and label type views.
     */

    public void setPreviousAnswerAnswerByView(String type, ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        // formQuestionDbModel must be non-null for the listed types because its answer is read
        // directly. Query is restored through TextLabelView; other types are not restored here.
        switch (type.toLowerCase()) {
            case GetViewTypeConstants.TYPE_PASSWORD:
            case GetViewTypeConstants.TYPE_NUMERIC_ID:
            case GetViewTypeConstants.TYPE_EMAIL:
            case GetViewTypeConstants.TYPE_HIDDEN:
            case GetViewTypeConstants.TYPE_FLOAT:
            case GetViewTypeConstants.TYPE_TEXT:
            case GetViewTypeConstants.TYPE_INTEGER:
            case GetViewTypeConstants.TYPE_LONG_TEXT:
            case GetViewTypeConstants.TYPE_PHONE_NUMBER:
            case GetViewTypeConstants.TYPE_DECIMAL:
                // The saved answer is handed over as it is, and a null answer reaches EditTextView
                // unchanged.
                new EditTextView(context).setPreviousAnswer(viewGroup, formQuestionDbModel.answer);
                break;

            case GetViewTypeConstants.TYPE_DATE:
            case GetViewTypeConstants.TYPE_LABEL:
            case GetViewTypeConstants.TYPE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME:
            case GetViewTypeConstants.TYPE_DATE_TIME_TWO:
            case GetViewTypeConstants.TYPE_SCORE:
            case GetViewTypeConstants.TYPE_LEVEL:
            case GetViewTypeConstants.TYPE_CALCULATED_FIELD:
            case GetViewTypeConstants.TYPE_EQUATION_FIELD:
            case GetViewTypeConstants.TYPE_QUERY:
                new TextLabelView(context).setPreviousAnswer(viewGroup, formQuestionDbModel.answer);
                break;
        }
    }
}
