/*
 * Shows a recruitment status report for one project: the project id comes from the launching
 * intent and the user id from AppSession, and together they select one StatusReportModel through
 * StatusReportTable. onCreate binds the layout and header, then reads the intent before loading
 * data, because the query needs strProjectId. Each of seven categories fills a target, done and
 * pending figure and may tint its row. A closing HTML block adds live births and foetal deaths
 * into a delivery total.
 */
package org.bralaza.activity.collector;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StatusReportTable;
import org.bralaza.databinding.ActivityStatusReportBinding;
import org.bralaza.model.StatusReportModel;
import org.bralaza.utils.CommonUtils;

public class StatusReportActivity extends AppCompatActivity {

    /**
     * Generated binding for the status report layout; it is set once in onCreate and read
     * throughout getData.
     */
    private ActivityStatusReportBinding binding;
    private AppSession appSession;

    /**
     * Stays null when the intent has no project_id extra, and is then passed to the table query as
     * null.
     */
    private String strProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_status_report);
        appSession = new AppSession(StatusReportActivity.this);

        binding.llHeader.tvHeader.setText(R.string.recruitment_status_report);
        binding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getIntentData must run first so that getData queries with the project id rather than
        // null.
        getIntentData();
        getData();
    }

    /**
     * Copies the project_id extra only when it is present, leaving the field untouched otherwise.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("project_id") != null) {
                strProjectId = getIntent().getStringExtra("project_id");
            }
        }
    }

    private void getData() {
        // Reads the row for the current user and project from the database opened through
        // DbHelper.getInstanceDC; a null result skips all filling, so every view keeps its layout
        // default.
        SQLiteDatabase db = DbHelper.getInstanceDC(this).getWritableDatabase();
        StatusReportModel statusReportModel = new StatusReportTable(db).getData(appSession.getUserId(), strProjectId);

        if (statusReportModel != null) {

            // The stored generation time is parsed as whole seconds and multiplied by 1000 to get
            // milliseconds, e.g. "120" becomes 120000; a non-numeric string makes Long.parseLong
            // throw NumberFormatException.
            binding.tvReportTime.setText("Report Generated On: " + CommonUtils.getDateTimeFormatSecondAmPm(Long.parseLong(statusReportModel.getGeneratedDate())*1000));

            binding.tvTotalRecruitmentSb.setText(statusReportModel.getTargetSB());
            binding.tvAlreadySb.setText(statusReportModel.getCwSB());
            binding.tvPendingSb.setText(statusReportModel.getnSB());
            // Row colour rule, repeated for every category below: a done count of exactly "100"
            // turns the row green, a count above 100 turns it light red, and anything lower keeps
            // the layout background. The text test runs first, so parseInt is reached only for
            // other values, and it throws on non-numeric text.
            if (statusReportModel.getCwSB().equalsIgnoreCase("100"))
                binding.llSb.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwSB()) > Integer.parseInt("100"))
                binding.llSb.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            // Same target, done and pending fill and the same colour rule as the row above, here
            // with the LB fields.
            binding.tvTotalRecruitmentLw.setText(statusReportModel.getTargetLB());
            binding.tvAlreadyLw.setText(statusReportModel.getCwLB());
            binding.tvPendingLw.setText(statusReportModel.getnLB());
            if (statusReportModel.getCwLB().equalsIgnoreCase("100"))
                binding.llLw.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwLB()) > Integer.parseInt("100"))
                binding.llLw.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            binding.tvTotalRecruitmentPb.setText(statusReportModel.getTargetPB());
            binding.tvAlreadyPb.setText(statusReportModel.getCwPB());
            binding.tvPendingPb.setText(statusReportModel.getnPB());
            if (statusReportModel.getCwPB().equalsIgnoreCase("100"))
                binding.llPb.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwPB()) > Integer.parseInt("100"))
                binding.llPb.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            binding.tvTotalRecruitmentSg.setText(statusReportModel.getTargetSGA());
            binding.tvAlreadySg.setText(statusReportModel.getCwSGA());
            binding.tvPendingSg.setText(statusReportModel.getnSGA());
            if (statusReportModel.getCwSGA().equalsIgnoreCase("100"))
                binding.llSg.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwSGA()) > Integer.parseInt("100"))
                binding.llSg.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            binding.tvTotalRecruitmentCm.setText(statusReportModel.getTargetCM());
            binding.tvAlreadyCm.setText(statusReportModel.getCwCM());
            binding.tvPendingCm.setText(statusReportModel.getnCM());
            if (statusReportModel.getCwCM().equalsIgnoreCase("100"))
                binding.llCm.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwCM()) > Integer.parseInt("100"))
                binding.llCm.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            binding.tvTotalRecruitmentNd.setText(statusReportModel.getTargetND());
            binding.tvAlreadyNd.setText(statusReportModel.getCwND());
            binding.tvPendingNd.setText(statusReportModel.getnND());
            if (statusReportModel.getCwND().equalsIgnoreCase("100"))
                binding.llNd.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwND()) > Integer.parseInt("100"))
                binding.llNd.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            // Last of the seven category rows; it follows the same pattern as the ones before it.
            binding.tvTotalRecruitmentNi.setText(statusReportModel.getTargetNI());
            binding.tvAlreadyNi.setText(statusReportModel.getCwNI());
            binding.tvPendingNi.setText(statusReportModel.getnNI());
            if (statusReportModel.getCwNI().equalsIgnoreCase("100"))
                binding.llNi.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            else if (Integer.parseInt(statusReportModel.getCwNI()) > Integer.parseInt("100"))
                binding.llNi.setBackgroundColor(ContextCompat.getColor(this, R.color.light_red2));

            // Registered deliveries are the sum of the two counts, e.g. 12 live births and 3
            // foetal deaths give 15; both strings must parse as ints.
            int totalDeliveries = Integer.parseInt(statusReportModel.getLivebirth())+Integer.parseInt(statusReportModel.getFoetaldeath());

            // The figures are wrapped in bold tags with a line break between lines, so the text
            // has to go through Html.fromHtml rather than being set as plain text.
            String total = getString(R.string.total_no_live_birth) + " <b>" + statusReportModel.getLivebirth() + "</b><br/>" +
                    getString(R.string.total_no_foetal_death) + " <b>" + statusReportModel.getFoetaldeath() + "</b><br/>" +
                    getString(R.string.total_no_registered_deliveries) + " <b>" + totalDeliveries + "</b>";

            // From API 24 fromHtml takes a mode flag; older devices only offer the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.tvDetailsTotal.setText(Html.fromHtml(total, Html.FROM_HTML_MODE_LEGACY));
            } else {
                binding.tvDetailsTotal.setText(Html.fromHtml(total));
            }
        }
    }

}
