package org.bralaza.model;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionDbModel {

    public String questionId;
    public String answer;
    public String questionType;
    public List<OptionsModel> options;
    public String formId;
    public HelpText helptext;
    public LogicModel logic;
    public String questionTitle;
    public String questionImage;
    public String required;
    public String matrixType;
    public int skipQuestion;
    public String questionKey;
    public String dynamic_eligibility_status;
    public String month_calculation_status;
    public String maximum;
    public String displayConditions;
    public String minimum;
    public String skip_setting;
    public String defaultValue;
    public int qcType;
    public String validationConditons;
    public String replacement_setting;
    public String max_length;
    public String isAnswer;
    public String option_replacement;
    public String title_replacement;
    public String future_date;
    public String visited;
    public String unknown;
    public String multiple_answers;
    public String matrixColumn;
    public String matrixRow;
    public String allowed_values_options;
    public int field_order;
    public String placeholder;
    public String userId;
    public int answerStatus;
    public String hidden;
    public int questionPointer;
    public String autofill_setting;
    public String relational_field;
    public int isInCorrect;
    public String no_of_values;
    public String multiple_number_answer;
    public String score_preference;
    public String multifield_option;
    public List<ReplacementAutoFillModel> autofill_setting_data = new ArrayList<>();
    public List<ReplacementAutoFillModel> replacement_setting_data = new ArrayList<>();
    public String current_date_time;
    public String advance_checkbox_setting;
    public String stakeHolderId;
    public String level_preference;
    public String equation;
    public int relational;
    public String startDate;
    public String dynamic_query;
    public String hhId;
    public String individualId;
    public String potential_date_calculation;
    public String relationalDummyAnswer;
    public String size;
    public String languageId;
    public String medical_report_type;
    public String tracking_id;
    public String answer_view;
    public String generate_id;
    public List<DynamicEligibilitySettingModel> dynamic_eligibility = new ArrayList<>();
    public List<MonthCalculationModel> month_calculation = new ArrayList<>();
    public List<SkipSettingModel> skip_setting_data = new ArrayList<>();

    public String getAnswer() {
        return answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAllowed_values_options(String allowed_values_options) {
        this.allowed_values_options = allowed_values_options;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplayConditions(String displayConditions) {
        this.displayConditions = displayConditions;
    }

    public void setDynamic_eligibility_status(String dynamic_eligibility_status) {
        this.dynamic_eligibility_status = dynamic_eligibility_status;
    }

    public void setField_order(int field_order) {
        this.field_order = field_order;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFuture_date(String future_date) {
        this.future_date = future_date;
    }

    public void setHelptext(HelpText helptext) {
        this.helptext = helptext;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setIsInCorrect(int isInCorrect) {
        this.isInCorrect = isInCorrect;
    }

    public void setMatrixColumn(String matrixColumn) {
        this.matrixColumn = matrixColumn;
    }

    public void setMatrixRow(String matrixRow) {
        this.matrixRow = matrixRow;
    }

    public void setMatrixType(String matrixType) {
        this.matrixType = matrixType;
    }

    public void setMax_length(String max_length) {
        this.max_length = max_length;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public void setMonth_calculation_status(String month_calculation_status) {
        this.month_calculation_status = month_calculation_status;
    }

    public void setOptions(List<OptionsModel> options) {
        this.options = options;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setQcType(int qcType) {
        this.qcType = qcType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public void setQuestionPointer(int questionPointer) {
        this.questionPointer = questionPointer;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setSkipQuestion(int skipQuestion) {
        this.skipQuestion = skipQuestion;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidationConditons(String validationConditons) {
        this.validationConditons = validationConditons;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getFormId() {
        return formId;
    }

    public void setAdvance_checkbox_setting(String advance_checkbox_setting) {
        this.advance_checkbox_setting = advance_checkbox_setting;
    }

    public void setAutofill_setting(String autofill_setting) {
        this.autofill_setting = autofill_setting;
    }

    public void setLevel_preference(String level_preference) {
        this.level_preference = level_preference;
    }

    public void setMultiple_answers(String multiple_answers) {
        this.multiple_answers = multiple_answers;
    }

    public void setMultiple_number_answer(String multiple_number_answer) {
        this.multiple_number_answer = multiple_number_answer;
    }

    public void setOption_replacement(String option_replacement) {
        this.option_replacement = option_replacement;
    }

    public void setRelational_field(String relational_field) {
        this.relational_field = relational_field;
    }

    public void setReplacement_setting(String replacement_setting) {
        this.replacement_setting = replacement_setting;
    }

    public void setScore_preference(String score_preference) {
        this.score_preference = score_preference;
    }

    public void setTitle_replacement(String title_replacement) {
        this.title_replacement = title_replacement;
    }

    public void setUnknown(String unknown) {
        this.unknown = unknown;
    }

    public void setLogic(LogicModel logic) {
        this.logic = logic;
    }

    public void setSkip_setting(String skip_setting) {
        this.skip_setting = skip_setting;
    }

    public void setMultifield_option(String multifield_option) {
        this.multifield_option = multifield_option;
    }

    public void setEquation(String equation) {
        this.equation = equation;
    }

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public void setNo_of_values(String no_of_values) {
        this.no_of_values = no_of_values;
    }

    public void setRelational(int relational) {
        this.relational = relational;
    }

    public void setCurrent_date_time(String current_date_time) {
        this.current_date_time = current_date_time;
    }

    public void setStakeHolderId(String stakeHolderId) {
        this.stakeHolderId = stakeHolderId;
    }

    public List<ReplacementAutoFillModel> getAutofill_setting_data() {
        return autofill_setting_data;
    }

    public List<ReplacementAutoFillModel> getReplacement_setting_data() {
        return replacement_setting_data;
    }

    public void setDynamic_query(String dynamic_query) {
        this.dynamic_query = dynamic_query;
    }
}
