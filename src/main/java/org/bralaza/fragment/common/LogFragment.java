/*
 * Lists every table in the local SQLite database with its row count, and turns the dashboard
 * header's sync button into a send-report button that writes the same list to a PDF. setDatas runs
 * during onCreateView: it reads the table names from sqlite_master, counts the rows of each, and
 * fills answerFormList, which both the inner adapter and the click handler use. The host must be
 * DashboardFirstActivity, since the context is cast to reach its header.
 */
package org.bralaza.fragment.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.databinding.FragmentLogBinding;
import org.bralaza.databinding.RowTotalRecordsBinding;
import org.bralaza.model.AnswerForm;
import org.bralaza.utils.PdfUtils;

public class LogFragment extends Fragment {

    /**
     * Set in onAttach and used for the database, the header casts and the PDF helper.
     */
    private Context mContext;
    private FragmentLogBinding mBinding;
    /**
     * Stays null when setDatas finds no tables.
     */
    private List<AnswerForm> answerFormList;

    public LogFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = (FragmentLogBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false);

        // The list is built before the header is set up, and the click handler reads
        // answerFormList when clicked, not when created.
        setDatas();

        ((DashboardFirstActivity) mContext).binding.llHeader.tvSynData.setVisibility(View.VISIBLE);
        ((DashboardFirstActivity) mContext).binding.llHeader.tvSynData.setText(R.string.send_report);

        // The text was set from the same resource just above, so this check matches and the
        // listener is installed.
        if (((DashboardFirstActivity) mContext).binding.llHeader.tvSynData.getText().toString().equalsIgnoreCase(getString(R.string.send_report))) {
            ((DashboardFirstActivity) mContext).binding.llHeader.tvSynData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is dismissed two seconds after the PDF call returns, whether or
                    // not writing succeeded.
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Generate Pdf Report..");
                    try {
                        // The report is written under the root path of external storage.
                        new PdfUtils(mContext).createPdf(new AppSession(mContext).getUserId(), answerFormList, Environment.getExternalStorageDirectory().getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e("Error: ", e.getMessage());
                    }
                    // A Handler made without a looper uses the current thread's looper, here the
                    // main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, 2000);
                }
            });
        }


        return mBinding.getRoot();
    }

    private void setDatas() {
        SQLiteDatabase database = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        List<String> list = null;
        Cursor cursor = null;
        if (database.isOpen()) {
            // sqlite_master lists every table in the file, including internal ones that SQLite or
            // Android keep there, so those appear in the log too.
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("name")));
                    cursor.moveToNext();
                }
            }
            if (cursor != null) cursor.close();
        }

        if (list != null && list.size() > 0) {
            answerFormList = new ArrayList<>();
            for (String str : list) {
                AnswerForm answerForm = new AnswerForm();
                answerForm.question_title = str;
                // The count comes from running a full select on each table and reading getCount; a
                // table with 12 rows gives "12".
                Cursor cursor_answer = database.rawQuery("SELECT * FROM " + str, null);
                if (cursor_answer != null) {
                    // The count is stored as a string, because the adapter passes it to setText
                    // and an int there would be taken as a resource id.
                    answerForm.question_answer = "" + cursor_answer.getCount();
                    cursor_answer.close();
                }
                answerFormList.add(answerForm);
            }

            // The adapter is set only when at least one table was found; otherwise the list stays
            // empty.
            mBinding.rvTableRecords.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mBinding.rvTableRecords.setAdapter(new LogAdapter(mContext, answerFormList));
        }
    }

    /**
     * One row per table, showing its name and its row count.
     */
    class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

        private List<AnswerForm> list;
        private Context mContext;

        public LogAdapter(Context mContext, List<AnswerForm> list){
            this.mContext = mContext;
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RowTotalRecordsBinding binding;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the row layout that was inflated in onCreateViewHolder.
                binding = (RowTotalRecordsBinding) androidx.databinding.DataBindingUtil.bind(itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches rows itself.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.row_total_records, parent, false);
            LogAdapter.ViewHolder viewHolder = new LogAdapter.ViewHolder(view1);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.binding.tvTableName.setText(list.get(position).question_title);
            holder.binding.tvTotalRecords.setText(list.get(position).question_answer);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
