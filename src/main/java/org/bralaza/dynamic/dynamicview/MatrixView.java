/*
 * Renders a grid question with row titles down the side and column titles across the top, using
 * radio buttons when matrixType is "Radio" (one choice per row) and check boxes otherwise.
 * getMatrixViewType splits the §-separated matrixRow and matrixColumn strings, builds a
 * TableLayout, and wraps it in a HorizontalScrollView inside a ScrollView. getAnswer and isValid
 * expect that ScrollView, read the column count from the header row, and locate each cell by the
 * id row * (columnCount + 1) + column. Saved answers use the JSON shape that getAnswer writes, an
 * array with one {rowTitle: [column titles]} object per row, which isSelected reads to precheck
 * cells.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;

public class MatrixView {

    private Context context;


    public MatrixView(Context context) {
        this.context = context;
    }

    /**
     * Tells whether the saved answer checks the cell at this row and column. index is the 1-based
     * table row, so row 1 reads array element 0. Any exception, such as unparsable JSON, a missing
     * row object or no array for the row, yields false.
     */
    private boolean isSelected(String jsonAnswer, int index, String rowQuestion, String columnQuestion) {
        try {

            JSONArray jsonArray = new JSONArray(jsonAnswer);
            JSONObject rowObject = jsonArray.optJSONObject(index - 1);

            // Tries a direct key lookup first. If the stored key still carries brackets or quotes,
            // the loop below compares keys after stripTitle so they match the cleaned titles built
            // in getMatrixViewType.
            JSONArray tempArray = rowObject.optJSONArray(rowQuestion);
            Iterator<String> keys = rowObject.keys();
            while (tempArray == null && keys.hasNext()) {
                String key = keys.next();
                if (stripTitle(key).equals(rowQuestion)) {
                    tempArray = rowObject.optJSONArray(key);
                }
            }
            // An entry matches when it equals the column title after the same cleanup.
            for (int i = 0; i < tempArray.length(); i++) {
                String s = (String) tempArray.get(i);
                if (stripTitle(s).equals(columnQuestion)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes every [, ] and double quote, the same cleanup getMatrixViewType applies to titles.
     */
    private String stripTitle(String title) {
        return title.replace("[", "").replace("]", "").replace("\"", "");
    }

    /**
     * Builds rowCount + 1 rows with columnCount + 1 cells each, where index 0 is the header row
     * and the title column. For 2 rows and 3 columns that means 3 table rows, the first holding
     * the corner cell plus one LinearLayout of 3 column titles.
     */
    private TableLayout createTableLayout(String[] rowTitles,
                                          String[] columnTitles, int rowCount, int columnCount, String matrixType, String answer) {
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams();
        TableLayout tableLayout = new TableLayout(this.context);
        TableRow.LayoutParams cellParams = new TableRow.LayoutParams();
        cellParams.setMargins(1, 1, 1, 1);
        cellParams.weight = 1.0F;
        tableLayout.setPadding(5, 5, 5, 5);

        for (int i = 0; i <= rowCount; i++) {
            TableRow tableRow = new TableRow(this.context);
            tableRow.setPadding(5, 5, 5, 5);
            tableRow.setGravity(Gravity.CENTER);

            // Created for every row, but it only gets children in Radio mode. A RadioGroup keeps
            // its RadioButtons mutually exclusive, which gives one choice per row, and it is added
            // after the loop only if it is non-empty.
            RadioGroup radioGroup = new RadioGroup(this.context);
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout linearLayout = null;
            // Header column titles go into one horizontal LinearLayout so they share the width by
            // weight. That layout becomes child 1 of the header row, which getAnswer and isValid
            // read to count columns.
            if (i == 0) {
                linearLayout = new LinearLayout(this.context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            for (int j = 0; j <= columnCount; j++) {

                // Empty corner cell above the row titles. As child 0 of the header row, it keeps
                // the column-title layout at child 1.
                if (i == 0 && j == 0) {
                    TextView cornerTextView = new TextView(this.context);
                    cornerTextView.setBackgroundColor(Color.WHITE);
                    cornerTextView.setGravity(Gravity.CENTER);
                    cornerTextView.setMaxLines(3);
                    cornerTextView.setText("");

                    tableRow.addView(cornerTextView, cellParams);
                } else if (i == 0) {
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);

                    linearLayoutParams.setMargins(1, 1, 1, 1);
                    linearLayoutParams.weight = 1.0F;

                    TextView columnTextView = new TextView(this.context);
                    columnTextView.setBackgroundColor(Color.WHITE);
                    columnTextView.setGravity(Gravity.CENTER);
                    // Uses j - 1 because column 0 is the title column.
                    columnTextView.setText(columnTitles[j - 1]);
                    columnTextView.setLayoutParams(linearLayoutParams);

                    linearLayout.addView(columnTextView);
                }
                // when ever Ist column is starting
                else if (j == 0) {
                    TextView rowTextView = new TextView(this.context);
                    rowTextView.setBackgroundColor(Color.WHITE);
                    rowTextView.setGravity(Gravity.CENTER);
                    // Uses i - 1 because row 0 is the header row.
                    rowTextView.setText(rowTitles[i - 1]);

                    tableRow.addView(rowTextView, cellParams);
                } else {

                    // The id is row * (columnCount + 1) + column, e.g. row 2, column 3 of 3
                    // columns gives 11. getAnswer and isValid rebuild the same id to find each cell.
                    int questionID = i * (columnCount + 1) + j;
                    if (matrixType != null && matrixType.equals("Radio")) {
                        RadioButton radioButton = new RadioButton(this.context);
                        radioButton.setId(questionID);
                        radioButton.setTextColor(Color.BLACK);
                        radioButton.setCompoundDrawablePadding(getPixelByDimen(R.dimen.dp2));
                        // Prechecked from the saved answer; i is passed unchanged because
                        // isSelected subtracts one itself.
                        radioButton.setChecked(isSelected(answer, i, rowTitles[i - 1], columnTitles[j - 1]));
                        radioGroup.addView(radioButton, cellParams);
                    } else {
                        CheckBox checkBox = new CheckBox(this.context);
                        checkBox.setId(questionID);
                        checkBox.setTextColor(Color.BLACK);
                        checkBox.setCompoundDrawablePadding(getPixelByDimen(R.dimen.dp2));
                        checkBox.setChecked(isSelected(answer, i, rowTitles[i - 1], columnTitles[j - 1]));
                        tableRow.addView(checkBox, cellParams);
                    }
                }
            }

            // Added after the corner cell, so the column-title layout sits at child index 1.
            if (i == 0 &&
                    linearLayout != null) {
                tableRow.addView(linearLayout, cellParams);
            }
            if (radioGroup.getChildCount() > 0) {
                tableRow.addView(radioGroup, cellParams);
            }
            tableLayout.addView(tableRow, tableParams);
        }

        return tableLayout;
    }

    /**
     * Converts dp to pixels from the screen's horizontal dpi with 160 as the baseline; for
     * example, 10 dp at 320 xdpi gives 20.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.context.getResources()
                .getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / 160.0F));
    }

    /**
     * Reads a dimension resource already converted to whole pixels by the resources system.
     */
    private int getPixelByDimen(int dimenId) {
        return this.context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Returns a JSON array with one object per data row, mapping the row title to an array of
     * checked column titles. For 2 rows and 3 columns with only row 1, column 2 checked, the
     * result is [{row1:[col2]},{row2:[]}]. Returns [] when matrixRow or matrixColumn is null. view
     * must be the ScrollView built by getMatrixViewType.
     */
    public String getAnswer(ViewGroup view, FormQuestionDbModel formQuestionDbModel)  {
        JSONArray jsonArray = new JSONArray();
        ViewGroup parentGroup = view;
        HorizontalScrollView horizontalScrollView1 = (HorizontalScrollView) parentGroup.getChildAt(0);
        TableLayout tableLayout = (TableLayout) horizontalScrollView1.getChildAt(0);
        HorizontalScrollView horizontalScrollView2 = (HorizontalScrollView) parentGroup.getChildAt(0);
        TableLayout tableLayout2 = (TableLayout) horizontalScrollView2.getChildAt(0);
        int startColumn = 1;
        // This count includes the header row, so data rows run from 1 to rowCount - 1.
        int rowCount = tableLayout2.getChildCount();
        TableRow headerRow = (TableRow) tableLayout.getChildAt(0);
        // Child 1 of the header row is the LinearLayout of column titles, and its child count is
        // the number of columns.
        LinearLayout headerLayout = (LinearLayout) headerRow.getChildAt(1);
        int columnCount = headerLayout.getChildCount();


        if (formQuestionDbModel.matrixRow != null && formQuestionDbModel.matrixColumn != null) {

            // These titles are split without the bracket and quote cleanup used for display, so
            // saved keys may keep those characters; isSelected strips them when comparing.
            String[] rowTitles = formQuestionDbModel.matrixRow.split("\u00a7");
            String[] columnTitles = formQuestionDbModel.matrixColumn.split("\u00a7");

            for (int i = 1; i < rowCount; i++) {
                JSONArray rowAnswers = new JSONArray();
                JSONObject map = new JSONObject();


                for (int j = startColumn; j <= columnCount; j++) {

                    // Uses the same id formula as createTableLayout; for example, row 1, column 2
                    // with 3 columns gives 6.
                    String composteRadioID = Integer.toString(i * (columnCount + 1) + j);

                    if (formQuestionDbModel.matrixType != null && formQuestionDbModel.matrixType.equals("Radio")) {
                        RadioButton radioButton = ((RadioButton) parentGroup
                                .findViewById(Integer.parseInt(composteRadioID)));

                        // A missing view or an unchecked cell adds nothing. j - startColumn maps
                        // column 1 to title 0.
                        if (radioButton != null && radioButton.isChecked()) {
                            Integer.parseInt(composteRadioID);
                            rowAnswers.put(columnTitles[j - startColumn]);

                        }
                        // After the last column, the row's object is added even when its array is
                        // empty, so the result has one entry per data row.
                        if (j == columnCount) {

                        try {
                            map.put(rowTitles[i - 1], rowAnswers);
                            jsonArray.put(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        }

                    } else {
                        CheckBox checkBox = ((CheckBox) parentGroup
                                .findViewById(Integer.parseInt(composteRadioID)));
                        if (checkBox != null && checkBox.isChecked()) {
                            Integer.parseInt(composteRadioID);
                            rowAnswers.put(columnTitles[j - startColumn]);

                        }

                        if (j == columnCount) {

                            try {
                                map.put(rowTitles[i - 1], rowAnswers);
                                jsonArray.put(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }

            }
        }

        return jsonArray.toString();
    }

    public ViewGroup getMatrixViewType(FormQuestionDbModel formQuestionDbModel) {

        String[] rowTitles = formQuestionDbModel.matrixRow.split("\u00a7");

       for (int i=0; i<rowTitles.length; i++) {
            rowTitles[i] =  rowTitles[i].replace("[", "").replace("]", "").replace("\"", "");
        }

        String[] columnTitles = formQuestionDbModel.matrixColumn.split("\u00a7");

        for (int i=0; i<columnTitles.length; i++) {
            columnTitles[i] =  columnTitles[i].replace("[", "").replace("]", "").replace("\"", "");
        }

        ScrollView scrollView = new ScrollView(context);

        try {
            TableLayout tableLayout = createTableLayout(rowTitles, columnTitles, rowTitles.length, columnTitles.length, formQuestionDbModel.matrixType, formQuestionDbModel.answer);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
            horizontalScrollView.addView(tableLayout);
            scrollView.addView(horizontalScrollView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scrollView;
    }

    /**
     * Checks each data row for at least one checked cell. A row whose cells are all unchecked
     * fails only when required is "1": then it shows a toast with the question title, requests
     * focus and returns false. When not required, it returns true; required must be non-null.
     */
    public boolean isValid(ViewGroup viewGroup, String matrixType, FormQuestionDbModel formQuestionDbModel) {

        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) viewGroup.getChildAt(0);
        TableLayout tableLayout = (TableLayout) horizontalScrollView.getChildAt(0);
        HorizontalScrollView horizontalScrollView2 = (HorizontalScrollView) viewGroup.getChildAt(0);
        TableLayout tableLayout2 = (TableLayout) horizontalScrollView2.getChildAt(0);
        int i = 1;
        int j = tableLayout2.getChildCount();
        TableRow headerRow = (TableRow) tableLayout.getChildAt(0);
        // i is 1 here, so this is the header's column-title LinearLayout and k is the column
        // count.
        LinearLayout linearLayout = (LinearLayout) headerRow.getChildAt(i);
        int k = linearLayout.getChildCount();
        int m = 1;
        for (int n = m; n < j; n++) {
            int i1 = i;
            // i1 starts at 1 for every row because i never changes.
            for (; i1 <= k; i1++) {
                boolean bool = false;
                String str = Integer.toString(n * (k + 1) + i1);
                if (matrixType != null && matrixType.equals("Radio")) {
                    RadioButton radioButton = ((RadioButton) viewGroup.findViewById(Integer.parseInt(str)));
                    if (radioButton != null && radioButton.isChecked()) {
                        bool = true;
                    }
                } else {
                    CheckBox checkBox = ((CheckBox) viewGroup.findViewById(Integer.parseInt(str)));
                    if (checkBox != null && checkBox.isChecked()) {
                        bool = true;
                    }
                }
                // A checked cell ends the scan of this row, so the row passes.
                if (bool) {
                    break;
                }
                String isRequired = formQuestionDbModel.required.toString();
                if (isRequired.equalsIgnoreCase("1")) {
                    // The failure fires only at the last column, after every cell in the row came
                    // up unchecked.
                    if (i1 == k) {
                        CommonUtils.showToast(context, "Please select at least one, " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
                        if (viewGroup != null) {
                            viewGroup.requestFocus();
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }


}
