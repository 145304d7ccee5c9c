package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.database.DbHelper;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.model.FormQuestionDbModel;
import android.database.sqlite.SQLiteOpenHelper;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import android.util.Log;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Reads and writes rows of hh_followup_form_questions. Rows with hh_id and hh_individual_id of
 * "-1" act as templates, and copyToStudyForm clones them per household member. Built from a
 * Context, each method opens and closes its own connection through DbHelper. Built from an
 * SQLiteDatabase, dbHelper stays null and the methods neither open nor close that database, so the
 * caller owns it.
 *
 * Reads and deletes rows of hh_followup_form_questions. When dbHelper is set, each method opens
 * its own database and closes it before returning. When dbHelper is null, whatever myDataBase
 * already holds is used and left open. The field list collects multi-field question ids, and
 * nothing in this class clears it.
 *
 * Builds question models for household follow-up forms from the hh_followup_form_questions table.
 * Both readers share the myDataBase handle and the list field, so calls on one instance are not
 * independent. When dbHelper is null, they read through whatever handle myDataBase already holds
 * and skip every lookup in other tables.
 *
 * Loads the household follow-up questions for one person from hh_followup_form_questions, in
 * field_order, and attaches each question's replacement, autofill and logic settings.
 *
 * Reads household follow-up form questions with their stored answers from
 * hh_followup_form_questions. It attaches each question's replacement, autofill and skip logic
 * settings.
 *
 * Reads household follow-up questions from hh_followup_form_questions for one user, project, site,
 * village, form, language, household and individual. It then attaches each question's title
 * replacement, autofill and logic data.
 *
 * Reads the question rows of one household follow-up form section from hh_followup_form_questions
 * and attaches each question's title replacements, autofill settings and logic. dbHelper and
 * context are not set in this file, but every database step below depends on dbHelper being
 * non-null.
 *
 * Loads the questions and saved answers of one follow-up form from hh_followup_form_questions, for
 * one household member and one generate_id, and attaches the per-question replacement, autofill
 * and logic data. When dbHelper is null, myDataBase is used as it stands and is never closed here,
 * and none of the extra per-question lookups run.
 *
 * Reads follow-up form questions from the hh_followup_form_questions table. The database is opened
 * and closed only when dbHelper is set. Otherwise each call reuses whatever myDataBase already
 * holds and leaves it open.
 *
 * Reads rows of hh_followup_form_questions, which are keyed by user, household, individual and
 * question, and optionally by form, language and generate_id.
 *
 * Reads and resets rows of the hh_followup_form_questions table. Each method opens and closes its
 * own handle only when dbHelper is set. Otherwise it uses whatever myDataBase already holds, which
 * must then be open, and leaves it open for its owner to close.
 *
 * Reads single question rows of the household follow-up form from hh_followup_form_questions and
 * attaches each question's form skip pattern, validation conditions and field skip pattern. Each
 * reader opens the database through dbHelper when one is set and closes it before the logic
 * lookups run.
 *
 * Reads and writes rows of hh_followup_form_questions, one row per question, keyed by user,
 * project, site, village, individual, household and form. Each question's logic and settings go in
 * separate tables, which are written alongside it.
 *
 * Stores household follow-up form questions in hh_followup_form_questions. When dbHelper is set,
 * each method opens the writable database itself and closes it at the end. Otherwise it uses
 * myDataBase as given and leaves it open, so the caller owns that connection.
 *
 * Stores the household follow-up form questions in hh_followup_form_questions, one row per
 * question. When dbHelper is set, each method opens its own database and closes it. When dbHelper
 * is null, the methods use the myDataBase already held and leave it open for whoever opened it.
 */
public class HHFollowUpFormTable {

    /**
     * Tables that need their own connection are built from this context, as is the database
     * reopened after insertSingleToTable has closed its own.
     */
  private Context context;
    /**
     * A null helper skips both opening and closing the database, and also skips all per-question
     * enrichment.
     */
	private DbHelper dbHelper;
    /**
     * Reopened from dbHelper at the start of each read and closed once the rows are copied. With
     * no dbHelper, it is neither opened nor closed here.
     */
	private SQLiteDatabase myDataBase;

	private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS hh_followup_form_questions "
			+ "( user_id VARCHAR "
			+ ",role_id VARCHAR "
			+ ",project_id VARCHAR "
			+ ", form_id VARCHAR "
			+ ",question_id VARCHAR "
			+ ",question_key VARCHAR "
			+ ",question_title VARCHAR "
			+ ",question_image VARCHAR "
			+ ",question_type VARCHAR "
			+ ",question_widget VARCHAR "
			+ ",question_required VARCHAR "
			+ ",display_condition VARCHAR "
			+ ",validation_condition VARCHAR "
			+ ",default_value VARCHAR "
			+ ",help_text VARCHAR "
			+ ",section_id VARCHAR "
			+ ",group_id VARCHAR "
			+ ",place_holder VARCHAR "
			+ ",size VARCHAR "
			+ ",max_length VARCHAR "
			+ ",no_of_values VARCHAR "
			+ ",on_value VARCHAR "
			+ ",off_value VARCHAR "
			+ ",data_type VARCHAR "
			+ ",precision VARCHAR "
			+ ",start_date VARCHAR "
			+ ",scale VARCHAR "
			+ ",minimum VARCHAR "
			+ ",maximum VARCHAR "
			+ ",allow_file_extension VARCHAR "
			+ ",max_upload_size VARCHAR "
			+ ",default_file_path VARCHAR "
			+ ",rows VARCHAR "
			+ ",options VARCHAR "
			+ ",multifield_option VARCHAR "
			+ ",tracking_form_status VARCHAR "
			+ ",future_date VARCHAR "
			+ ",allow_values_options VARCHAR "
			+ ",q_type VARCHAR "
			+ ",exposure VARCHAR "
			+ ",answer VARCHAR "
			+ ",is_answer VARCHAR "
			+ ",is_preview INTEGER "
			+ ",visited VARCHAR "
			+ ",outcome VARCHAR "
			+ ",hh_individual_id VARCHAR "
			+ ",hh_id VARCHAR "
			+ ",hidden VARCHAR "
			+ ",display_conditions VARCHAR "
			+ ",validation_conditions VARCHAR "
			+ ",matrix_type VARCHAR "
			+ ",matrix_row VARCHAR "
			+ ",matrix_column VARCHAR "
			+ ",dynamic_query VARCHAR "
			+ ",skip_question INTEGER DEFAULT 0 "
			+ ",relational_subject INTEGER DEFAULT 0 "
			+ ",field_order INTEGER DEFAULT 0 "
			+ ",question_pointer INTEGER DEFAULT 0 "
			+ ",qc_type INTEGER DEFAULT 0 "
			+ ",answer_status INTEGER DEFAULT 0 "
			+ ",lang_id VARCHAR "
			+ ",hh_site_id VARCHAR "
			+ ", hh_village_id VARCHAR "
			+ ",type VARCHAR "
			+ ",generate_id VARCHAR "
			+ ",question_skip_from VARCHAR "
			+ ",multiple_response_type INTEGER DEFAULT 0 "
			+ ",multiple_number_answer INTEGER DEFAULT 0 "
			+",advance_checkbox_setting VARCHAR "
			+", autofill_setting VARCHAR "
			+", replacement_setting VARCHAR "
			+ ", score_preference VARCHAR "
			+ ", relational_field VARCHAR "
			+ ", title_replacement VARCHAR "
			+ ", option_replacement VARCHAR "
			+ ", level_preference VARCHAR "
			+ ",dynamic_eligibility_status VARCHAR "
			+ ",month_calculation_status VARCHAR "
			+ ",question_equation VARCHAR "
			+ ",skip_setting_status VARCHAR "
			+ ",unknown VARCHAR "
			+",is_current_datetime VARCHAR "
			+ ",isInCorrect INTEGER DEFAULT 0"
			+ ",multi_fields VARCHAR )";
    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic List<OptionsModel> type that Gson needs at runtime, which a
     * plain List.class would lose.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();
    /**
     * Ids of MultipleFields questions that getAllQuestion appends while reading, used after the
     * read to attach nested fields. While this is null the append throws and is swallowed, so no
     * nested fields are attached.
     */
	private List<MultiFieldIdWithList> list;
  /**
   * Gson returns null for null input. Malformed JSON throws.
   */
  private List<OptionsModel> getOptions(String options) {
        return gson.fromJson(options, gsonType);
    }
	public HHFollowUpFormTable(Context context) {
		this.context = context;
		dbHelper = DbHelper.getInstanceDC(context);
		list = new ArrayList<>();
	}


	public HHFollowUpFormTable(SQLiteDatabase myDataBase) {

		this.myDataBase = myDataBase;
		list = new ArrayList<>();
	}

	/**
	 * IF NOT EXISTS means repeated calls leave an existing table and its rows untouched.
	 */
	public static void onCreate(SQLiteDatabase myDataBase) {
		myDataBase.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
	}


	/**
	 * With the Context constructor this closes whichever connection a method opened last, which
	 * those methods already close themselves.
	 */
	public void closeDB() {
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}
	}

	/**
	 * Returns true if at least one row matches all six values. Any exception is printed and
	 * reported as false.
	 */
	public boolean checkToDataHasForGroupId(String userId, String formId, String individualId, String groupId, String generateId, String hhId) {
		boolean flag = false;
		Cursor cr = null;
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			cr = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND hh_id=? AND hh_individual_id=? AND generate_id=? AND group_id=?",
					new String[]{userId, formId, hhId, individualId, generateId, groupId}, null, null, null, null);
			if (cr != null && cr.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cr != null) {
				cr.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		return flag;
	}

  /**
   * formId is not part of the template query, so every template row for the user, role, project,
   * site, village and language is copied, ordered by field_order.
   */
  public void copyToStudyForm(String userId, String roleId, String projectId, String siteId, String villageId, String individualId, String langId, String formId, String hhId) {
    if (dbHelper != null) {
      myDataBase = dbHelper.getWritableDatabase();
      myDataBase.beginTransactionNonExclusive();
    }
    Cursor cr = null;
    ContentValues contentFormValues = null;
    String optionList = null;
    long difRow = -1;
    // This local list shadows the field of the same name and only collects ids of MultipleFields
    // questions for the follow-up step below.
    List<String> list = new ArrayList<>();
    try {
      // the template questions have hh_id and hh_individual_id of -1; copy them for this individual
      cr = myDataBase.query("hh_followup_form_questions",
              null, "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=? AND lang_id=? ",
              new String[]{userId, roleId, projectId, siteId, villageId, "-1", "-1", langId}, null, null, "field_order", null);
      if (cr != null && cr.moveToFirst()) {
        while (!(cr.isAfterLast())) {
          contentFormValues = new ContentValues();
          contentFormValues.put("user_id", cr.getString(cr.getColumnIndex("user_id")));
          contentFormValues.put("question_id", cr.getString(cr.getColumnIndex("question_id")));
          contentFormValues.put("role_id", cr.getString(cr.getColumnIndex("role_id")));
          contentFormValues.put("project_id", cr.getString(cr.getColumnIndex("project_id")));
          contentFormValues.put("hh_site_id", cr.getString(cr.getColumnIndex("hh_site_id")));
          contentFormValues.put("hh_village_id", cr.getString(cr.getColumnIndex("hh_village_id")));
          contentFormValues.put("hh_individual_id", individualId);
          contentFormValues.put("hh_id", hhId);
          contentFormValues.put("form_id", cr.getString(cr.getColumnIndex("form_id")));
          contentFormValues.put("question_key", cr.getString(cr.getColumnIndex("question_key")));
          contentFormValues.put("question_title", cr.getString(cr.getColumnIndex("question_title")));
          contentFormValues.put("question_image", cr.getString(cr.getColumnIndex("question_image")));
          contentFormValues.put("question_type", cr.getString(cr.getColumnIndex("question_type")));
          contentFormValues.put("question_required", cr.getString(cr.getColumnIndex("question_required")));
          contentFormValues.put("validation_condition", cr.getString(cr.getColumnIndex("validation_condition")));
          contentFormValues.put("default_value", cr.getString(cr.getColumnIndex("default_value")));
          contentFormValues.put("question_widget", cr.getString(cr.getColumnIndex("question_widget")));
          // The copy's display_condition is taken from the template's display_conditions column.
          // The same value is put again further down.
          contentFormValues.put("display_condition", cr.getString(cr.getColumnIndex("display_conditions")));
          contentFormValues.put("help_text", cr.getString(cr.getColumnIndex("help_text")));
          contentFormValues.put("place_holder", cr.getString(cr.getColumnIndex("place_holder")));
          contentFormValues.put("size", cr.getString(cr.getColumnIndex("size")));
          contentFormValues.put("max_length", cr.getString(cr.getColumnIndex("max_length")));
          contentFormValues.put("no_of_values", cr.getString(cr.getColumnIndex("no_of_values")));
          contentFormValues.put("on_value", cr.getString(cr.getColumnIndex("on_value")));
          contentFormValues.put("off_value", cr.getString(cr.getColumnIndex("off_value")));
          contentFormValues.put("data_type", cr.getString(cr.getColumnIndex("data_type")));
          contentFormValues.put("precision", cr.getString(cr.getColumnIndex("precision")));
          contentFormValues.put("scale", cr.getString(cr.getColumnIndex("scale")));
          contentFormValues.put("minimum", cr.getString(cr.getColumnIndex("minimum")));
          contentFormValues.put("maximum", cr.getString(cr.getColumnIndex("maximum")));
          contentFormValues.put("section_id", cr.getString(cr.getColumnIndex("section_id")));
          contentFormValues.put("group_id", cr.getString(cr.getColumnIndex("group_id")));
          contentFormValues.put("allow_file_extension", cr.getString(cr.getColumnIndex("allow_file_extension")));
          contentFormValues.put("max_upload_size", cr.getString(cr.getColumnIndex("max_upload_size")));
          contentFormValues.put("default_file_path", cr.getString(cr.getColumnIndex("default_file_path")));
          contentFormValues.put("rows", cr.getString(cr.getColumnIndex("rows")));
          contentFormValues.put("tracking_form_status", cr.getString(cr.getColumnIndex("tracking_form_status")));
          contentFormValues.put("allow_values_options", cr.getString(cr.getColumnIndex("allow_values_options")));
          contentFormValues.put("q_type", cr.getString(cr.getColumnIndex("q_type")));
          contentFormValues.put("exposure", cr.getString(cr.getColumnIndex("exposure")));
          contentFormValues.put("outcome", cr.getString(cr.getColumnIndex("outcome")));
          contentFormValues.put("multi_fields", cr.getString(cr.getColumnIndex("multi_fields")));
          contentFormValues.put("hidden", cr.getString(cr.getColumnIndex("hidden")));
          contentFormValues.put("display_condition", cr.getString(cr.getColumnIndex("display_conditions")));
          contentFormValues.put("validation_condition", cr.getString(cr.getColumnIndex("validation_condition")));
          contentFormValues.put("default_value", cr.getString(cr.getColumnIndex("default_value")));
          contentFormValues.put("matrix_type", cr.getString(cr.getColumnIndex("matrix_type")));
          contentFormValues.put("matrix_row", cr.getString(cr.getColumnIndex("matrix_row")));
          contentFormValues.put("matrix_column", cr.getString(cr.getColumnIndex("matrix_column")));
          contentFormValues.put("dynamic_query", cr.getString(cr.getColumnIndex("dynamic_query")));
          contentFormValues.put("lang_id", cr.getString(cr.getColumnIndex("lang_id")));
          contentFormValues.put("no_of_values", cr.getString(cr.getColumnIndex("no_of_values")));
          contentFormValues.put("field_order", cr.getInt(cr.getColumnIndex("field_order")));
          contentFormValues.put("unknown", cr.getString(cr.getColumnIndex("unknown")));
          contentFormValues.put("relational_subject", cr.getInt(cr.getColumnIndex("relational_subject")));
          contentFormValues.put("is_current_datetime", cr.getString(cr.getColumnIndex("is_current_datetime")));
          contentFormValues.put("answer", "");
          contentFormValues.put("is_answer", "0");
          contentFormValues.put("qc_type", "QC1");
          // type mirrors question_type. The delete methods filter on this column.
          contentFormValues.put("type", cr.getString(cr.getColumnIndex("question_type")));
          contentFormValues.put("visited", "0");
          optionList = cr.getString(cr.getColumnIndex("options"));
          // The options JSON is parsed into OptionsModel and serialised again, so the copy keeps
          // only what OptionsModel maps. A null options value comes back as the text "null", and
          // malformed JSON throws, which ends the loop.
          optionList =gson.toJson(getOptions(optionList),gsonType);
          // A null question_type throws here. The catch below swallows it, and the rows inserted
          // before it are still committed.
          if (cr.getString(cr.getColumnIndex("question_type")).equals("MultipleFields")) {
            list.add(cr.getString(cr.getColumnIndex("question_id")));
          }
          contentFormValues.put("options", optionList);
          contentFormValues.put("multifield_option", cr.getString(cr.getColumnIndex("multifield_option")));
          // difRow holds only the result of the last insert. It is -1 when nothing was inserted or
          // that insert was ignored.
          difRow = myDataBase.insertWithOnConflict("hh_followup_form_questions", null, contentFormValues, SQLiteDatabase.CONFLICT_IGNORE);
          cr.moveToNext();
        }
        cr.close();
      } else if (cr != null) {
        cr.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The transaction is marked successful even after an exception, so partial copies are kept
    // rather than rolled back.
    if (dbHelper != null) {
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      myDataBase.close();
    }
    // Multifield rows are rebuilt only after this transaction has ended and the connection is
    // closed. Each one uses a new Context-based table object, so it does not run inside this
    // transaction.
    if (list.size() > 0 && difRow != -1) {
      for (String questionId : list) {
        MultifieldHHFollowupTable formMultipleDB = new MultifieldHHFollowupTable(context);
        formMultipleDB.reCreateForm(userId, questionId, projectId, siteId, villageId, langId, individualId, hhId);
      }

    }
  }

	/**
	 * There is no hh_id or hh_individual_id filter, so template rows and every member's copies
	 * with this type are removed together. Errors are printed and swallowed.
	 */
	public void deleteItems(String userId, String roleId, String projectId, String siteId, String villageId, String formId, String langId, String type) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			myDataBase.delete("hh_followup_form_questions",
					"user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? "
					, new String[]{userId, roleId, projectId, siteId, villageId, formId, type, langId});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
	}

	/**
	 * Exceptions from delete are not caught here. They reach the caller, and the connection opened
	 * above is then left open.
	 */
	public void deleteItemsByGroupId(String userId, String roleId, String projectId, String siteId, String villageId, String formId, String langId, String type, String individualId, String groupId, String hhId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		myDataBase.delete("hh_followup_form_questions",
				"user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND hh_individual_id=? AND lang_id=? "
				, new String[]{userId, roleId, projectId, siteId, villageId, formId, groupId, type, hhId, individualId, langId});
		if (dbHelper != null) {
			myDataBase.close();
		}
	}

	/**
	 * This is the same as deleteItemsByGroupId but narrows by section_id instead of group_id. It
	 * has the same propagation of exceptions.
	 */
	public void deleteItemsBySectionId(String userId, String roleId, String projectId, String siteId, String villageId, String formId, String langId, String type, String individualId, String sectionId, String hhId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		myDataBase.delete("hh_followup_form_questions",
				"user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND section_id=? AND hh_id=? AND hh_individual_id=? AND lang_id=? "
				, new String[]{userId, roleId, projectId, siteId, villageId, formId, type, sectionId, hhId, individualId, langId});
		if (dbHelper != null) {
			myDataBase.close();
		}
	}

 public void deleteItemsByStakeholder(String userId, String roleId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String type, String hhIndividualId, String hhId) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getWritableDatabase();
   }
   // Values bind to the placeholders by position, so the array follows the column order in the
   // clause, not the parameter order: type comes before langId, and hhId before hhIndividualId. A
   // row is removed only when all ten columns match.
   myDataBase.delete("hh_followup_form_questions", "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, roleId, projectId, hhSiteId, hhVillageId, formId, type, langId, hhId, hhIndividualId});
   if (dbHelper != null) {
    myDataBase.close();
   }
  }

  /**
   * Returns each form id the user has rows for. The list is empty when there are none or when the
   * query throws.
   */
  public List<String> getAllFormId(String usrId) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getWritableDatabase();
   }
   List<String> strings = new ArrayList<>();
   Cursor cursor = null;
   try {
    // grouped by form id, so each form id is listed once
    cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=?", new String[]{usrId}, "form_id", null, null);
    if (cursor != null && cursor.getCount() > 0) {
     if (cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
       strings.add(cursor.getString(cursor.getColumnIndex("form_id")));
       cursor.moveToNext();
      }
     }
    }
   } catch (Exception e) {
    e.printStackTrace();
   } finally {
    if (cursor != null)
     cursor.close();
    if (dbHelper != null) {
     myDataBase.close();
    }

   }
   return strings;
  }

  /**
   * Loads one group's questions in field_order for a single household member: hhid is matched
   * against hh_individual_id and hh_id against hh_id. Each question gets its options,
   * title-replacement and autofill data, and its skip and validation logic. Multi-field questions
   * also get their sub-questions. An exception outside the inner try blocks ends loading and
   * returns the questions built so far. No matching rows gives an empty list.
   */
  public List<QuestionDetailsModel> getAllGroupQuestionList(String usrId, String projectId, String siteId, String villageId, String form_id, String langId, String hhid, String group_id, String hh_id) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getReadableDatabase();
   }
   List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
   try {
    Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{usrId, projectId, siteId, villageId, form_id, langId, group_id, hh_id, hhid}, null, null, "field_order", null);
    if (cursor != null && cursor.moveToFirst()) {
     while (!cursor.isAfterLast()) {
      QuestionDetailsModel model = new QuestionDetailsModel();
      model.basic = new BasicModel();
      model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
      model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
      model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
      model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
      model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
      model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
      model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
      model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
      model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
      model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
      model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
      model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
      model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
      model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
      model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
      // field_order is read with getInt and turned into text, so the model gets digits, e.g. 7
      // becomes "7".
      model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
      model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
      // A null help_text column yields a null helptext, since Gson returns null for null input.
      model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
      model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
      model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
      model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
      model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
      model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
      model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
      model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
      // remember multi-field questions so their sub-questions can be attached below
      if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
       try {
        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
        multiFieldIdWithList.multiFieldId = model.basic.question_id;
        // If the field list is null this add throws and is caught here. The question is still
        // returned, just without its sub-questions.
        this.list.add(multiFieldIdWithList);
       } catch (Exception e) {
        e.printStackTrace();
       }

      }
      model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
      model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
      model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
      model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
      model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
      model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
      model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
      model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
      model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
      model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
      model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
      model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
      model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
      model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
      model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
      model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
      model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

      String optionJson = cursor.getString(cursor.getColumnIndex("options"));
      model.option = new ArrayList<OptionsModel>();
      try {
       JsonParser parser = new JsonParser();
       // Options must be a JSON array of objects. A null, malformed or non-array value leaves
       // option empty, or holding the entries parsed before the failure, and the question is still
       // added.
       JsonArray jsonArray = parser.parse(optionJson).getAsJsonArray();
       for (int j = 0; j < jsonArray.size(); j++) {
        JsonObject jsonObject = (JsonObject) jsonArray.get(j);
        OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
        model.option.add(optionsModel);
       }
      } catch (Exception e) {
       e.printStackTrace();
      }

      list.add(model);
      cursor.moveToNext();
     }
     // The cursor and this database are closed before the per-question lookups below, which go
     // through separate table classes built from context.
     cursor.close();
     if (dbHelper != null) {
      myDataBase.close();
     }

     if (dbHelper != null) {
      for (int i = 0; i < list.size(); i++) {
       QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
       list.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
       list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       LogicModel logicModel = new LogicModel();
       FormSkipPatternTable fspt = new FormSkipPatternTable(context);
       // Logic lookups use the form_id argument while the lookups above use the row's form_id.
       // Both are equal because the query filters on form_id.
       logicModel.form_skip_pattern = fspt.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
       logicModel.validation_conditions = validationConditionTable.getValidationCondition(usrId, form_id, list.get(i).basic.question_id);
       FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
       logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       list.get(i).logic = logicModel;
      }
     }
     // The field list may also hold ids added before this call. An id with no question in this
     // result matches nothing in the inner loop and is skipped.
     if (dbHelper != null && this.list != null && this.list.size() > 0) {
      for (int i = 0; i < this.list.size(); i++) {
       try {
        MultifieldHHFollowupTable multifieldTable = new MultifieldHHFollowupTable(context);
        // Sub-questions are narrowed only by user, multi-field id, form, language and the two
        // household ids. Project, site, village and group play no part in this lookup.
        List<QuestionDetailsModel> multiQuestionList = multifieldTable.getAllQuestion(usrId, this.list.get(i).multiFieldId, form_id, langId, hhid, hh_id);
        for (int j = 0; j < list.size(); j++) {
         // Ids compare case-insensitively, and only the first matching question receives the
         // sub-questions. A failed lookup skips just that one multi-field.
         if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
          list.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
          list.get(j).multifield_option.addAll(multiQuestionList);
          break;
         }
        }
       } catch (Exception e) {
        e.printStackTrace();
       }
      }
     }
    } else if (cursor != null) {
     cursor.close();
     if (dbHelper != null)
      myDataBase.close();
    }

   } catch (Exception e) {
    e.printStackTrace();
   }

   return list;
  }

  /**
   * Same as the overload above, with generate_id added to the filter. The multi-field sub-question
   * lookup does not use generate_id.
   */
  public List<QuestionDetailsModel> getAllGroupQuestionList(String usrId, String projectId, String siteId, String villageId, String form_id, String langId, String hhid, String group_id, String generate_id, String hh_id) {
   if (dbHelper != null) {
    myDataBase = dbHelper.getReadableDatabase();
   }
   List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
   try {
    // Values bind by position: generate_id sits between form_id and lang_id, and hh_id is bound
    // before hhid to match the column order.
    Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{usrId, projectId, siteId, villageId, form_id, generate_id, langId, group_id, hh_id, hhid}, null, null, "field_order", null);
    if (cursor != null && cursor.moveToFirst()) {
     while (!cursor.isAfterLast()) {
      QuestionDetailsModel model = new QuestionDetailsModel();
      model.basic = new BasicModel();
      model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
      model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
      model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
      model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
      model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
      model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
      model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
      model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
      model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
      model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
      model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
      model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
      model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
      model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
      model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
      model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
      model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
      model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
      model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
      model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
      model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
      model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
      model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
      model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
      model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
      // remember multi-field questions so their sub-questions can be attached below
      if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
       try {
        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
        multiFieldIdWithList.multiFieldId = model.basic.question_id;
        this.list.add(multiFieldIdWithList);
       } catch (Exception e) {
        e.printStackTrace();
       }

      }
      model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
      model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
      model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
      model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
      model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
      model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
      model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
      model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
      model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
      model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
      model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
      model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
      model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
      model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
      model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
      model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
      model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

      String optionJson = cursor.getString(cursor.getColumnIndex("options"));
      model.option = new ArrayList<OptionsModel>();
      try {
       JsonParser parser = new JsonParser();
       JsonArray jsonArray = parser.parse(optionJson).getAsJsonArray();
       for (int j = 0; j < jsonArray.size(); j++) {
        JsonObject jsonObject = (JsonObject) jsonArray.get(j);
        OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
        model.option.add(optionsModel);
       }
      } catch (Exception e) {
       e.printStackTrace();
      }

      list.add(model);
      cursor.moveToNext();
     }
     cursor.close();
     if (dbHelper != null) {
      myDataBase.close();
     }

     if (dbHelper != null) {
      for (int i = 0; i < list.size(); i++) {
       QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
       list.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
       list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(usrId, list.get(i).basic.form_id, list.get(i).basic.question_id));
       LogicModel logicModel = new LogicModel();
       FormSkipPatternTable fspt = new FormSkipPatternTable(context);
       logicModel.form_skip_pattern = fspt.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
       logicModel.validation_conditions = validationConditionTable.getValidationCondition(usrId, form_id, list.get(i).basic.question_id);
       FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
       logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(usrId, form_id, list.get(i).basic.question_id);
       list.get(i).logic = logicModel;
      }
     }
     if (dbHelper != null && this.list != null && this.list.size() > 0) {
      for (int i = 0; i < this.list.size(); i++) {
       try {
        MultifieldHHFollowupTable multifieldTable = new MultifieldHHFollowupTable(context);
        List<QuestionDetailsModel> multiQuestionList = multifieldTable.getAllQuestion(usrId, this.list.get(i).multiFieldId, form_id, langId, hhid, hh_id);
        for (int j = 0; j < list.size(); j++) {
         if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
          list.get(j).multifield_option = new ArrayList<QuestionDetailsModel>();
          list.get(j).multifield_option.addAll(multiQuestionList);
          break;
         }
        }
       } catch (Exception e) {
        e.printStackTrace();
       }
      }
     }
    } else if (cursor != null) {
     cursor.close();
     if (dbHelper != null)
      myDataBase.close();
    }

   } catch (Exception e) {
    e.printStackTrace();
   }

   return list;
  }

    /**
     * Reads the non-skipped question rows of one household member for the given type and
     * language, then attaches replacement, autofill and logic data to each of them.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userid,
                                                                String userflag,
                                                                               String languageId,
                                                                               String formId,
                                                                               String hhId){

        int  cal = 0;
        // Without a dbHelper the query runs on the handle left in myDataBase. If that is null, the
        // exception is caught below and an empty list is returned.
        if(dbHelper!=null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> mData = new ArrayList<FormQuestionDbModel>();
        try {
            // Selection arguments bind by position. formId filters the type column, not form_id,
            // and userflag filters hh_individual_id. Only rows whose skip_question is "0" are
            // returned. There is no ORDER BY, so the row order is whatever SQLite yields, unlike
            // getAllQuestion.
            Cursor cursor01 = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=?" + " AND "
                            + "lang_id=?" + " AND "

                            + "skip_question= ?" + " AND "
                            + "type= ?" + " AND "
                            + "hh_id= ?" + " AND "
                            + "hh_individual_id=? ",
                    new String[]{
                            userid,
                            languageId,
                            "0",
                            formId,
                            hhId,
                            userflag},
                    null, null, null, null);
            if (cursor01 != null) {
                boolean rs = cursor01.moveToFirst();
                // An empty result skips the loop and the method returns an empty list.
                if (rs) {
                    while (!cursor01.isAfterLast()) {
                        FormQuestionDbModel qcModel = new FormQuestionDbModel();
                        // getColumnIndex gives -1 for a missing column, and reading index -1
                        // throws. The catch below then keeps only the rows copied before that row.
                        qcModel.userId = cursor01.getString(cursor01.getColumnIndex("user_id"));
                        qcModel.questionId = cursor01.getString(cursor01.getColumnIndex("question_id"));
                        qcModel.formId = cursor01.getString(cursor01.getColumnIndex("form_id"));
                        qcModel.individualId = cursor01.getString(cursor01.getColumnIndex("hh_individual_id"));
                        qcModel.hhId = cursor01.getString(cursor01.getColumnIndex("hh_id"));
                        qcModel.questionKey = cursor01.getString(cursor01.getColumnIndex("question_key"));
                        qcModel.questionTitle = cursor01.getString(cursor01.getColumnIndex("question_title"));
                        qcModel.questionImage = cursor01.getString(cursor01.getColumnIndex("question_image"));
                        qcModel.questionType = cursor01.getString(cursor01.getColumnIndex("question_type"));
                        qcModel.required = cursor01.getString(cursor01.getColumnIndex("question_required"));
                        qcModel.defaultValue = cursor01.getString(cursor01.getColumnIndex("default_value"));
                        qcModel.validationConditons = cursor01.getString(cursor01.getColumnIndex("validation_condition"));
                        qcModel.options = getOptions(cursor01.getString(cursor01.getColumnIndex("options")));
                        qcModel.multifield_option = cursor01.getString(cursor01.getColumnIndex("multifield_option"));
                        qcModel.no_of_values = cursor01.getString(cursor01.getColumnIndex("no_of_values"));
                        qcModel.answer = cursor01.getString(cursor01.getColumnIndex("answer"));
                        qcModel.skipQuestion = cursor01.getInt(cursor01.getColumnIndex("skip_question"));
                        qcModel.allowed_values_options = cursor01.getString(cursor01.getColumnIndex("allow_values_options"));
                        qcModel.isAnswer = cursor01.getString(cursor01.getColumnIndex("is_answer"));
                        qcModel.visited = cursor01.getString(cursor01.getColumnIndex("visited"));
                        qcModel.qcType = cursor01.getInt(cursor01.getColumnIndex("qc_type"));
                        qcModel.answerStatus = cursor01.getInt(cursor01.getColumnIndex("answer_status"));
                        qcModel.matrixType = cursor01.getString(cursor01.getColumnIndex("matrix_type"));
                        qcModel.matrixColumn = cursor01.getString(cursor01.getColumnIndex("matrix_column"));
                        qcModel.matrixRow = cursor01.getString(cursor01.getColumnIndex("matrix_row"));
                        qcModel.questionPointer = cursor01.getInt(cursor01.getColumnIndex("question_pointer"));
                        qcModel.field_order = cursor01.getInt(cursor01.getColumnIndex("field_order"));
                        qcModel.future_date = cursor01.getString(cursor01.getColumnIndex("future_date"));
                        qcModel.hidden = cursor01.getString(cursor01.getColumnIndex("hidden"));
                        qcModel.displayConditions = cursor01.getString(cursor01.getColumnIndex("display_conditions"));
                        qcModel.helptext = new Gson().fromJson(cursor01.getString(cursor01.getColumnIndex("help_text")), HelpText.class);
                        qcModel.placeholder = cursor01.getString(cursor01.getColumnIndex("place_holder"));
                        qcModel.max_length = cursor01.getString(cursor01.getColumnIndex("max_length"));
                        qcModel.minimum = cursor01.getString(cursor01.getColumnIndex("minimum"));
                        qcModel.maximum = cursor01.getString(cursor01.getColumnIndex("maximum"));
                        qcModel.isInCorrect = cursor01.getInt(cursor01.getColumnIndex("isInCorrect"));
                        formId = cursor01.getString(cursor01.getColumnIndex("form_id"));
                        qcModel.multiple_answers = cursor01.getString(cursor01.getColumnIndex("multiple_response_type"));
                        qcModel.multiple_number_answer = cursor01.getString(cursor01.getColumnIndex("multiple_number_answer"));
                        qcModel.advance_checkbox_setting = cursor01.getString(cursor01.getColumnIndex("advance_checkbox_setting"));
                        qcModel.autofill_setting = cursor01.getString(cursor01.getColumnIndex("autofill_setting"));
                        qcModel.replacement_setting = cursor01.getString(cursor01.getColumnIndex("replacement_setting"));
                        qcModel.score_preference = cursor01.getString(cursor01.getColumnIndex("score_preference"));
                        qcModel.relational_field = cursor01.getString(cursor01.getColumnIndex("relational_field"));
                        qcModel.title_replacement = cursor01.getString(cursor01.getColumnIndex("title_replacement"));
                        qcModel.option_replacement = cursor01.getString(cursor01.getColumnIndex("option_replacement"));
                        qcModel.level_preference = cursor01.getString(cursor01.getColumnIndex("level_preference"));
                        qcModel.dynamic_eligibility_status = cursor01.getString(cursor01.getColumnIndex("dynamic_eligibility_status"));
                        qcModel.month_calculation_status = cursor01.getString(cursor01.getColumnIndex(
                                "month_calculation_status"));
                        qcModel.equation = cursor01.getString(cursor01.getColumnIndex(
                                "question_equation"));
                        qcModel.skip_setting = cursor01.getString(cursor01.getColumnIndex(
                                "skip_setting_status"));
                        qcModel.unknown = cursor01.getString(cursor01.getColumnIndex(
                                "unknown"));
                        qcModel.relational = cursor01.getInt(cursor01.getColumnIndex(
                                "relational_subject"));

                        qcModel.current_date_time = cursor01.getString(cursor01.getColumnIndex(
                                "is_current_datetime")
                        );

                        mData.add(qcModel);
                        cursor01.moveToNext();
                    }
                    cursor01.close();
                } else {
                    cursor01.close();
                }
            }
        } catch (Exception e) {
            // A read failure is only logged. The rows already added still go through the lookups
            // below and are returned.
            e.printStackTrace();



        } finally {
            // The handle is closed before the per-question lookups run, so those lookups must not
            // depend on myDataBase being open.
            if(dbHelper!=null)
                myDataBase.close();
        }
        // The lookups run only with a dbHelper; without one, the rows come back with no
        // replacement, autofill or logic data. This loop is outside the try, so a failing lookup
        // propagates to the caller instead of returning a partial list.
        if(dbHelper!=null) {
            // Five lookups per question, each through a new table object, keyed by the row's own
            // formId and questionId. Replacement and autofill results are appended to the model's
            // lists rather than replacing them.
            for (cal = 0; cal < mData.size(); cal++) {


                QuestionTitleReplacementTable questionTitleReplacementTable =
                        new QuestionTitleReplacementTable(context);
                mData.get(cal).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mData.get(cal).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId));

                // A new LogicModel per question holds the three lists read below and replaces
                // any logic the model already had.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> formSkip_pattern = formSkipPatternTable.getFormSkipPattern(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId);
                logicModel.form_skip_pattern = formSkip_pattern;


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                List<ValidationConditionModel> validation_conditions = validationConditionTable.getValidationCondition(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId);
                logicModel.validation_conditions = validation_conditions;

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fieldSkip_pattern = fieldSkipPatternTable.getFormSkipPattern(userid,
                        mData.get(cal).formId,
                        mData.get(cal).questionId);
                logicModel.field_skip_pattern = fieldSkip_pattern;
                mData.get(cal).logic = logicModel;
            }
        }

        return mData;
    }

    /**
     * Reads all question rows of one form for a household member, ordered by field order,
     * and attaches options, replacement, autofill, logic and multifield data to them.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id,
                                                     String project_id,
                                                     String site_id,
                                                     String village_id,
                                                     String form_id,
                                                     String language_id,
                                                     String hh_individual_id,
                                                     String hh_id_identifier) {
        // Same handle rule as in getAllQCQuestionAnswerList: without a dbHelper the existing
        // myDataBase is used as it is.
        if(dbHelper!=null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> mData = new ArrayList<QuestionDetailsModel>();
        int cal = 0;
        Cursor cursor01 = null;
        try {
            // Arguments follow the placeholder order, not the parameter order: hh_id_identifier
            // binds hh_id and hh_individual_id binds hh_individual_id. Unlike
            // getAllQCQuestionAnswerList, skipped questions are included and rows are sorted by
            // field_order. When a question id repeats, the first one in that order receives the
            // nested fields below.
            cursor01 = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=?"+" AND "
                            +"project_id=?"+" AND "
                            + "hh_site_id=?" + " AND "
                            + "hh_village_id=?" + " AND "
                            + "form_id=?" + " AND "
                            + "lang_id=?" + " AND "
                            + "hh_id=?" + " AND "
                            + "hh_individual_id=? ",
                    new String[]{
                            user_id,
                            project_id,
                            site_id,
                            village_id,
                            form_id,
                            language_id,
                            hh_id_identifier,
                            hh_individual_id},
                    null, null, "field_order", null);
            if (cursor01 != null) {
                boolean rs = cursor01.moveToFirst();
                if (rs) {
                    while (!cursor01.isAfterLast()) {


                        QuestionDetailsModel qcModel = new QuestionDetailsModel();
                        qcModel.basic = new BasicModel();
                        qcModel.basic.question_id = cursor01.getString(cursor01.getColumnIndex("question_id"));
                        qcModel.basic.form_id = cursor01.getString(cursor01.getColumnIndex("form_id"));
                        qcModel.basic.form_preview =
                                cursor01.getInt(cursor01.getColumnIndex("is_preview"));
                        qcModel.basic.question_key = cursor01.getString(cursor01.getColumnIndex("question_key"));
                        qcModel.basic.question_title = cursor01.getString(cursor01.getColumnIndex("question_title"));
                        qcModel.basic.question_image = cursor01.getString(cursor01.getColumnIndex("question_image"));
                        qcModel.basic.question_type = cursor01.getString(cursor01.getColumnIndex("question_type"));
                        qcModel.basic.required = cursor01.getString(cursor01.getColumnIndex("question_required"));
                        qcModel.basic.default_value = cursor01.getString(cursor01.getColumnIndex("default_value"));
                        qcModel.basic.validation_conditions = cursor01.getString(cursor01.getColumnIndex(
                                "validation_condition"));
                        qcModel.basic.allowed_values_options = cursor01.getString(cursor01.getColumnIndex("allow_values_options"));
                        qcModel.basic.matrix_type = cursor01.getString(cursor01.getColumnIndex("matrix_type"));
                        qcModel.basic.matrix_column = cursor01.getString(cursor01.getColumnIndex("matrix_column"));
                        qcModel.basic.matrix_row = cursor01.getString(cursor01.getColumnIndex("matrix_row"));
                        qcModel.basic.hidden = cursor01.getString(cursor01.getColumnIndex(
                                "hidden"));
                        qcModel.basic.future_date = cursor01.getString(cursor01.getColumnIndex(
                                "future_date"));
                        // field_order is read as an integer and stored as text, so 12 becomes
                        // "12".
                        qcModel.basic.field_order = String.valueOf(cursor01.getInt(cursor01.getColumnIndex(
                                "field_order")));
                        qcModel.basic.display_conditions = cursor01.getString(cursor01.getColumnIndex(
                                "display_conditions"));
                        qcModel.basic.helptext = new Gson().fromJson(cursor01.getString(cursor01.getColumnIndex("help_text")), HelpText.class);
                        qcModel.basic.placeholder = cursor01.getString(cursor01.getColumnIndex(
                                "place_holder"));
                        qcModel.basic.max_length = cursor01.getString(cursor01.getColumnIndex(
                                "max_length"));
                        qcModel.basic.minimum = cursor01.getString(cursor01.getColumnIndex(
                                "minimum"));
                        qcModel.basic.maximum = cursor01.getString(cursor01.getColumnIndex(
                                "maximum"));
                        qcModel.basic.group_id = cursor01.getString(cursor01.getColumnIndex(
                                "group_id"));
                        qcModel.basic.section_id = cursor01.getString(cursor01.getColumnIndex(
                                "section_id"));
                        qcModel.basic.no_of_values = cursor01.getString(cursor01.getColumnIndex(
                                "no_of_values"));

                        // Only MultipleFields questions, compared without regard to case, are
                        // remembered. Their nested fields are fetched only after this cursor is
                        // closed.
                        if (cursor01.getString(cursor01.getColumnIndex("question_type"))
                                .equalsIgnoreCase("MultipleFields")) {

                            // Failures here are swallowed so that recording one id cannot end the
                            // read of the remaining rows.
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = qcModel.basic.question_id;
                                list.add(multiFieldIdWithList);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        qcModel.basic.multiple_answers = cursor01.getString(cursor01.getColumnIndex("multiple_response_type"));
                        qcModel.basic.multiple_number_answer = cursor01.getString(cursor01.getColumnIndex("multiple_number_answer"));
                        qcModel.basic.advance_checkbox_setting = cursor01.getString(cursor01.getColumnIndex("advance_checkbox_setting"));
                        qcModel.basic.autofill_setting = cursor01.getString(cursor01.getColumnIndex("autofill_setting"));
                        qcModel.basic.replacement_setting = cursor01.getString(cursor01.getColumnIndex("replacement_setting"));
                        qcModel.basic.score_preference = cursor01.getString(cursor01.getColumnIndex("score_preference"));
                        qcModel.basic.relational_field = cursor01.getString(cursor01.getColumnIndex("relational_field"));
                        qcModel.basic.title_replacement = cursor01.getString(cursor01.getColumnIndex("title_replacement"));
                        qcModel.basic.option_replacement = cursor01.getString(cursor01.getColumnIndex("option_replacement"));
                        qcModel.basic.level_preference = cursor01.getString(cursor01.getColumnIndex("level_preference"));
                        qcModel.basic.dynamic_eligibility_status = cursor01.getString(cursor01.getColumnIndex("dynamic_eligibility_status"));
                        qcModel.basic.month_calculation_status = cursor01.getString(cursor01.getColumnIndex(
                                "month_calculation_status"));
                        qcModel.basic.equation = cursor01.getString(cursor01.getColumnIndex(
                                "question_equation"));
                        qcModel.basic.skip_setting = cursor01.getString(cursor01.getColumnIndex(
                                "skip_setting_status"));
                        qcModel.basic.unknown = cursor01.getString(cursor01.getColumnIndex(
                                "unknown"));
                        qcModel.basic.relational = cursor01.getInt(cursor01.getColumnIndex(
                                "relational_subject"));

                        qcModel.basic.current_date_time = cursor01.getString(cursor01.getColumnIndex(
                                "is_current_datetime")
                        );
                        // Each element of the stored options array must be a JSON object. A NULL
                        // column leaves an empty option list. A parse or cast failure is logged
                        // and keeps only the options added before it.
                        String optionsString = cursor01.getString(cursor01.getColumnIndex("options"));
                        qcModel.option = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        if (optionsString != null)
                            try {
                                JsonArray object = parser.parse(optionsString).getAsJsonArray();

                                for (int i = 0; i < object.size(); i++) {
                                    JsonObject objectItem = (JsonObject) object.get(i);
                                    OptionsModel obj = new Gson().fromJson(objectItem, OptionsModel.class);
                                    qcModel.option.add(obj);
                                }



                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        mData.add(qcModel);
                        cursor01.moveToNext();
                    }
                    cursor01.close();
                    if(dbHelper!=null)
                        myDataBase.close();

                    // These lookups sit inside the non-empty branch and the outer try. An empty
                    // result returns at once, and a failing lookup ends all further work, leaving
                    // later questions without logic data and without nested fields.
                    if(dbHelper!=null) {
                        for (cal = 0; cal < mData.size(); cal++) {


                            QuestionTitleReplacementTable questionTitleReplacementTable =
                                    new QuestionTitleReplacementTable(context);
                            mData.get(cal).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,
                                    mData.get(cal).basic.form_id,
                                    mData.get(cal).basic.question_id));

                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            mData.get(cal).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,
                                    mData.get(cal).basic.form_id,
                                    mData.get(cal).basic.question_id));

                            // The skip and validation lookups use the form_id parameter, while
                            // replacement and autofill use each row's form_id. The query filtered
                            // on form_id, so the two agree.
                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            List<FormSkipPatternModel> formSkip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,
                                    form_id,
                                    mData.get(cal).basic.question_id);
                            logicModel.form_skip_pattern = formSkip_pattern;


                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            List<ValidationConditionModel> validation_conditions = validationConditionTable.getValidationCondition(user_id,
                                    form_id,
                                    mData.get(cal).basic.question_id);
                            logicModel.validation_conditions = validation_conditions;

                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            List<FieldSkipPatternModel> fieldSkip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,
                                    form_id,
                                    mData.get(cal).basic.question_id);
                            logicModel.field_skip_pattern = fieldSkip_pattern;
                            mData.get(cal).logic = logicModel;
                        }
                    }

                    // Nested fields are attached only after every question has its logic. Without
                    // a dbHelper, recorded ids are never fetched here.
                    if(dbHelper!=null) {
                        if (list != null) {
                            if (list.size() > 0) {
                                for (int j = 0; j < list.size(); j++) {
                                    try {
                                        // Each recorded id gets its own query. A failure only
                                        // skips that id and does not affect the others.
                                        MultifieldHHFollowupTable qctable = new MultifieldHHFollowupTable(context);
                                        List<QuestionDetailsModel> multi_data = qctable.getAllQuestion(user_id,
                                                list.get(j).multiFieldId,
                                                form_id,
                                                language_id,
                                                hh_individual_id,
                                                hh_id_identifier);

                                        // The first question whose id matches, ignoring case, gets
                                        // a new multifield_option list, which replaces any earlier
                                        // one. Ids with no match in this result are fetched and
                                        // then discarded.
                                        for (int k = 0; k < mData.size(); k++) {
                                            if (mData.get(k).basic.question_id
                                                    .equalsIgnoreCase(list.get(j).multiFieldId)) {
                                                mData.get(k).multifield_option = new ArrayList<>();
                                                mData.get(k).multifield_option.addAll(multi_data);
                                                break;

                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors anywhere in this method are only logged. The caller gets whatever questions
            // were added before the failure, possibly without logic or nested fields.
            e.printStackTrace();
        } finally {
            if (cursor01 != null && !cursor01.isClosed())
                cursor01.close();
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        return mData;
    }

    /**
     * Returns one model per stored row for this user, project, site, village, form, generate id,
     * language, household and individual. On any exception while reading, the rows read so far are
     * returned and the error is only printed. If the query itself fails, the list is empty.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId,
                                                              String siteId, String villageId,
                                                              String formId, String langId,
                                                              String individualId, String generateId, String hhId) {
        // When dbHelper is null, myDataBase is used as it already is, this method does not close
        // it, and the enrichment below is skipped. If myDataBase is also null, the query throws
        // and an empty list is returned.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // This local list shadows the field of the same name, which this method does not touch.
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            FormQuestionDbModel formQuestionDbModel;
            // The selection arguments follow the placeholder order, not the parameter order. For
            // example, individualId is passed last because hh_individual_id is the last placeholder.
            // Sorting by field_order makes the list index follow the form's field order.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, formId, generateId,
                            langId, hhId, individualId}, null, null, "field_order", null);
            // An empty result returns an empty list. getColumnIndex gives -1 for a missing column,
            // and the getter then throws, which ends the read with a partial list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    formQuestionDbModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    formQuestionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // help_text is parsed as JSON into HelpText. A parse failure ends the read
                    // like any other exception here.
                    formQuestionDbModel.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    formQuestionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the enrichment loop below, so the per-question lookups
            // run after this cursor is finished.
            if (dbHelper != null)
                myDataBase.close();
        }
        if (dbHelper != null) {
            // Replacement and autofill lookups use each row's form id, while the logic lookups use
            // formId. Both give the same value because the query only matches form_id =
            // formId.
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).getFormId(), list.get(i).getQuestionId()));

                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId, list.get(i).getFormId(), list.get(i).getQuestionId()));
                // Each question gets a fresh LogicModel holding its form skip pattern, validation
                // conditions and field skip pattern.
                LogicModel logicModel = new LogicModel();
                logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).getQuestionId()));
                logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).getQuestionId()));
                logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).getQuestionId()));
                list.get(i).setLogic(logicModel);
            }
        }
        return list;
    }

    /**
     * Same as getAllQuestionAnswerList, except rows are selected by group_id instead of
     * generate_id. Multi-field questions then have their answer replaced by their sub-field
     * answers.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId,
                                                                    String projectId,
                                                                    String siteId,
                                                                    String villageId,
                                                                    String formId,
                                                                    String langId,
                                                                    String individualId,
                                                                    String groupId,
                                                                    String hhId) {
        // i is shared by the enrichment loop and the multi-field loop. Each loop resets it to 0.
        int i;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Resets the field list of multi-field ids on every call. The local list declared next
        // shadows it, so from here on plain list means the question list and this.list means the
        // field.
        list = new ArrayList<>();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            FormQuestionDbModel formQuestionDbModel;
            // Placeholders and arguments must stay in the same order. group_id takes the slot that
            // generate_id has in the other query.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                new String[]{userId, projectId, siteId, villageId, formId,
                        langId, groupId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    formQuestionDbModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    formQuestionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    if ("MultipleFields".equalsIgnoreCase(formQuestionDbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                        this.list.add(multiFieldIdWithList);
                    }
                    formQuestionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    formQuestionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // The rows read so far are still returned and still enriched below.
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // Enrichment runs only when dbHelper is set, after the database has been closed in the
        // finally block.
        if (dbHelper != null) {
            for (i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).getFormId(), list.get(i).getQuestionId()));

                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId, list.get(i).getFormId(), list.get(i).getQuestionId()));
                LogicModel logicModel = new LogicModel();
                logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).getQuestionId()));
                logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).getQuestionId()));
                logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).getQuestionId()));
                list.get(i).setLogic(logicModel);
            }
        }
        // Multi-field questions get their answer as a JSON array of the sub-field answers
        if (dbHelper != null)
            if (this.list != null && this.list.size() > 0) {
                // Each multi-field id is handled in its own try, so a failure on one id leaves the
                // other questions as they are.
                for (i = 0; i < this.list.size(); i++) {
                    try {

                        MultifieldHHFollowupTable multifieldHHAdvanceTable = new MultifieldHHFollowupTable(context);
                        // Sub-field answers are loaded for the same user, project, site, village,
                        // form, language, individual and household as the parent rows.
                        List<FormQuestionDbModel> list1 = multifieldHHAdvanceTable.getAllQuestionAnswerList(userId, this.list.get(i).getMultiFieldId(), projectId,siteId,villageId,formId,langId,individualId,hhId);
                        for (int j = 0; j < list.size(); j++) {

                            // Ids are compared ignoring case, and only the first matching question
                            // is updated. A null question id throws here, which ends the work for
                            // this multi-field id.
                            if (list.get(j).getQuestionId().equalsIgnoreCase(this.list.get(i).getMultiFieldId())) {
                                List<String> multifield_answeLIst = new ArrayList<>();

                                for (int k = 0; k < list1.size(); k++) {
                                    multifield_answeLIst.add(list1.get(k).getAnswer());
                                }
                                // Replaces the stored answer with a JSON array of the sub-field
                                // answers in the order they were returned. For example,
                                // sub-answers "2" and "5" give ["2","5"].
                                list.get(j).setAnswer(new Gson().toJson(multifield_answeLIst));
                                break;
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

        return list;
    }

    /**
     * Returns every question of one household follow-up form instance, ordered by field_order.
     * Rows are keyed by user, project, site, village, form, generated id, language, group,
     * household and individual. Each row gets its replacement and autofill data and a LogicModel
     * with form skip patterns, validation conditions and field skip patterns. Returns an empty
     * list when nothing matches.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String project_id, String site_id,
                                                                    String village_id, String form_id, String lang_id, String individualId, String group_id,
                                                                    String generate_id, String hh_id){
        // With no dbHelper, myDataBase must already hold an open database, or the query below
        // throws and is caught, giving an empty list.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // The arguments must stay in the same order as the placeholders, so reordering
            // either list silently matches the wrong rows.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            user_id, project_id, site_id, village_id, form_id, generate_id, lang_id, group_id, hh_id, individualId
                    }, null, null, "field_order", null);
            // A null or empty cursor leaves the list empty. Because the query orders by
            // field_order, questions come back in form order.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    if ("MultipleFields".equalsIgnoreCase(formQuestionDbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                        list.add(multiFieldIdWithList);
                    }
                    // Gson turns a null help_text column into a null helptext rather than
                    // throwing.
                    Gson gson = new Gson();
                    formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The database is closed only when dbHelper is set. Otherwise myDataBase is left open
            // as it was found.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        //----------replacement setting data--------------------
        if (dbHelper != null) {
            // This runs after myDataBase has been closed in the finally block, so every lookup
            // here builds its table from context rather than from myDataBase.
            for (int i = 0; i < formQuestionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));
                //---------autofill setting data------------------
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionList.get(i).formId, formQuestionList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                // Skip patterns and validation conditions are looked up by the form_id argument,
                // while replacement and autofill use each row's formId. These match because the
                // query filters on form_id.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, formQuestionList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id, form_id, formQuestionList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, formQuestionList.get(i).questionId);
                formQuestionList.get(i).logic = logicModel;

            }
        }
        // a multi-field question gets the answers of its sub-questions as a JSON array
        if(dbHelper!= null && list!= null && list.size()>0){
            for(int j=0; j<list.size(); j++){
                try {
                    MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(context);
                    List<FormQuestionDbModel> multiElementList = multifieldHHFollowupTable.getAllQuestionAnswerList(user_id, list.get(j).multiFieldId, project_id, site_id, village_id, form_id, lang_id, individualId, hh_id);
                    for (int k = 0; k < formQuestionList.size(); k++) {
                        // Question ids are matched ignoring case. Only the first matching question
                        // gets the array, because of the break.
                        if (formQuestionList.get(k).questionId.equalsIgnoreCase(list.get(j).multiFieldId)) {
                            List<String> multielementStringList = new ArrayList<>();
                            for (int l = 0; l < multiElementList.size(); l++) {
                                multielementStringList.add(multiElementList.get(l).getAnswer());
                            }
                            Gson gson = new Gson();
                            // Overwrites the row's own answer with a JSON array of the
                            // sub-question answers, in the order returned by the multi-field
                            // table. For example, answers 12 and yes become ["12","yes"], and no
                            // sub-rows give [].
                            formQuestionList.get(k).answer = gson.toJson(multielementStringList);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formQuestionList;
    }

    /**
     * Returns only the questions flagged skip_question = 1 for one form instance, ordered by
     * field_order. Unlike getAllQuestionAnswerListFourth, it does not filter on group_id and reads
     * extra columns such as no_of_values, score_preference and is_current_datetime. Its LogicModel
     * carries form and field skip patterns only.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String project_id, String site_id, String village_id, String form_id,
                                                                          String lang_id, String individualId, String generate_id, String hh_id){
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        // These lookup tables are built on myDataBase, so they must be created after it is opened.
        // They are used while the cursor is still open, before the finally block closes the
        // database.
        FormSkipPatternTable formSkipPatternTable= new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable= new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

        try {
            // The literal "1" restricts the result to skipped questions. The argument order must
            // match the placeholders.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND generate_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            user_id, project_id, site_id, village_id, form_id, lang_id, "1", generate_id, hh_id, individualId
                    }, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    //----------replacement setting data-------------------------
                    formQuestionDbModel.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionDbModel.formId, formQuestionDbModel.questionId));
                    //----------autofill setting data-------------------------
                    formQuestionDbModel.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionDbModel.formId, formQuestionDbModel.questionId));
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;
                    formQuestionList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in the full list, the database is closed only when this object opened it through
            // dbHelper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return formQuestionList;
    }

    /**
     * Returns the skipped questions of one group, ordered by field_order, with their lookup data
     * attached.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String response_user_id,
                                                                               String response_project_id, String response_site_id, String hh_village_id, String response_form_id,
                                                                               String response_lang_id, String individualId, String groupId, String generateId, String hhId) {

        // The handle is opened only when dbHelper is set. This call sits outside the try, so if
        // opening fails the exception reaches the caller.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> arraylist = new ArrayList<>();

        try {
            // Bind order follows the placeholders, not the parameter list: generateId sits between
            // the form and language ids. skip_question is fixed to "1", so only rows flagged as
            // skipped come back.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id"
                            + "=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question"
                            + "=? AND group_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            response_user_id, response_project_id, response_site_id, hh_village_id, response_form_id, generateId, response_lang_id, "1", groupId, hhId, individualId
                    },
                    null,
                    null,
                    "field_order",
                    null
            );

            // On an empty result moveToFirst is false, so no rows yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();

                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson gives null for a null or empty help_text, but malformed JSON throws.
                    // The catch below then ends the loop, and only the rows read before it are
                    // returned.
                    formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    arraylist.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the caller gets whatever rows were added before
            // it, possibly none.
            e.printStackTrace();
        } finally {
            // The handle is closed before the lookup loop below, so nothing after this point may
            // use myDataBase. When dbHelper is null, this method neither opens nor closes the
            // handle and queries whatever myDataBase already holds.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Without dbHelper, rows are returned with no replacement, autofill or logic data.
        if (dbHelper != null) {
            // Each question costs five more lookups, all made after the main cursor is read. The
            // list keeps its field_order order because it is walked by index.
            for (int i = 0; i < arraylist.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends these results to the model's list rather than replacing it.
                arraylist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                arraylist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                // A new LogicModel for each question keeps questions from sharing one logic
                // object.
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                // The logic lookups key on response_form_id, while the two above use the row's
                // formId. They agree because the query only returns rows whose form_id equals
                // response_form_id.
                logic.form_skip_pattern = formSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);

                ValidationConditionTable validationCondition = new ValidationConditionTable(context);
                logic.validation_conditions = validationCondition.getValidationCondition(response_user_id, response_form_id, arraylist.get(i).questionId);

                FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);
                arraylist.get(i).logic = logic;
            }
        }
        return arraylist;
    }


    /**
     * Returns the skipped questions of one section, ordered by field_order, with the same lookup
     * data as the group variant.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String response_user_id,
                                                                                 String response_project_id, String response_site_id, String hh_village_id, String response_form_id,
                                                                                 String response_lang_id, String individualId, String sectionId, String generateId, String hhId) {

        // As in the group variant, opening the handle sits outside the try and is skipped when
        // dbHelper is null.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> arraylist = new ArrayList<>();

        try {
            // Every filter other than section_id and the bind order match the group variant.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id"
                            + "=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question"
                            + "=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{
                            response_user_id, response_project_id, response_site_id, hh_village_id, response_form_id, generateId, response_lang_id, "1", sectionId, hhId, individualId
                    },
                    null,
                    null,
                    "field_order",
                    null
            );

            // An empty result yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();


                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null or empty help_text gives null, but malformed JSON throws and ends the
                    // loop early.
                    formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    arraylist.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // A failure here is only logged, and the rows added before it are returned.
            e.printStackTrace();
        } finally {
            // The handle is closed before the lookup loop, so the code below must not use
            // myDataBase.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Without dbHelper, rows are returned with no replacement, autofill or logic data.
        if (dbHelper != null) {
            for (int i = 0; i < arraylist.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                arraylist.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                arraylist.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(response_user_id, arraylist.get(i).formId, arraylist.get(i).questionId));

                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                // The row's form_id equals response_form_id here too, so both keys name the same
                // form.
                logic.form_skip_pattern = formSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);

                ValidationConditionTable validationCondition = new ValidationConditionTable(context);
                logic.validation_conditions = validationCondition.getValidationCondition(response_user_id, response_form_id, arraylist.get(i).questionId);

                FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkip.getFormSkipPattern(response_user_id, response_form_id, arraylist.get(i).questionId);
                arraylist.get(i).logic = logic;
            }
        }
        return arraylist;
    }

    /**
     * Parameter order is individualId, sectionId, hhId, while the where clause puts hh_id before
     * hh_individual_id. The argument array below is reordered to follow the placeholders, not the
     * parameters.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String siteId, String villageId, String formId,
            String langId, String individualId, String sectionId, String hhId) {

        // When dbHelper is null, myDataBase keeps whatever it already held. If that is null, the
        // query throws into the catch below and an empty list is returned.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> dataList = new ArrayList<FormQuestionDbModel>();
        try {
            // The i-th "?" is bound to the i-th element of the selection array. Adding, removing
            // or moving a condition means moving its argument to the same position.
            String selectQuery = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";

            // Ordering by field_order keeps dataList in the form's display order, so list index
            // and question order agree.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, selectQuery,
                    new String[]{userId, projectId, siteId, villageId, formId, langId, sectionId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // An empty result skips this loop and yields an empty list, not null.
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                        formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        // Gson returns null for a NULL help_text column, so helptext may be null.
                        // Malformed JSON throws, which ends the loop at this row.
                        formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));

                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        dataList.add(formQuestionDbModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    cursor.close();
                }

            }

        } catch (Exception e) {
            // Any failure while mapping, such as a column missing from the table, lands here. Rows
            // mapped before the failure stay in dataList and are still returned, so callers may
            // receive a shortened list without an exception.
            e.printStackTrace();

        } finally {
            // The database closes here, before the per-question lookups below. Those lookups build
            // their own table objects from context and do not use myDataBase.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Each question costs five separate lookups, so the work grows linearly with the number of
        // rows.
        if (dbHelper != null) {
            for (int i = 0; i < dataList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                // Results are appended to the model's existing list rather than replacing it, so
                // the list must already be non-null on a fresh FormQuestionDbModel.
                dataList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));


                LogicModel logic_data = new LogicModel();
                // The method parameter formId is used here, while the two lookups above use the
                // row's formId. They are equal because the where clause filters on form_id.
                logic_data.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                logic_data.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dataList.get(i).questionId);
                logic_data.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                dataList.get(i).logic = logic_data;
            }
        }
        return dataList;
    }

    /**
     * This version takes ten strings; the other takes nine. The only difference is generateId,
     * which comes before hhId. Because every argument is a String, passing them in the wrong order
     * still compiles and simply matches no rows.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String siteId, String villageId, String formId,
            String langId, String individualId, String sectionId, String generateId, String hhId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> dataList = new ArrayList<FormQuestionDbModel>();
        try {
            // This clause is the same as the other overload's with generate_id=? added after
            // form_id, so each attempt keyed by generateId is read on its own.
            String selectQuery = "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ";

            // The argument order must match the placeholder order in selectQuery: generateId sits
            // sixth, and hhId comes before individualId.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, selectQuery,
                    new String[]{userId, projectId, siteId, villageId, formId, generateId, langId, sectionId, hhId, individualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                        formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        // A NULL help_text becomes a null helptext. Unparseable JSON stops mapping
                        // at this row and keeps only the rows read so far.
                        formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));

                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        dataList.add(formQuestionDbModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    cursor.close();
                }

            }

        } catch (Exception e) {
            // On failure, the rows already mapped are returned without an exception, just as in
            // the nine-argument version.
            e.printStackTrace();

        } finally {
            // The database closes before enrichment, as in the other overload. The lookups below
            // depend only on context.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Enrichment runs only when a helper is present. Without one, the models are returned with
        // logic unset.
        if (dbHelper != null) {
            for (int i = 0; i < dataList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                dataList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataList.get(i).formId, dataList.get(i).questionId));


                LogicModel logic_data = new LogicModel();
                // formId here matches each row's formId, because the query filtered on form_id.
                logic_data.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                logic_data.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dataList.get(i).questionId);
                logic_data.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dataList.get(i).questionId);
                dataList.get(i).logic = logic_data;
            }
        }
        return dataList;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String user_id,String  project, String site_id, String village_id,
                                                                 String form_id,String lang_id,String hh_individual_id ,String generate_id ,String hh_id) {
        // Without dbHelper, myDataBase must already be open. If it is null, the query throws, the
        // outer catch swallows it, and an empty list is returned.
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        list = new ArrayList<>();
        List<FormQuestionDbModel> fQAList = new ArrayList<>();
        try {
            // The nine selection arguments must stay in the same order as the placeholders: user,
            // project, site, village, form, generate, lang, hh_id, individual. Ordering by
            // field_order makes the list follow the form's question order.
            cursor = myDataBase.query("hh_followup_form_questions",
                    null, "user_id=? AND project_id=? AND " +
                            "hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND "
                            + "lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id,project,site_id,village_id,form_id,generate_id,lang_id,hh_id,hh_individual_id},null,null, "field_order",null );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                        formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                        formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionModel.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));

                        formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                        // A null question_type throws here. The outer catch then ends the whole
                        // read, and only the rows already added are returned.
                        if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            // Multi-field answers are collected from MultifieldHHFollowupTable below
                            try {
                                MultiFieldIdWithList model = new MultiFieldIdWithList();
                                model.multiFieldId = formQuestionModel.questionId;
                                list.add(model);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            // MultipleFields rows skip the answer column, so their answer stays
                            // null unless the merge step below fills it.
                            formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        }

                        formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionModel.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionModel.visited=cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionModel.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionModel.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionModel.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionModel.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionModel.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionModel.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionModel.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionModel.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionModel.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                        formQuestionModel.advance_checkbox_setting =cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                        formQuestionModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                        formQuestionModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                        formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                        formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                        formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        fQAList.add(formQuestionModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    if(dbHelper != null)
                        myDataBase.close();
                }
            }
            // Title replacement and autofill are looked up by the row's formId, while the logic
            // tables use the form_id argument. Both are the same value, because the query filters
            // on form_id.
            if(dbHelper != null) {
                for (int i = 0; i < fQAList.size(); i++) {
                    QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                    fQAList.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, fQAList.get(i).formId, fQAList.get(i).questionId));

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    fQAList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, fQAList.get(i).formId, fQAList.get(i).questionId));

                    // A fresh LogicModel is built per question, so no skip or validation data is
                    // shared between questions.
                    LogicModel model = new LogicModel();

                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);


                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    model.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, fQAList.get(i).questionId);

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);



                    fQAList.get(i).logic=model;

                }
            }

        // This merge runs only when dbHelper is set, after the lookups above. Without dbHelper,
        // MultipleFields questions keep a null answer.
        if(dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                            // Each multi-field question has its own try, so one failing lookup
                            // leaves only that answer unset and the rest are still merged.
                            try {
                                MultifieldHHFollowupTable followupTable=new MultifieldHHFollowupTable(context);
                                List<FormQuestionDbModel> followupTableAllQuestionList = followupTable.getAllQuestionAnswerList(user_id,
                                        list.get(i).multiFieldId, project, site_id, village_id, form_id, lang_id, hh_individual_id, hh_id);
                                for (int k = 0; k < fQAList.size(); k++) {
                                    // The id match ignores case. The break means only the first
                                    // matching question receives the merged answer.
                                    if (fQAList.get(k).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        List<String> data = new ArrayList<>();
                                        for (int l = 0; l < followupTableAllQuestionList.size(); l++) {
                                            data.add(followupTableAllQuestionList.get(l).getAnswer());
                                        }
                                        Gson gson = new Gson();
                                        // The answer becomes gson.t of the sub-answers, taken in
                                        // the order MultifieldHHFollowupTable returns them. For
                                        // example, sub-answers "12" and "yes" give gson.toJson(["12",
                                        // "yes"]). If there are no sub-rows, the list passed in is
                                        // empty.
                                        fQAList.get(k).answer = gson.toJson(data);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                }
            }
        }
        } catch (Exception e) {
            // Any exception while reading rows or merging ends the method here. The rows collected
            // so far are still returned rather than an error.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        return fQAList;
    }

    /**
     * Same row mapping as getAllQuestionAnswerListTwo, limited to the question ids in
     * question_ids. Unlike that method, answers are read straight from the answer column for every
     * type, with no multi-field merge, and dynamic_query is also read.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String user_id, String  project, String site_id, String village_id, String form_id, String lang_id, String hh_individual_id,String question_ids,String generated_id,String hh_id) {
        if(dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor;
        List<FormQuestionDbModel> fQAList = new ArrayList<>();
        try {
            // question_ids is an already formatted IN list; its entries and the single values are bound as arguments
            List<String> questionIdList = parseInList(question_ids);
            // The argument order must match the WHERE clause: user, project, site, generate_id,
            // village, form, lang, hh_id, individual, then the question ids. generated_id is
            // fourth because generate_id follows hh_site_id in the SQL.
            List<String> args = new ArrayList<>();
            // String.valueOf turns a null argument into the text "null". That text is then bound
            // and compared instead of SQL NULL, so such a filter matches only rows holding that
            // literal text.
            args.add(String.valueOf(user_id));
            args.add(String.valueOf(project));
            args.add(String.valueOf(site_id));
            args.add(String.valueOf(generated_id));
            args.add(String.valueOf(village_id));
            args.add(String.valueOf(form_id));
            args.add(String.valueOf(lang_id));
            args.add(String.valueOf(hh_id));
            args.add(String.valueOf(hh_individual_id));
            StringBuilder placeholders = new StringBuilder();
            // One "?" per parsed id, appended after the nine fixed arguments to line up with the
            // trailing IN list. For example, "'q1','q2'" gives "?,?" with q1 and q2 as the last
            // two arguments.
            for (int p = 0; p < questionIdList.size(); p++) {
                if (p > 0)
                    placeholders.append(",");
                placeholders.append("?");
                args.add(questionIdList.get(p));
            }
            // There is no ORDER BY here, so the row order is whatever SQLite returns, not
            // field_order. If question_ids parses to nothing, the clause is "IN ()", which SQLite
            // accepts and which matches no rows.
            cursor = myDataBase.rawQuery("SELECT * FROM hh_followup_form_questions WHERE "+
                            "user_id = ? AND project_id = ?" +
                            " AND hh_site_id = ? AND generate_id = ?" +
                            " AND hh_village_id = ? AND form_id = ?" +
                            " AND lang_id = ? AND hh_id = ?" +
                            " AND hh_individual_id = ? AND question_id IN (" + placeholders + ")"
                    , args.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                        formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                        formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                        formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionModel.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));

                        formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

                        formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionModel.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionModel.visited=cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionModel.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionModel.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionModel.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionModel.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionModel.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionModel.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionModel.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionModel.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionModel.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));


                        formQuestionModel.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                        formQuestionModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionModel.dynamic_query=cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        formQuestionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                        formQuestionModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));


                        formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                        formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        fQAList.add(formQuestionModel);
                        cursor.moveToNext();
                    }
                    cursor.close();
                } else {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally block closes the database whether or not the query threw, before the
            // per-question lookups below.
            if(dbHelper != null)
                myDataBase.close();
        }
        // These lookups sit outside the try, so any exception they throw reaches the caller
        // instead of being swallowed.
        if(dbHelper != null) {
            for (int i = 0; i < fQAList.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // Unlike getAllQuestionAnswerListTwo, replacement and autofill use the form_id
                // argument here. That equals each row's formId, because the query filters on it.
                fQAList.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, form_id, fQAList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                fQAList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, fQAList.get(i).questionId));

                LogicModel model = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                model.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, fQAList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, fQAList.get(i).questionId);


                fQAList.get(i).logic=model;


            }
        }
        return fQAList;
    }

    /**
     * Splits an IN-style list into plain values. Null input gives an empty list, and empty or
     * blank entries are dropped. The split is on every comma, quoted or not. For example, "'x,y'"
     * yields "'x" and "y'", and neither has its quotes removed.
     */
    private static List<String> parseInList(String values) {
        List<String> result = new ArrayList<>();
        if (values == null)
            return result;
        for (String part : values.split(",")) {
            String v = part.trim();
            if (v.isEmpty())
                continue;
            // Only a matching pair of single or double quotes is removed. The length check keeps a
            // lone quote character as a value. Mixed quotes such as 'a" stay as written.
            if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\"")))) {
                String q = v.substring(0, 1);
                // Inside the stripped value, a doubled quote of the same kind collapses to one.
                // For example, 'it''s' becomes it's and "a""b" becomes a"b.
                v = v.substring(1, v.length() - 1).replace(q + q, q);
            }
            result.add(v);
        }
        return result;
    }

    /**
     * Returns the questions of one section for one household member, in field_order, with logic,
     * replacement, autofill and multi-field data attached. The result is never null: no matching
     * rows, or a failing query, gives an empty list.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String project_id,
                                                                String siteId, String villaseId,
                                                                String formId, final String langId, String individual_id, String section,
                                                                String hh_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> resultList = new ArrayList<>();
        try {


            // The selection arguments must stay in the same order as the placeholders. For
            // example, section fills section_id and individual_id fills hh_individual_id.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, project_id, siteId, villaseId, formId, langId, section, hh_id, individual_id},
                    null,
                    null,
                    "field_order",
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionModel = new QuestionDetailsModel();
                    questionModel.basic = new BasicModel();
                    questionModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text. A stored "07"
                    // therefore comes out as "7".
                    questionModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so helptext is null for such rows.
                    questionModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Adding MultipleFields Question Id In model

                    String quesType = cursor.getString(cursor.getColumnIndex("question_type"));
                    // A null question_type throws here. The outer catch then ends the read, and
                    // only the questions gathered so far are returned.
                    if (quesType.equalsIgnoreCase("MultipleFields")) {
                        // This is guarded on its own, so a failure to record the id does not drop
                        // the question itself.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    questionModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    questionModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionsStr = cursor.getString(cursor.getColumnIndex("options"));
                    // option is always a list, even when options is null or not a JSON array. In
                    // those cases it stays empty.
                    questionModel.option = new ArrayList<OptionsModel>();

                    try {
                        // A null or malformed value, or one that is not an array, throws and
                        // leaves the list empty. An element that is not an object stops the loop
                        // but keeps the earlier ones. For example, if the third of three elements
                        // is not an object, two options remain.
                        JsonArray jsonArray = new JsonParser().parse(optionsStr).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel model = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionModel.option.add(model);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultList.add(questionModel);

                    cursor.moveToNext();
                }

                // The cursor and database are closed before the per-question lookups below, which
                // go through their own table classes.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();


                // Related data is attached only when dbHelper is set. Without it, only the plain
                // question rows are returned.
                if (dbHelper != null) {
                    for (int i = 0; i < resultList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // The row's form_id is used here, while formId is used for the logic
                        // lookups. The two are equal because the query filters on form_id.
                        resultList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        resultList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        // A fresh LogicModel is built for every question, so each gets its own
                        // skip and validation data.
                        LogicModel model = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        model.validation_conditions = conditionTable.getValidationCondition(userId, formId, resultList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        resultList.get(i).logic = model;

                    }
                }

                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                // Sub-questions are looked up by the parent question id, form,
                                // language, household and member. Section is not used to narrow
                                // them.
                                List<QuestionDetailsModel> multiFieldsQuestionList = new MultifieldHHFollowupTable(context).getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, individual_id, hh_id);
                                for (int j = 0; j < resultList.size(); j++) {
                                    // The match ignores case and stops at the first hit. If two
                                    // rows shared an id, only the first would get the
                                    // sub-questions.
                                    if (resultList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        resultList.get(j).multifield_option = new ArrayList<>();
                                        resultList.get(j).multifield_option.addAll(multiFieldsQuestionList);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (cursor != null) {
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Same as the overload above, but rows are further narrowed by generate_id. The argument array
     * must follow the placeholder order, with generate_id sixth.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String project_id,
                                                                String siteId, String villaseId,
                                                                String formId, final String langId, String individual_id, String section,
                                                                String generate_id, String hh_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> resultList = new ArrayList<>();
        try {


            // The selection arguments must stay in the same order as the placeholders, with
            // generate_id between formId and langId.
            Cursor cursor = myDataBase.query(
                    "hh_followup_form_questions",
                    null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, project_id, siteId, villaseId, formId,generate_id, langId, section, hh_id, individual_id},
                    null,
                    null,
                    "field_order",
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionModel = new QuestionDetailsModel();
                    questionModel.basic = new BasicModel();
                    questionModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text. A stored "07"
                    // therefore comes out as "7".
                    questionModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Adding MultipleFields Question Id In model

                    String quesType = cursor.getString(cursor.getColumnIndex("question_type"));
                    // A null question_type throws here. The outer catch then ends the read, and
                    // only the questions gathered so far are returned.
                    if (quesType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    questionModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    questionModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

                    questionModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionsStr = cursor.getString(cursor.getColumnIndex("options"));
                    // option is always a list, even when options is null or not a JSON array. In
                    // those cases it stays empty.
                    questionModel.option = new ArrayList<OptionsModel>();

                    try {
                        // A null or malformed value, or one that is not an array, throws and
                        // leaves the list empty.
                        JsonArray jsonArray = new JsonParser().parse(optionsStr).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel model = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionModel.option.add(model);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultList.add(questionModel);

                    cursor.moveToNext();
                }

                // The cursor and database are closed before the per-question lookups below.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();


                if (dbHelper != null) {
                    for (int i = 0; i < resultList.size(); i++) {
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        resultList.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        resultList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, resultList.get(i).basic.form_id, resultList.get(i).basic.question_id));

                        LogicModel model = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        model.validation_conditions = conditionTable.getValidationCondition(userId, formId, resultList.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, resultList.get(i).basic.question_id);
                        resultList.get(i).logic = model;

                    }
                }

                if (dbHelper != null) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                // generate_id is not passed to the sub-question lookup, so
                                // sub-questions are not narrowed by it.
                                List<QuestionDetailsModel> multiFieldsQuestionList = new MultifieldHHFollowupTable(context).getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, individual_id, hh_id);
                                for (int j = 0; j < resultList.size(); j++) {
                                    // The match ignores case and stops at the first hit.
                                    if (resultList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        resultList.get(j).multifield_option = new ArrayList<>();
                                        resultList.get(j).multifield_option.addAll(multiFieldsQuestionList);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (cursor != null) {
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Returns the answer of the first row for this user and question, or "" when there is none. A
     * stored null answer comes back as null. Unlike the other lookups, this one needs dbHelper to
     * be set and always closes the database.
     */
    public String getAnswerById(String user_id, String question_id) {
        myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = myDataBase.query(
                "hh_followup_form_questions",
                null,
                "user_id =? AND question_id =? ",
                new String[]{user_id, question_id},
                null, null, null, null);

        // When several rows match, the first one in cursor order is used. No ORDER BY is given.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return answer;
    }

    /**
     * Looks up the answer by user, question, household member and form. It returns "" when
     * nothing matches.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor cursor = myDataBase.query(
                "hh_followup_form_questions",
                null,
                "user_id =? AND question_id =? AND hh_individual_id =? AND form_id =? ",
                new String[]{user_id, question_id, stakeholderId, form_id},
                null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // When several rows match, the last one in cursor order is taken. No ORDER BY is
            // given, so "last" follows SQLite's row order.
            cursor.moveToLast();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Looks up the answer for one household member and one generate_id. It returns "" when nothing
     * matches and null when the stored answer is null.
     */
    public String getAnswerById(String user_id, String question_id, String form_id, String hhId, String individual_id, String generate_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        // The argument array must follow the placeholder order, with hhId before individual_id and
        // form_id last.
        Cursor cursor = myDataBase.query(
                "hh_followup_form_questions",
                null,
                "user_id =? AND question_id =? AND hh_id =? AND hh_individual_id =? AND generate_id =? AND form_id =? ",
                new String[]{user_id, question_id,hhId, individual_id,generate_id, form_id},
                null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // When several rows match, the first one in cursor order is used.
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    // Get Answers from hh_followup_form_questions table on behalf of question id and user id and individual id and hh id
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String individualId, String hhId)
    {
        String answer = "";
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The argument array follows the placeholder order (hh_id before hh_hh_individual_id), not
        // the parameter order, so both must change together.
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND question_id =? AND hh_id =? AND hh_individual_id =? AND form_id =? ", new String[]{userId, questionId, hhId, individualId, formId}, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        // The handle is closed only when this method opened it from dbHelper, and the cursor is
        // closed first.
        if (dbHelper != null) {
            myDataBase.close();
        }

        return answer;
    }

    // Get Answers from hh_followup_form_questions table on behalf of question id and user id , generateId and individual id and hh id
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String individualId, String generateId, String hhId)
    {
        String answer = "";
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND question_id =? AND hh_id =? AND hh_individual_id =? AND generate_id =? AND form_id =? ", new String[]{userId, questionId, hhId, individualId, generateId, formId}, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    // Get Answers from hh_followup_form_questions table on behalf of question id and user id , individual id and hh id
    public String getAnswerByIdStakeId(String userId, String questionId, String individualId, String hhId) {
        String answer = "";
        // Unlike the overloads that check dbHelper first, this one calls it directly and always
        // opens and closes its own handle.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND hh_id =? AND hh_individual_id =? AND question_id =? ", new String[]{userId, hhId, individualId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return answer;
    }


    // Get Answers from hh_followup_form_questions table on behalf of question id and user id ,generateId ,individual id and hh id
    public String getAnswerByIdStakeId(String userId, String questionId, String individualId, String generateId, String hhId) {
        String answer = "";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND hh_id =? AND hh_individual_id =? AND generate_id =? AND question_id =? ",
                new String[]{userId, hhId, individualId, generateId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return answer;
    }

    // Get Answers of a not skipped question from hh_followup_form_questions table on behalf of question id and user id , form id , generateId, individual_id , hh_id
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String individualId, String formId, String generateId, String hhId) {
        // Starts as null, not "", so callers can tell no matching unskipped row (null) from a
        // query failure (the catch returns "").
        String answer = null;
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND generate_id =? AND hh_id =? AND hh_individual_id =? ",
                    new String[]{userId, questionId, formId, "0", generateId, hhId, individualId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
            return answer;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed in the finally block so the handle is released on the early return and on the
            // exception path alike.
            if (dbHelper != null)
            {
                myDataBase.close();
            }
        }

    }


    // Get step number on behalf of user id  , form , lang id ,generateId , individual_id , hh_id
    public int getLastQuesNo(String userId, String formId, String langId, String individualId, String generateId, String hhId)
    {
        int quesPointer = 0;
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The outer catch covers a failed query. The inner catch covers a failed read, which still
        // falls through and returns the pointer value held so far.
        try
        {
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND lang_id=? AND generate_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, formId, langId, generateId, hhId, individualId}, null, null, "question_pointer DESC", null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    quesPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                // The handle is closed in the inner finally, so it is released even when reading
                // the pointer fails.
                if (dbHelper != null)
                {
                    myDataBase.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return quesPointer;
    }


    // Get Question from hh_followup_form_questions on behalf of user id, form id, lang id, hh id, individual id, type and question id
    public FormQuestionDbModel getNextQuestionById(String userId, String currentQuesId, String formId, String langId, String type, String individualId, String hhId)
    {
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor;
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, langId, hhId, individualId, type, currentQuesId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            // Each getColumnIndex name must match the table schema exactly; a missing column gives
            // -1 and the get call then throws.
            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
            formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
            formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            // Gson returns null for a null help_text string, so helptext may be null. Text that is
            // not valid JSON throws out of this method.
            formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null)
        {
            myDataBase.close();
        }
        return formQuestionModel;
    }



    // Get Question from hh_followup_form_questions on behalf of user id, form id, generateId, lang id, hh id, individual id, type and question id
    public FormQuestionDbModel getNextQuestionById(String userId, String currentQuesId, String formId, String langId, String type, String individualId, String generateId, String hhId)
    {
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor;
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, generateId, langId, hhId, individualId, type, currentQuesId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
            formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
            formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            // This overload reads fewer columns than the one without generateId: no_of_values,
            // score_preference, relational_field, title_replacement, option_replacement,
            // level_preference, unknown and is_current_datetime are left at the model defaults.
            formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null)
        {
            myDataBase.close();
        }
        return formQuestionModel;
    }

    // Get question_skip_from on behalf of user id, question id, generateId, hh id and individual id
    public String getQuestionSkipFrom(String userId, String questionId, String individualId, String generateId, String hhId)
    {
        String questionSkipFrom = "";
        if (dbHelper != null)
        {
            // This method only reads, even though it opens the writable handle.
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // Not filtered by form_id or lang_id, so the first matching row across forms and
            // languages is used.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND question_id=? AND generate_id=? AND hh_id=? AND hh_individual_id =? ",
                    new String[]{userId, questionId, generateId, hhId, individualId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    questionSkipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }
            if (dbHelper != null)
            {
                myDataBase.close();
            }
        }
        return questionSkipFrom;
    }

    /**
     * Returns the question_type of the first matching row by field_order, or an empty string when
     * no row matches the ten keys.
     */
    public String getQuestionType(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String questionId, String generateId, String hhId) {
        // With no dbHelper, myDataBase is used as it stands, so this assumes the caller has
        // already opened it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, generateId, langId, questionId, hhId, hhIndividualId}, null, null, "field_order", null);
        String queType = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            queType = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        // Close only a handle this method opened itself; a handle that was set from outside stays
        // open.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return queType;
    }

    /**
     * Clears answer and start_date and sets question_pointer back to 0 for every question of one
     * form instance. The form instance is the household, individual, form, language, generate_id
     * and user. Project, site and village are not part of the filter, so rows matching these six
     * keys are cleared whatever their project, site or village.
     */
    public void getResetAnswer(String userId, String formId, String individualId, String langId, String generateId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("answer", "");
        values.put("question_pointer", 0);
        values.put("start_date", "");
        myDataBase.update("hh_followup_form_questions", values, "hh_id=? AND hh_individual_id=? AND form_id=? AND lang_id=? AND generate_id=? AND user_id= ?", new String[]{hhId, individualId, formId, langId, generateId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Loads one question without filtering on generate_id. If the same question exists under
     * several generate_id values, the first row by field_order among them is returned. When
     * nothing matches, the model comes back with its defaults and a null questionId.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String questionId, String hhId) {

        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel question = new FormQuestionDbModel();


        try {
            // Any failure from here on, such as a missing column or malformed help_text JSON, is
            // only printed. The model is still returned, with the fields mapped before the failure
            // filled in.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, questionId, hhId, hhIndividualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    question.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                    /*Option Data*/
                    String optionId = cursor.getString(cursor.getColumnIndex("options"));
                    question.options = getOptions(optionId);
                    /*Option Data*/

                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    /*HelpText*/
                    Gson gson = new Gson();
                    // A null help_text column gives a null helptext. Text that is not valid JSON
                    // for HelpText throws and lands in the catch below, so the fields after this
                    // line stay unset.
                    HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.helptext = helpText;
                    /*end*/

                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));


                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs on success and on failure alike, and again closes only a handle this method
            // opened.
            if (dbHelper != null) {
                myDataBase.close();
            }


        }

        // Logic is attached only when dbHelper is set, and only after the question table handle is
        // closed. It is looked up by user, form and question alone, so every household and
        // individual sharing a form gets the same skip patterns and validation conditions.
        if (dbHelper != null) {

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, question.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);

            question.logic = logicModel;
        }
        return question;
    }

    /**
     * Same lookup as the overload above, but also filtered on generate_id so that one specific
     * follow-up instance is read. It maps fewer columns: no_of_values, the multiple answer
     * settings, advance_checkbox_setting, autofill, replacement, score, relational_field, title
     * and option replacement, level_preference, unknown and is_current_datetime are not read.
     * Those keep the model defaults.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String questionId, String generateId, String hhId) {

        list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel question = new FormQuestionDbModel();


        try {
            // Rows are ordered by field_order and only the first is read, so duplicates under the
            // same ten keys are ignored.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, generateId, langId, questionId, hhId, hhIndividualId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    question.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                    /*Option Data*/
                    String optionId = cursor.getString(cursor.getColumnIndex("options"));
                    question.options = getOptions(optionId);
                    /*Option Data*/

                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));

                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    /*HelpText*/
                    Gson gson = new Gson();
                    // Same help_text rule as above: null gives null, and invalid JSON ends the
                    // mapping and falls through to the catch.
                    HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.helptext = helpText;
                    /*end*/

                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));


                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (dbHelper != null) {
                myDataBase.close();
            }


        }

        // As above, skip patterns and validation conditions depend only on user, form and
        // question, not on generate_id or household. When no row matched, they are looked up with
        // a null questionId.
        if (dbHelper != null) {

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, question.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, question.questionId);

            question.logic = logicModel;
        }
        return question;
    }

    /**
     * Returns the skip-flagged row for one question of one household member. The row is identified
     * by user, project, site, village, form, language, household and member, and the question's
     * logic is attached. Never returns null: a missing row or a read failure still yields a model.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String hhSiteId, String hhVillageId, String formId, String language_id,
                                                                       String memberId, String questionId, String hhId){
        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();
        // With no helper, the query runs on whatever myDataBase already holds. If that is null,
        // the query throws and the catch below leaves the model empty.
        if (dbHelper!=null)
            myDataBase = dbHelper.getWritableDatabase();
        try{
            // Placeholders bind by position, so hhId fills hh_id before memberId fills
            // hh_individual_id, even though the parameter list names memberId first. Rows come
            // back in ascending field_order, so if two rows with field_order 3 and 7 both match,
            // the one with 3 is used.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? " +
                            "AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? AND question_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, language_id, "1", hhId, memberId, questionId}, null, null, "field_order", null);
            // When no row matches, every field keeps the value a new model has and nothing is read
            // from the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                // only the first matching row is read
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                model.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                model.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                model.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                model.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                model.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                model.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                // The raw options text is converted by getOptions before it is stored. Any failure
                // there is caught below like any other read error.
                model.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                model.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                model.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                // The column is matched against the string "1" in the query but read back here as
                // an int.
                model.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                model.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                model.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                model.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                model.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                model.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                model.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                model.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                // A null help_text yields a null HelpText, because Gson returns null for null
                // input.
                model.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                model.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                model.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                model.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                model.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure while reading, such as a help_text value that is not valid JSON, is only
            // printed. The model still comes back holding the fields set before the failure, and
            // the logic below is still attached.
            e.printStackTrace();
        }
        finally{
            // The database is closed only when it was opened here through dbHelper. A database
            // already held in myDataBase without a helper is left open.
            if (dbHelper!=null)
                myDataBase.close();
        }

        LogicModel logicModel = new LogicModel();
        // These lookups run even when no row matched; they then receive whatever question id a new
        // model holds. They also run only after the database above has been closed.
        logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));
        logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, model.getQuestionId()));
        logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));

        model.setLogic(logicModel);
        return model;
    }
    /**
     * Works like the overload above but narrows the match to one generate_id. It never returns
     * null, and a missing row still gets the logic lookups.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String hhSiteId, String hhVillageId,
                                                                       String formId, String language_id,
                                                                       String memberId, String questionId,
                                                                       String generateId, String hhId){
        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();
        if (dbHelper!=null)
            myDataBase = dbHelper.getWritableDatabase();
        try{
            // Unlike the overload above, this also filters by generate_id. Selection arguments
            // bind to placeholders by position, so generateId must stay seventh and the skip flag
            // "1" eighth.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? " +
                            "AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? " +
                            "AND question_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, language_id, generateId, "1", hhId, memberId, questionId}, null, null, "field_order", null);
            // This overload reads fewer columns than the others. no_of_values,
            // multiple_response_type, multiple_number_answer, advance_checkbox_setting,
            // autofill_setting, replacement_setting, score_preference, relational_field,
            // title_replacement, option_replacement, level_preference, unknown and
            // is_current_datetime are never read here, so those fields stay as a new model has
            // them.
            if (cursor != null && cursor.moveToFirst()) {
                // only the first matching row is read
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                model.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                model.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                model.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                model.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                model.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                model.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                model.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                model.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                model.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                model.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                model.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                model.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                model.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                model.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                model.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                model.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                model.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // As above, failures are only printed and a partly filled model is returned.
            e.printStackTrace();
        }
        finally{
            if (dbHelper!=null)
                myDataBase.close();
        }

        LogicModel logicModel = new LogicModel();
        // These lookups also run when no row matched, using the question id of an unfilled model.
        logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));
        logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, model.getQuestionId()));
        logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));

        model.setLogic(logicModel);
        return model;
    }
    /**
     * Returns one question of one group for one household member, with its logic attached only
     * when a helper is set. Never returns null. An empty or failed read gives a model without row
     * data.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String language_id,
                                                        String memberId, String groupId, String questionId, String hhId){
        list = new ArrayList<>();
        Cursor cursor = null;
        FormQuestionDbModel model = new FormQuestionDbModel();
        if (dbHelper!=null)
            myDataBase = dbHelper.getWritableDatabase();
        try{
            // This matches on group_id and, unlike the two readers above, does not filter on
            // skip_question. The question is therefore returned whether or not it is flagged for
            // skipping.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=?" +
                            " AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, language_id, groupId, questionId, hhId, memberId}, null, null, "field_order", null);
            // multifield_option is not read by this method, so it stays unset on the returned
            // model.
            if (cursor != null && cursor.moveToFirst()) {
                // only the first matching row is read
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                model.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                model.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                model.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                model.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                model.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                model.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                model.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                model.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                model.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                model.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                model.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                model.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                model.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                model.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                model.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.setEquation(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                model.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));
                model.setRelational(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.setCurrent_date_time(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                model.setHelptext(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                model.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                model.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                model.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                model.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (dbHelper!=null)
                myDataBase.close();
        }

        // Logic is attached only when a helper is set. Without one, the returned model keeps
        // whatever logic a new model has.
        if (dbHelper!=null){
            LogicModel logicModel = new LogicModel();
            logicModel.setForm_skip_pattern(new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));
            logicModel.setValidation_conditions(new ValidationConditionTable(context).getValidationCondition(userId, formId, model.getQuestionId()));
            logicModel.setField_skip_pattern(new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.getQuestionId()));

            model.setLogic(logicModel);
        }
        return model;
    }

    /**
     * Get the details of a single question of a form
     *
     * @param userId        user Id
     * @param projectId     project id of the user
     * @param hhSiteId    site id of the user
     * @param villageId  village id of the user
     * @param formId        form id
     * @param langId        language id
     * @param individualId individual id
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String hhSiteId, String villageId,
                                                        String formId, String langId, String individualId, String groupId, String questionId, String generateId, String actualHHId) {
        // Replaces the list that insertSingleToTable appends multifield sub-questions to, so
        // anything still queued from an earlier insert is dropped here.
        list = new ArrayList<>();
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        // With a helper, a fresh writable database is opened and closed in finally. Without one,
        // the existing myDataBase is used and left open for its owner.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            // Selection arguments bind by position, so reordering either list binds the wrong
            // values.
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND group_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, projectId, hhSiteId, villageId, formId, langId, generateId, groupId, questionId, actualHHId, individualId}, null, null, "field_order", null);
            // Only the first row in field_order is read. If nothing matches, an empty model with
            // null fields is returned.
            if (cursor != null && cursor.moveToFirst()) {
                questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                questionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));

                questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                Gson gson = new Gson();
                // help_text holds the JSON written by insertSingleToTable and is parsed back into
                // a HelpText.
                questionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // The logic tables are built from context, not myDataBase, so they can run after the close
        // above. If no row matched, questionId is null here and is passed through as it is.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            ValidationConditionTable conditionTable = new ValidationConditionTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionModel.questionId);
            logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, questionModel.questionId);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionModel.questionId);
            questionModel.logic = logicModel;
        }
        return questionModel;
    }

    /**
     * Insert a single record to Form Questions Table
     */
    public void insertSingleToTable(QuestionDetailsModel model, String userId, String roleId,
                                    String projectId, String siteId, String villageId, String individualId, String langId, String tableName, int isPreview, String actualHHId) {
        // Stores one question and replaces its related settings.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        list = new ArrayList<>();
        // All the helper tables below share myDataBase, so their deletes and inserts commit or
        // roll back together with the question row.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable settingTable = new SkipSettingTable(myDataBase);

        ContentValues values = new ContentValues();

        values.put("user_id", userId);
        values.put("question_id", model.basic.question_id);
        values.put("role_id", roleId);
        values.put("project_id", projectId);
        values.put("hh_site_id", siteId);
        values.put("hh_village_id", villageId);
        values.put("hh_individual_id", individualId);
        values.put("hh_id", actualHHId);
        // is_preview is stored so preview rows can be told apart from real follow-up rows.
        values.put("is_preview", isPreview);


        values.put("form_id", model.basic.form_id);
        values.put("question_key", model.basic.question_key);
        values.put("question_title", model.basic.question_title);
        values.put("question_image", model.basic.question_image);
        values.put("question_type", model.basic.question_type);
        values.put("question_required", model.basic.required);

        values.put("section_id", model.basic.section_id);
        values.put("group_id", model.basic.group_id);

        values.put("validation_condition", model.basic.validation_conditions);

        values.put("default_value", model.basic.default_value);
        values.put("question_widget", model.basic.widget);
        values.put("display_condition", model.basic.display_conditions);
        values.put("future_date", model.basic.future_date);
        // help_text is stored as JSON so getSingleQuestionDetails can turn it back into a
        // HelpText.
        values.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
        values.put("place_holder", model.basic.placeholder);
        values.put("size", model.basic.size);
        values.put("max_length", model.basic.max_length);
        values.put("no_of_values", model.basic.no_of_values);
        values.put("on_value", model.basic.onValue);
        values.put("off_value", model.basic.offValue);
        values.put("data_type", model.basic.date_type);
        values.put("precision", model.basic.precision);
        values.put("scale", model.basic.scale);
        values.put("minimum", model.basic.minimum);
        values.put("maximum", model.basic.maximum);
        values.put("allow_file_extension", model.basic.allowed_file_extension);
        values.put("max_upload_size", model.basic.max_upload_size);
        values.put("default_file_path", model.basic.default_file_path);
        values.put("rows", model.basic.rows);
        values.put("tracking_form_status", model.basic.status);
        values.put("allow_values_options", model.basic.allowed_values_options);

        values.put("q_type", model.basic.q_type);
        values.put("exposure", model.basic.exposure);
        values.put("outcome", model.basic.outcome);
        values.put("multi_fields", model.basic.multifields);
        values.put("hidden", model.basic.hidden);
        values.put("display_condition", model.basic.display_conditions);
        values.put("validation_condition", model.basic.validation_conditions);
        values.put("default_value", model.basic.default_value);
        values.put("matrix_type", model.basic.matrix_type);
        values.put("matrix_row", model.basic.matrix_row);
        values.put("matrix_column", model.basic.matrix_column);
        values.put("dynamic_query", model.basic.dynamic_query);
        values.put("lang_id", langId);
        values.put("field_order", model.basic.field_order);
        values.put("answer", model.answer);
        values.put("no_of_values", model.basic.no_of_values);
        // Every newly inserted question starts as unanswered and not yet visited.
        values.put("is_answer", "0");
        values.put("type", tableName);
        values.put("visited", "0");
        values.put("multiple_response_type", model.basic.multiple_answers);
        values.put("multiple_number_answer", model.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        values.put("autofill_setting", model.basic.autofill_setting);
        values.put("replacement_setting", model.basic.replacement_setting);
        values.put("score_preference", model.basic.score_preference);
        values.put("relational_field", model.basic.relational_field);
        values.put("title_replacement", model.basic.title_replacement);
        values.put("option_replacement", model.basic.option_replacement);
        values.put("level_preference", model.basic.level_preference);
        values.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", model.basic.month_calculation_status);
        values.put("question_equation", model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", model.basic.relational);
        values.put("is_current_datetime", model.basic.current_date_time);

        values.put("options", gson.toJson(model.option, gsonType));
        // Sub-questions are only queued here, keyed by the parent question id. They are written
        // after this transaction commits, not into this row.
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel detailsModel : model.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(detailsModel);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The multifield_option column is always written empty, because the sub-questions live in
        // the multifield follow-up table instead.
        values.put("multifield_option", "");

        // Each settings table is changed only when new data arrives. The old rows for this user,
        // form, role and question are deleted first and then replaced. A null or empty list keeps
        // whatever rows were already stored.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            titleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            titleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, siteId, villageId);
        }

        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, siteId, villageId);
        }
        // The logic block is optional. When it is null, none of its skip or validation rows are
        // touched.
        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }
        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                validationConditionTable.insertToTable(model.logic.validation_conditions, userId, roleId, model.basic.question_id);
            }
        }


        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, userId, projectId, siteId, villageId);
        }

        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            eligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            eligibilityTable.insertToTable(model.basic.dynamic_eligibility, userId, projectId, siteId, villageId);
        }

        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            calculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            calculationTable.insertToTable(model.basic.month_calculation, userId, projectId, siteId, villageId);
        }

        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            settingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            settingTable.insertToTable(model.basic.skip_setting_data, userId, projectId, siteId, villageId);
        }

        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, userId, projectId, siteId, villageId);
        }


        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, userId, projectId, siteId, villageId, model.basic.form_id);
        }

        // The form skip pattern is replaced the same way, only when the new list is non-empty.
        if (model.logic != null) {
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
            }
        }

        // With CONFLICT_IGNORE, a row that breaks a table constraint is silently skipped. Any row
        // already stored, including its answer, stays as it was.
        myDataBase.insertWithOnConflict("hh_followup_form_questions", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The commit marker has to come before endTransaction. Otherwise every delete and insert
        // above is rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The database is closed only when it was opened through the helper. A database passed in
        // from outside stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Queued sub-questions are written outside the committed transaction. A failure here does
        // not undo the question row.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The connection may have been closed just above, so it is reopened from the
                    // shared instance before each batch.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultifieldHHFollowupTable table = new MultifieldHHFollowupTable(myDataBase);
                    table.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, siteId, villageId, individualId, langId, tableName, "", actualHHId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies already-built question rows, including answers, visit flags and status, in one
     * transaction. houseHoldId goes into generate_id and type into the type column. An empty list
     * commits an empty transaction.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> mainData, String userId,
                                    String roleId, String projectId, String hhSiteId,
                                    String hhVillageId, String hhIndividualId,
                                    String languageId, String type, String houseHoldId, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // A non-exclusive transaction lets readers keep working in WAL mode. Batching all rows
        // avoids one commit per insert.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < mainData.size(); i++) {
            FormQuestionDbModel model = mainData.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("question_id", model.questionId);
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", hhSiteId);
            cv.put("hh_village_id", hhVillageId);
            cv.put("hh_individual_id", hhIndividualId);
            cv.put("hh_id", hhId);
            cv.put("generate_id", houseHoldId);
            cv.put("form_id", model.formId);
            cv.put("question_key", model.questionKey);
            cv.put("question_title", model.questionTitle);
            cv.put("question_image", model.questionImage);
            cv.put("question_type", model.questionType);
            cv.put("question_required", model.required);
            cv.put("validation_condition", model.validationConditons);
            cv.put("default_value", model.defaultValue);
            cv.put("display_condition", model.displayConditions);
            // The help text is stored as JSON text. For example, a null helptext becomes JsonNull
            // and is stored as the string "null".
            cv.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            cv.put("place_holder", model.placeholder);
            cv.put("size", model.size);
            cv.put("max_length", model.max_length);
            cv.put("minimum", model.minimum);
            cv.put("maximum", model.maximum);
            cv.put("maximum", model.maximum);
            cv.put("field_order", model.field_order);
            cv.put("allow_values_options", model.allowed_values_options);
            cv.put("q_type", model.qcType);
            cv.put("hidden", model.hidden);
            cv.put("display_condition", model.displayConditions);
            cv.put("matrix_type", model.matrixType);
            cv.put("matrix_row", model.matrixRow);
            cv.put("matrix_column", model.matrixColumn);
            cv.put("lang_id", languageId);

            cv.put("answer", model.answer);
            cv.put("skip_question", model.skipQuestion);
            cv.put("is_answer", model.isAnswer);
            cv.put("qc_type", model.qcType);
            cv.put("answer_status", model.answerStatus);
            cv.put("type", type);
            cv.put("visited", model.visited);
            cv.put("question_pointer", model.questionPointer);
            cv.put("display_conditions", model.displayConditions);
            cv.put("future_date", model.future_date);
            cv.put("no_of_values", model.no_of_values);
            cv.put("multiple_response_type", model.multiple_answers);
            cv.put("multiple_number_answer", model.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.advance_checkbox_setting);
            cv.put("autofill_setting", model.autofill_setting);
            cv.put("replacement_setting", model.replacement_setting);
            cv.put("score_preference", model.score_preference);
            cv.put("relational_field", model.relational_field);
            cv.put("title_replacement", model.title_replacement);
            cv.put("option_replacement", model.option_replacement);
            cv.put("level_preference", model.level_preference);
            cv.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.month_calculation_status);
            cv.put("question_equation", model.equation);
            cv.put("skip_setting_status", model.skip_setting);
            cv.put("unknown", model.unknown);
            cv.put("relational_subject", model.relational);
            cv.put("is_current_datetime", model.current_date_time);
            // A null options list is stored as the JSON string "null", not as SQL NULL.
            cv.put("options",gson.toJson(model.options,gsonType));
            cv.put("multifield_option", model.multifield_option);
            // Where a row conflicts with a uniqueness constraint, the row already stored is kept
            // unchanged and this one is dropped.
            myDataBase.insertWithOnConflict("hh_followup_form_questions", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // This must come before endTransaction. Without it, endTransaction rolls back every insert
        // above.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Close only a connection this method opened; a database passed in stays open for its
        // owner.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Stores questions from form details with answer progress reset: is_answer and visited are
     * "0", and type holds follow_up_id. Each question's settings in the helper tables are replaced
     * in the same transaction. A rollback therefore leaves both the questions and their old
     * settings untouched.
     */
    public void insertToTable(List<QuestionDetailsModel> mainData, String userId, String roleId,
                              String projectId, String hhSiteId, String hhVillageId,
                              String hhIndividualId, String languageId, String follow_up_id, int isPreview, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        list = new ArrayList<>();
        myDataBase.beginTransactionNonExclusive();

        // All helper tables share myDataBase, so their deletes and inserts join the transaction
        // opened above.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String formId = "";
        for (int i = 0; i < mainData.size(); i++) {
            QuestionDetailsModel model = mainData.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("question_id", model.basic.question_id);
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", hhSiteId);
            cv.put("hh_village_id", hhVillageId);
            cv.put("hh_individual_id", hhIndividualId);
            cv.put("hh_id", hhId);
            cv.put("is_preview", isPreview);
            // formId keeps the form_id of the first question and ignores later ones.
            if (formId.equalsIgnoreCase(""))
                formId = model.basic.form_id;
            cv.put("form_id", model.basic.form_id);
            cv.put("question_key", model.basic.question_key);
            cv.put("question_title", model.basic.question_title);
            cv.put("question_image", model.basic.question_image);
            cv.put("question_type", model.basic.question_type);
            cv.put("question_required", model.basic.required);
            cv.put("section_id", model.basic.section_id);
            cv.put("group_id", model.basic.group_id);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("question_widget", model.basic.widget);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("future_date", model.basic.future_date);
            cv.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
            cv.put("place_holder", model.basic.placeholder);
            cv.put("size", model.basic.size);
            cv.put("max_length", model.basic.max_length);
            cv.put("no_of_values", model.basic.no_of_values);
            cv.put("on_value", model.basic.onValue);
            cv.put("off_value", model.basic.offValue);
            cv.put("data_type", model.basic.date_type);
            cv.put("precision", model.basic.precision);
            cv.put("scale", model.basic.scale);
            cv.put("minimum", model.basic.minimum);
            cv.put("maximum", model.basic.maximum);
            cv.put("allow_file_extension", model.basic.allowed_file_extension);
            cv.put("max_upload_size", model.basic.max_upload_size);
            cv.put("default_file_path", model.basic.default_file_path);
            cv.put("rows", model.basic.rows);
            cv.put("tracking_form_status", model.basic.status);
            cv.put("allow_values_options", model.basic.allowed_values_options);
            cv.put("q_type", model.basic.q_type);
            cv.put("exposure", model.basic.exposure);
            cv.put("outcome", model.basic.outcome);
            cv.put("multi_fields", model.basic.multifields);
            cv.put("hidden", model.basic.hidden);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("matrix_type", model.basic.matrix_type);
            cv.put("matrix_row", model.basic.matrix_row);
            cv.put("matrix_column", model.basic.matrix_column);
            cv.put("dynamic_query", model.basic.dynamic_query);
            cv.put("lang_id", languageId);
            cv.put("field_order", model.basic.field_order);
            cv.put("answer", model.answer);
            cv.put("no_of_values", model.basic.no_of_values);

            cv.put("is_answer", "0");
            cv.put("type", follow_up_id);
            cv.put("visited", "0");
            cv.put("multiple_response_type", model.basic.multiple_answers);
            cv.put("multiple_number_answer", model.basic.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            cv.put("autofill_setting", model.basic.autofill_setting);
            cv.put("replacement_setting", model.basic.replacement_setting);
            cv.put("score_preference", model.basic.score_preference);
            cv.put("relational_field", model.basic.relational_field);
            cv.put("title_replacement", model.basic.title_replacement);
            cv.put("option_replacement", model.basic.option_replacement);
            cv.put("level_preference", model.basic.level_preference);
            cv.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.basic.month_calculation_status);
            cv.put("question_equation", model.basic.equation);
            cv.put("skip_setting_status", model.basic.skip_setting);
            cv.put("unknown", model.basic.unknown);
            cv.put("relational_subject", model.basic.relational);
            cv.put("is_current_datetime", model.basic.current_date_time);
            cv.put("options",gson.toJson(model.option,gsonType));
            // Multi-field sub-questions are collected here and stored in their own table after the main insert
            if (model.multifield_option != null && model.multifield_option.size() > 0) {
                if (model.multifield_option.size() > 0) {
                    try {
                        // Each entry pairs the parent question_id with its sub-questions. The
                        // later insert into the multi-field table is keyed by that id.
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel multiFieldListValues : model.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multiFieldListValues);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Sub-questions live in their own table, so the parent row keeps an empty string here.
            cv.put("multifield_option", "");

            // question_title_replacement_setting_table
            if (mainData.get(i).basic.replacement_setting_data != null && mainData.get(i).basic.replacement_setting_data.size() > 0) {
                // Every settings block below deletes by user, form, role and question before
                // inserting. Re-syncing the same question therefore replaces its settings instead
                // of duplicating them. When the new data is null or empty, the block is skipped
                // and the stored settings stay as they were.
                questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(mainData.get(i).basic.replacement_setting_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Update Auto fill data
            if (mainData.get(i).basic.autofill_setting_data != null && mainData.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                autoFillQuestionTable.insertToTable(mainData.get(i).basic.autofill_setting_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Field skip pattern
            if (mainData.get(i).logic != null && mainData.get(i).logic.field_skip_pattern != null && mainData.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                // Field skip patterns take the form_id and role from the question, not the
                // project, site and village ids that most other tables receive.
                fieldSkipPatternTable.insertToTable(mainData.get(i).logic.field_skip_pattern, userId, mainData.get(i).basic.form_id, roleId);
            }
            // Question Validation
            if (mainData.get(i).logic != null && mainData.get(i).logic.validation_conditions != null && mainData.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                // Validation conditions are keyed by question_id here, unlike the other settings
                // tables.
                validationConditionTable.insertToTable(mainData.get(i).logic.validation_conditions, userId, roleId, mainData.get(i).basic.question_id);
            }
            // Dynamic Query
            if (mainData.get(i).basic.dynamic_query_data != null && mainData.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(mainData.get(i).basic.dynamic_query_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // question_dynamic_eligibility_table
            if (mainData.get(i).basic.dynamic_eligibility != null && mainData.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                dynamicEligibilityTable.insertToTable(mainData.get(i).basic.dynamic_eligibility, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question month calculation
            if (mainData.get(i).basic.month_calculation != null && mainData.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                monthCalculationTable.insertToTable(mainData.get(i).basic.month_calculation, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question skip setting
            if (mainData.get(i).basic.skip_setting_data != null && mainData.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                skipSettingTable.insertToTable(mainData.get(i).basic.skip_setting_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question calculation
            if (mainData.get(i).basic.calculation_data != null && mainData.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                calculatedFieldTable.insertToTable(mainData.get(i).basic.calculation_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question relation setting
            if (mainData.get(i).basic.relational_data != null && mainData.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                relationQuestionTable.insertToTable(mainData.get(i).basic.relational_data, userId, projectId, hhSiteId, hhVillageId, mainData.get(i).basic.form_id);
            }
            // Form skip pattern
            if (mainData.get(i).logic != null && mainData.get(i).logic.form_skip_pattern != null && mainData.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(mainData.get(i).logic.form_skip_pattern, userId, mainData.get(i).basic.form_id, roleId);
            }


            // The question row is inserted after its settings. Because of CONFLICT_IGNORE, an
            // existing question row keeps its old values even though its settings were just
            // replaced above.
            myDataBase.insertWithOnConflict("hh_followup_form_questions", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // After this close, myDataBase is closed whenever dbHelper is set, which is why the loop
        // below reopens it.
        if (dbHelper != null)
            myDataBase.close();

        // Multi-field rows are written after the main transaction and outside it. A failure here
        // does not undo the questions already committed. Each parent is wrapped in its own try, so
        // one failure does not stop the rest.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        // The database is reopened through DbHelper.getInstanceDC(context), so
                        // context must be set whenever dbHelper is. This connection is not closed
                        // here.
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(myDataBase);
                    // follow_up_id is passed through so sub-question rows carry the same type as
                    // their parent question rows.
                    multifieldHHFollowupTable.insertToTable(list.get(i).multiFieldList, userId,
                            list.get(i).multiFieldId, roleId, projectId, hhSiteId, hhVillageId, hhIndividualId, languageId, follow_up_id, "", hhId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

	/**
	 * Saves every question of a downloaded form for one household, member and generate_id,
	 * together with each question's side settings. Multifield child questions are written
	 * afterwards through MultifieldHHFollowupTable. Either dbHelper or an open myDataBase must be
	 * available, or the first database call fails.
	 */
	public void insertToTable(List<QuestionDetailsModel> questionsList, String userId, String roleId, String projectId, String siteId, String villageId, String individualId, String languageId, String type, int isDownloadform, String generateId, String hhid) {

		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();

		}
		list = new ArrayList<>();
		// One transaction covers all question rows and all side-table writes, so a form is
		// committed as a whole. Non-exclusive mode lets other connections keep reading while it
		// runs.
		myDataBase.beginTransactionNonExclusive();
		// Every helper table is built on the same myDataBase, so its deletes and inserts join the
		// transaction above and commit with it.
		FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDataBase);
		FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
		ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);
		QuestionTitleReplacementTable questionTitleReplacementTable=new QuestionTitleReplacementTable(myDataBase);
		AutoFillQuestionTable autoFillQuestionTable=new AutoFillQuestionTable(myDataBase);
		DynamicQuerySettingTable dynamicQuerySettingTable=new DynamicQuerySettingTable(myDataBase);
		CalculatedFieldTable calculatedFieldTable=new CalculatedFieldTable(myDataBase);
		RelationQuestionTable relationQuestionTable=new RelationQuestionTable(myDataBase);
		DynamicEligibilityTable dynamicEligibilityTable=new DynamicEligibilityTable(myDataBase);
		MonthCalculationTable monthCalculationTable=new MonthCalculationTable(myDataBase);

		ContentValues cv;
		SkipSettingTable skipSettingTable=new SkipSettingTable(myDataBase);

		for (int j = 0; j < questionsList.size(); j++) {

			cv = new ContentValues();
			QuestionDetailsModel questionDetailsModel = questionsList.get(j);

			cv.put("user_id", userId);
			cv.put("question_id", questionDetailsModel.basic.question_id);

			cv.put("role_id", roleId);
			cv.put("project_id", projectId);
			cv.put("hh_site_id", siteId);

			cv.put("hh_village_id", villageId);
			cv.put("hh_individual_id", individualId);

			/*Household Members*/
			/*Add household table id to here*/
			cv.put("hh_id", hhid);

			cv.put("generate_id", generateId);
			cv.put("is_preview", isDownloadform);
			cv.put("form_id", questionDetailsModel.basic.form_id);
			cv.put("question_key", questionDetailsModel.basic.question_key);
			cv.put("question_title", questionDetailsModel.basic.question_title);
			cv.put("question_image", questionDetailsModel.basic.question_image);
			cv.put("question_type", questionDetailsModel.basic.question_type);
			cv.put("question_required", questionDetailsModel.basic.required);
			cv.put("section_id", questionDetailsModel.basic.section_id);
			cv.put("group_id", questionDetailsModel.basic.group_id);
			cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);

			cv.put("default_value", questionDetailsModel.basic.default_value);
			cv.put("question_widget", questionDetailsModel.basic.widget);
			cv.put("display_condition", questionDetailsModel.basic.display_conditions);
			cv.put("future_date", questionDetailsModel.basic.future_date);
			// The help text is stored as a JSON string. A null helptext becomes the JSON literal
			// null, not an empty column.
			cv.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
			cv.put("place_holder", questionDetailsModel.basic.placeholder);
			cv.put("size", questionDetailsModel.basic.size);
			cv.put("max_length", questionDetailsModel.basic.max_length);

			cv.put("no_of_values", questionDetailsModel.basic.no_of_values);

			cv.put("on_value", questionDetailsModel.basic.onValue);
			cv.put("off_value", questionDetailsModel.basic.offValue);
			cv.put("data_type", questionDetailsModel.basic.date_type);
			cv.put("precision", questionDetailsModel.basic.precision);
			cv.put("scale", questionDetailsModel.basic.scale);
			cv.put("minimum", questionDetailsModel.basic.minimum);
			cv.put("maximum", questionDetailsModel.basic.maximum);
			cv.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);

			cv.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
			cv.put("default_file_path", questionDetailsModel.basic.default_file_path);
			cv.put("rows", questionDetailsModel.basic.rows);
			cv.put("tracking_form_status", questionDetailsModel.basic.status);
			cv.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
			cv.put("q_type", questionDetailsModel.basic.q_type);
			cv.put("exposure", questionDetailsModel.basic.exposure);
			cv.put("outcome", questionDetailsModel.basic.outcome);
			cv.put("multi_fields", questionDetailsModel.basic.multifields);
			cv.put("hidden", questionDetailsModel.basic.hidden);
			cv.put("display_condition", questionDetailsModel.basic.display_conditions);
			cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
			cv.put("default_value", questionDetailsModel.basic.default_value);

			cv.put("matrix_type",questionDetailsModel.basic.matrix_type);
			cv.put("matrix_row",questionDetailsModel.basic.matrix_row);
			cv.put("matrix_column",questionDetailsModel.basic.matrix_column);


			cv.put("dynamic_query", questionDetailsModel.basic.dynamic_query);

			cv.put("lang_id", languageId);
			cv.put("field_order", questionDetailsModel.basic.field_order);

			cv.put("answer", questionDetailsModel.answer);

			cv.put("no_of_values", questionDetailsModel.basic.no_of_values);

			// Rows start unanswered and unvisited on every insert. Because of the replace on
			// conflict below, a colliding row written again loses its earlier is_answer and
			// visited state.
			cv.put("is_answer", "0");
			cv.put("type", type);
			cv.put("visited", "0");

			cv.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
			cv.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
			cv.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
			cv.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
			cv.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
			cv.put("score_preference", questionDetailsModel.basic.score_preference);
			cv.put("relational_field",questionDetailsModel.basic.relational_field);
			cv.put("title_replacement",questionDetailsModel.basic.title_replacement);
			cv.put("option_replacement",questionDetailsModel.basic.option_replacement);
			cv.put("level_preference",questionDetailsModel.basic.level_preference);
			cv.put("dynamic_eligibility_status",questionDetailsModel.basic.dynamic_eligibility_status);
			cv.put("month_calculation_status",questionDetailsModel.basic.month_calculation_status);

			cv.put("question_equation",questionDetailsModel.basic.equation);
			cv.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
			cv.put("unknown", questionDetailsModel.basic.unknown);
			cv.put("relational_subject", questionDetailsModel.basic.relational);
			cv.put("is_current_datetime", questionDetailsModel.basic.current_date_time);


			// The options are stored as a JSON array. They are read back with the same gsonType.
			cv.put("options", gson.toJson(questionDetailsModel.option, gsonType));

			// multifield questions are collected here and stored after the transaction
			if(questionDetailsModel.multifield_option!=null &&  questionDetailsModel.multifield_option.size()>0)
			{
				if(questionDetailsModel.multifield_option!=null &&  questionDetailsModel.multifield_option.size()>0)
				{
					try{
						MultiFieldIdWithList multiFieldIdWithList=new MultiFieldIdWithList();
						multiFieldIdWithList.multiFieldId=questionDetailsModel.basic.question_id;
						for(QuestionDetailsModel mulifieldquestions: questionDetailsModel.multifield_option){

							multiFieldIdWithList.multiFieldList.add(mulifieldquestions);
						}
						// Only the question_id and its child list are kept here. An exception
						// drops just this question's children; the parent row is still written
						// below.
						list.add(multiFieldIdWithList);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}

			// The children are never stored inline. This column stays empty, and the children are
			// saved through MultifieldHHFollowupTable with this question's id as the parent.
			cv.put("multifield_option", "");

			/*questions title replacement setting*/
			if(questionsList.get(j).basic.replacement_setting_data !=null && questionsList.get(j).basic.replacement_setting_data.size()>0){
				// Each setting block deletes the question's old entries before inserting the new
				// ones, so a reload replaces them instead of duplicating them. When the incoming
				// list is null or empty, nothing is deleted and the stored settings stay as they
				// were.
				questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				questionTitleReplacementTable.insertToTable(questionsList.get(j).basic.replacement_setting_data,userId,projectId,siteId,villageId);
			}

			/*questions autofill setting*/
			if(questionsList.get(j).basic.autofill_setting_data !=null && questionsList.get(j).basic.autofill_setting_data.size()>0){
				autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				autoFillQuestionTable.insertToTable(questionsList.get(j).basic.autofill_setting_data,userId,projectId,siteId,villageId);
			}
			/*field skip pattern*/
			if(questionsList.get(j).logic!=null && questionsList.get(j).logic.field_skip_pattern!=null && questionsList.get(j).logic.field_skip_pattern.size()>0){
				fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				fieldSkipPatternTable.insertToTable(questionsList.get(j).logic.field_skip_pattern, userId, questionsList.get(j).basic.form_id, roleId);
			}

			/*validation condition*/
			if(questionsList.get(j).logic!=null && questionsList.get(j).logic.validation_conditions!=null && questionsList.get(j).logic.validation_conditions.size()>0){
				validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				validationConditionTable.insertToTable(questionsList.get(j).logic.validation_conditions, userId, roleId, questionsList.get(j).basic.question_id);
			}
			/*dynamic query*/
			if(questionsList.get(j).basic.dynamic_query_data!=null && questionsList.get(j).basic.dynamic_query_data.size()>0){
				dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				dynamicQuerySettingTable.insertToTable(questionsList.get(j).basic.dynamic_query_data, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.dynamic_eligibility!=null && questionsList.get(j).basic.dynamic_eligibility.size()>0){
				dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				dynamicEligibilityTable.insertToTable(questionsList.get(j).basic.dynamic_eligibility, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.month_calculation!=null && questionsList.get(j).basic.month_calculation.size()>0){
				monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				monthCalculationTable.insertToTable(questionsList.get(j).basic.month_calculation, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.skip_setting_data!=null && questionsList.get(j).basic.skip_setting_data.size()>0){
				skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				skipSettingTable.insertToTable(questionsList.get(j).basic.skip_setting_data, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.calculation_data!=null && questionsList.get(j).basic.calculation_data.size()>0){
				calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				calculatedFieldTable.insertToTable(questionsList.get(j).basic.calculation_data, userId, projectId, siteId, villageId);
			}
			if(questionsList.get(j).basic.relational_data!=null && questionsList.get(j).basic.relational_data.size()>0){
				relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				relationQuestionTable.insertToTable(questionsList.get(j).basic.relational_data, userId, projectId, siteId, villageId, questionsList.get(j).basic.form_id);
			}
			/*end dynamic query*/
			/*form skip pattern*/
			if(questionsList.get(j).logic!=null && questionsList.get(j).logic.form_skip_pattern!=null && questionsList.get(j).logic.form_skip_pattern.size()>0){
				formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
				formSkipPatternTable.insertToTable(questionsList.get(j).logic.form_skip_pattern, userId, questionsList.get(j).basic.form_id, roleId);
			}

			// With CONFLICT_REPLACE, an existing row that violates a unique constraint is deleted
			// and this one inserted. No error is raised for a repeated question.
			myDataBase.insertWithOnConflict("hh_followup_form_questions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

		}

		myDataBase.setTransactionSuccessful();
		// This commits, because setTransactionSuccessful was called just before. Everything after
		// this line runs outside the transaction.
		myDataBase.endTransaction();

		if(dbHelper!=null){

			myDataBase.close();
		}


		// Both branches do the same thing. The child inserts run one by one after the commit, and
		// a failure in one entry only skips that entry.
		if(dbHelper==null){

			if (list!=null&& list.size()>0){
				for(int i=0; i<list.size(); i++){

					try{
						MultifieldHHFollowupTable multifieldHHFollowupTable=new MultifieldHHFollowupTable(context);
						multifieldHHFollowupTable.insertToTable(list.get(i).multiFieldList, userId,list.get(i).multiFieldId, roleId, projectId, siteId, villageId,individualId, languageId, type, generateId, hhid);

					}catch(Exception ex){
						ex.printStackTrace();
					}

				}
			}
		}else{
			if (list!=null&& list.size()>0){
				for(int i=0; i<list.size(); i++){

					try{
						MultifieldHHFollowupTable multifieldHHFollowupTable=new MultifieldHHFollowupTable(context);
						multifieldHHFollowupTable.insertToTable(list.get(i).multiFieldList, userId,list.get(i).multiFieldId, roleId, projectId, siteId, villageId,individualId, languageId, type, generateId, hhid);

					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}

	}


	/*Follow up Section*/
	public boolean isExistAnyType(String userId,String projectId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		boolean iscreate = false;
		String query = "SELECT * FROM hh_followup_form_questions WHERE user_id=? AND project_id=?";
		Cursor cursor = null;
		try {
			cursor = myDataBase.rawQuery(query, new String[]{userId, projectId});
			if (cursor != null && cursor.getCount() > 0) {
				iscreate = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		return iscreate;
	}

	/**
	 * Matches on question_id alone, across all users, forms, languages and households.
	 */
	public boolean isExistQuestion(String questionId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		boolean iscreate = false;
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("hh_followup_form_questions", null, "question_id=?", new String[]{questionId}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				iscreate = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		return iscreate;
	}

	/**
	 * Returns is_preview from the first matching row, or 0 when there is none. All matching rows
	 * are assumed to share the same value.
	 */
	public int isPreview(String userId, String formId, String languageId) {

		if (dbHelper != null) {
			this.myDataBase = dbHelper.getReadableDatabase();
		}
		// Unlike the other readers, this query is not wrapped in try/finally, so an exception here
		// leaves the database open.
		Cursor cursor = this.myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, languageId}, null, null, null, null);
		int isPreview = 0;
		if (cursor != null && cursor.moveToFirst()) {
			isPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
			cursor.moveToNext();
		}
		cursor.close();
		if (dbHelper != null) {
			this.myDataBase.close();
		}
		return isPreview;

	}


	/**
	 * Updates one question row, identified by question, form, language, generate_id, household,
	 * member and user. If no row matches, nothing is written and no row is inserted.
	 */
	public void submitAnswerByQuestion(String userId, String questionId, String answer, String is_answer, String visited, String formId, String lonId, int isInCorrect, int question_point, String individualId, String start_date,String generateId,String hhid) {
		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();
		}

		ContentValues cv = new ContentValues();
		cv.put("answer", answer);
		cv.put("is_answer", is_answer);
		cv.put("isInCorrect", isInCorrect);

		cv.put("visited", visited);
		// The same isInCorrect value is written to both isInCorrect and answer_status.
		cv.put("answer_status", isInCorrect);
		cv.put("question_pointer", question_point);
		cv.put("start_date", start_date);

		// CONFLICT_REPLACE on an update removes any other row that the new values would collide
		// with on a unique constraint.
		myDataBase.updateWithOnConflict("hh_followup_form_questions", cv, "question_id=? AND form_id=? AND lang_id=? AND generate_id=? AND hh_id=? AND hh_individual_id=? AND user_id= ?", new String[]{questionId, formId, lonId, generateId, hhid, individualId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
		if(!(dbHelper==null)){
			myDataBase.close();
		}
	}


	/**
	 * Moves the rows from preHHID to newhhId, limited to this user, project and village. Rows with
	 * that hh_id in other villages keep the old value. Errors are printed and swallowed.
	 */
	public void updateHHID(String newhhId, String preHHID, String userId, String projectId, String villageId) {

		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("hh_id", newhhId);
			myDataBase.update("hh_followup_form_questions", cv, "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, villageId, preHHID});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(!(dbHelper==null)){
				myDataBase.close();
			}
		}
	}


	/**
	 * Renames a member only inside the given household and user. The same individual id in another
	 * household is left unchanged. Errors are printed and swallowed.
	 */
	public void updateIndividualId(String oldIndividualId, String newIndividualId, String userId, String householdid) {

		if(dbHelper!=null){
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("hh_individual_id", newIndividualId);
			myDataBase.update("hh_followup_form_questions", cv, "user_id=? AND hh_id=? AND hh_individual_id=?", new String[]{userId, householdid, oldIndividualId});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(!(dbHelper==null)){
				myDataBase.close();
			}
		}

	}

	/**
	 * Writes one question's definition back into hh_followup_form_questions, then refreshes its
	 * rule tables and any nested multifield questions. Opens and closes the database only when
	 * dbHelper is set; otherwise the current myDataBase is used and left open.
	 */
	public void updateQuestionById(QuestionDetailsModel items, String type, int isPreview, String userId, String langId,String proId,String mem_id,String session_id) {
		
			if (dbHelper != null)
				myDataBase = dbHelper.getWritableDatabase();
			list = new ArrayList<>();

			FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
			FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
			ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
			QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
			AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
			DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
			MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
			SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

			ContentValues values = new ContentValues();
			values.put("question_title", items.basic.question_title);
			values.put("question_image", items.basic.question_image);
			values.put("question_type", items.basic.question_type);
			values.put("question_required", items.basic.required);
			values.put("validation_condition", items.basic.validation_conditions);
			values.put("default_value", items.basic.default_value);
			values.put("question_widget", items.basic.widget);
			values.put("display_condition", items.basic.display_conditions);

			values.put("future_date", items.basic.future_date);


			// A null skipQuestion leaves the stored skip state as it is, so a skip set earlier
			// survives a definition refresh.
			if (items.basic.skipQuestion != null) {
				values.put("skip_question", items.basic.skipQuestion);
			}
			values.put("is_preview", isPreview);

			values.put("help_text", new Gson().toJson(items.basic.helptext).toString());
			values.put("place_holder", items.basic.placeholder);

			values.put("size", items.basic.size);
			values.put("max_length", items.basic.max_length);
			values.put("no_of_values", items.basic.no_of_values);
			values.put("on_value", items.basic.onValue);

			values.put("off_value", items.basic.offValue);
			values.put("data_type", items.basic.date_type);
			values.put("precision", items.basic.precision);
			values.put("scale", items.basic.scale);

			values.put("minimum", items.basic.minimum);

			values.put("maximum", items.basic.maximum);
			values.put("allow_file_extension", items.basic.allowed_file_extension);

			values.put("max_upload_size", items.basic.max_upload_size);
			values.put("default_file_path", items.basic.default_file_path);

			values.put("rows", items.basic.rows);
			values.put("tracking_form_status", items.basic.status);
			values.put("allow_values_options", items.basic.allowed_values_options);


			values.put("q_type", items.basic.q_type);
			values.put("exposure", items.basic.exposure);
			values.put("outcome", items.basic.outcome);

			values.put("multi_fields", items.basic.multifields);
			values.put("hidden", items.basic.hidden);
			values.put("display_condition", items.basic.display_conditions);
			values.put("validation_condition", items.basic.validation_conditions);
			values.put("default_value", items.basic.default_value);
			values.put("matrix_type", items.basic.matrix_type);
			values.put("matrix_row", items.basic.matrix_row);
			values.put("matrix_column", items.basic.matrix_column);
			values.put("dynamic_query", items.basic.dynamic_query);
			values.put("field_order", items.basic.field_order);

			values.put("answer", items.answer);
			// Every refresh resets is_answer and visited to "0", whatever the row held before.
			values.put("is_answer", "0");
			values.put("type", type);
			values.put("visited", "0");
			values.put("multiple_response_type", items.basic.multiple_answers);
			values.put("multiple_number_answer", items.basic.multiple_number_answer);
			values.put("advance_checkbox_setting", items.basic.advance_checkbox_setting);
			values.put("autofill_setting", items.basic.autofill_setting);
			values.put("replacement_setting", items.basic.replacement_setting);
			values.put("dynamic_eligibility_status", items.basic.dynamic_eligibility_status);
			values.put("month_calculation_status", items.basic.month_calculation_status);
			values.put("question_equation", items.basic.equation);

			values.put("skip_setting_status", items.basic.skip_setting);


			values.put("unknown"  , items.basic.unknown );
			values.put("relational_subject"  , items.basic.relational);
			values.put("is_current_datetime"  , items.basic.current_date_time);



			// Options are stored as a JSON array of OptionsModel; gsonType keeps the element type
			// for reading them back.
			values.put("options", gson.toJson(items.option, gsonType));
			// nested multifield questions are collected here and updated after the main row is written
			if (items.multifield_option != null && items.multifield_option.size() > 0) {
				try {
					if (items.multifield_option.size() > 0) {
						MultiFieldIdWithList fieldWithList = new MultiFieldIdWithList();
						fieldWithList.multiFieldId = items.basic.question_id;
						for (QuestionDetailsModel srModel : items.multifield_option) {
							


							fieldWithList.multiFieldList.add(srModel);
						}
						list.add(fieldWithList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Nested questions are not kept in this row; they live in the multifield table and are
			// updated after the main row.
			values.put("multifield_option", "");


			// Each rule table is replaced (delete, then insert) only when new data is non-empty;
			// null or empty data leaves the existing rows in place. These writes run before the
			// main row update.
			if (items.basic.replacement_setting_data != null && items.basic.replacement_setting_data.size() > 0) {
				questionTitleReplacementTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				questionTitleReplacementTable.insertToTable(items.basic.replacement_setting_data, userId,proId, mem_id, session_id);

			}
			if (items.basic.autofill_setting_data != null && items.basic.autofill_setting_data.size() > 0) {
				autoFillQuestionTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				autoFillQuestionTable.insertToTable(items.basic.autofill_setting_data, userId,proId, mem_id, session_id);

			}
			if (items.logic != null) {
				if (items.logic.field_skip_pattern != null && items.logic.field_skip_pattern.size() > 0) {
					fieldSkipPatternTable.deleteItems(userId, items.basic.form_id, langId, items.basic.question_id);
					fieldSkipPatternTable.insertToTable(items.logic.field_skip_pattern, userId, items.basic.form_id, langId);
				}
			}

			if (items.basic.dynamic_eligibility != null && items.basic.dynamic_eligibility.size() > 0) {
				dynamicEligibilityTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				dynamicEligibilityTable.insertToTable(items.basic.dynamic_eligibility, userId,proId, mem_id, session_id);

			}
			if (items.basic.month_calculation != null && items.basic.month_calculation.size() > 0) {
				monthCalculationTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				monthCalculationTable.insertToTable(items.basic.month_calculation, userId,proId, mem_id, session_id);

			}
			if (items.basic.skip_setting_data != null && items.basic.skip_setting_data.size() > 0) {
				skipSettingTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
				skipSettingTable.insertToTable(items.basic.skip_setting_data, userId,proId, mem_id, session_id);

			}
			if (items.logic != null) {
				if (items.logic.validation_conditions != null && items.logic.validation_conditions.size() > 0) {
					validationConditionTable.deleteItems(userId, items.basic.form_id, langId, items.basic.question_id);
					validationConditionTable.insertToTable(items.logic.validation_conditions, userId, langId, items.basic.question_id);
				}
			}

			if (items.logic != null) {
				if (items.logic.form_skip_pattern != null && items.logic.form_skip_pattern.size() > 0) {

					formSkipPatternTable.deleteAll(userId, items.basic.form_id, langId, items.basic.question_id);
					formSkipPatternTable.insertToTable(items.logic.form_skip_pattern, userId, items.basic.form_id, langId);
				}
			}
			// Matches on question_id alone, so every row with this id is updated, whatever its
			// user, form or language. The result is the number of rows changed; 0 means no row had
			// this question_id.
			long result = myDataBase.updateWithOnConflict("hh_followup_form_questions", values, "question_id=?", new String[]{items.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
			Log.e("Insertion",String.valueOf(result));
			// The database is closed here while the loop below still needs it, so the loop reopens
			// it through getInstanceDC whenever it finds it closed.
			if (dbHelper != null)
				myDataBase.close();

			if (list != null && list.size() > 0) {

				// list was started afresh at the top of this call, so only this call's entry is
				// processed.
				for (int i = 0; i < list.size(); i++) {
					for (QuestionDetailsModel model : list.get(i).multiFieldList) {
						if (!myDataBase.isOpen())
							myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
						MultifieldHHFollowupTable itemDC = new MultifieldHHFollowupTable(myDataBase);
						// Only nested questions that already exist are updated; new ones are not
						// inserted here.
						if (itemDC.isExist(model.basic.question_id)) {
							if (!myDataBase.isOpen())
								myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
							MultifieldHHFollowupTable mutifieldHHFollowupTable = new MultifieldHHFollowupTable(
									myDataBase);
							mutifieldHHFollowupTable.updateSingleQuestion(model, userId, list.get(i).multiFieldId, langId,proId, mem_id, session_id,type);
						}
					}
				}
			}
		
	}

	/**
	 * Sets or clears the skip flag for one question. Clearing the answer happens only on skip (1);
	 * unskipping keeps whatever answer is stored.
	 */
	public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String proId, int isSkip,String fromSkip,String member_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if(isSkip==1){
			values.put("answer", "");
		}
		values.put("skip_question", isSkip);
		values.put("question_skip_from",fromSkip);
		// Binding order matters: member_id fills hh_id and proId fills hh_individual_id.
		myDataBase.update("hh_followup_form_questions", values, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?",
				new String[]{questionId, formId, langId, userId, member_id, proId});
		if (dbHelper != null)
			myDataBase.close();
	}
	/**
	 * Same as the overload above but also narrowed by generate_id, and a skip additionally resets
	 * question_pointer to 0.
	 */
	public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String proId, int isSkip,String generateId,String fromSkip,String member_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("skip_question", isSkip);
		if(isSkip==1){
			values.put("answer", "");
			values.put("question_pointer", 0);
		}
		values.put("question_skip_from",fromSkip);
		// As above, member_id fills hh_id and proId fills hh_individual_id; generateId sits
		// between lang_id and user_id.
		myDataBase.update("hh_followup_form_questions", values, "question_id=? AND form_id=? AND lang_id=? AND generate_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?",
				new String[]{questionId, formId, langId, generateId, userId, member_id, proId});
		if (dbHelper != null)
			myDataBase.close();
	}

}
