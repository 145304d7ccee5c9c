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

/**
 * Reads and writes rows of hh_followup_form_questions. Rows with hh_id and hh_individual_id of
 * "-1" act as templates, and copyToStudyForm clones them per household member. Built from a
 * Context, each method opens and closes its own connection through DbHelper. Built from an
 * SQLiteDatabase, dbHelper stays null and the methods neither open nor close that database, so the
 * caller owns it.
 */
public class HHFollowUpFormTable {

  private Context context;
	private DbHelper dbHelper;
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
  public void copyToStudyForm(String userId, String roleId, String projectId, String siteId, String villageName, String individualId, String lang, String formId, String hhId) {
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
              new String[]{userId, roleId, projectId, siteId, villageName, "-1", "-1", lang}, null, null, "field_order", null);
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
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The transaction is marked successful even after an exception, so partial copies are kept
    // rather than rolled back.
    myDataBase.setTransactionSuccessful();
    myDataBase.endTransaction();
    if (dbHelper != null) {
      myDataBase.close();
    }
    // Multifield rows are rebuilt only after this transaction has ended and the connection is
    // closed. Each one uses a new Context-based table object, so it does not run inside this
    // transaction.
    if (list.size() > 0 && difRow != -1) {
      for (String questionId : list) {
        MultifieldHHFollowupTable formMultipleDB = new MultifieldHHFollowupTable(context);
        formMultipleDB.reCreateForm(userId, questionId, projectId, siteId, villageName, lang, individualId, hhId);
      }

    }
  }

	/**
	 * There is no hh_id or hh_individual_id filter, so template rows and every member's copies
	 * with this type are removed together. Errors are printed and swallowed.
	 */
	public void deleteItems(String userId, String roleId, String projectId, String siteId, String villageName, String formId, String langId, String type) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			myDataBase.delete("hh_followup_form_questions",
					"user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? "
					, new String[]{userId, roleId, projectId, siteId, villageName, formId, type, langId});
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
	public void deleteItemsByGroupId(String userId, String roleId, String projectId, String siteId, String villageName, String formId, String langId, String type, String individualId, String groupId, String hhId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		myDataBase.delete("hh_followup_form_questions",
				"user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND group_id=? AND type=? AND hh_id=? AND hh_individual_id=? AND lang_id=? "
				, new String[]{userId, roleId, projectId, siteId, villageName, formId, groupId, type, hhId, individualId, langId});
		if (dbHelper != null) {
			myDataBase.close();
		}
	}

	/**
	 * This is the same as deleteItemsByGroupId but narrows by section_id instead of group_id. It
	 * has the same propagation of exceptions.
	 */
	public void deleteItemsBySectionId(String userId, String roleId, String projectId, String siteId, String villageName, String formId, String langId, String type, String individualId, String sectionId, String hhId) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		myDataBase.delete("hh_followup_form_questions",
				"user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND section_id=? AND hh_id=? AND hh_individual_id=? AND lang_id=? "
				, new String[]{userId, roleId, projectId, siteId, villageName, formId, type, sectionId, hhId, individualId, langId});
		if (dbHelper != null) {
			myDataBase.close();
		}
	}


}
