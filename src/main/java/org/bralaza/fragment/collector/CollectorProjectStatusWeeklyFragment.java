/*
 * Fragment that shows per-CRF case counts for the current user from the local total-cases table,
 * with a row of column totals. onAttach opens the writable database and session that getData later
 * uses, and onCreateView inflates the layout and calls getData once. The three neonatal infection
 * CRFs are merged into one "Neonatal Infection" row placed at index 5. Column totals sum every row
 * except "Live Birth". With no rows, the list and totals are left unset.
 */
package org.bralaza.fragment.collector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.TotalCaseAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.TotalCaseTable;
import org.bralaza.databinding.FragmentStatusBinding;
import org.bralaza.model.TotalCasesModel;

public class CollectorProjectStatusWeeklyFragment extends Fragment {



    private Context mContext;

    private FragmentStatusBinding binding;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;

    /**
     * Factory returning a new instance with no arguments.
     */
    public static CollectorProjectStatusWeeklyFragment getInstance() {
        return new CollectorProjectStatusWeeklyFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.mContext = context;
        appSession = new AppSession(mContext);
        // Opened once on attach and reused by getData.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_status, container, false);

        getData();
        return binding.getRoot();
    }

    private void getData() {

        // If the handle from onAttach has been closed, a fresh one is taken from the same helper
        // before querying.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        TotalCaseTable totalCaseTable = new TotalCaseTable(myDatabase);
        List<TotalCasesModel> totalCasesModels = totalCaseTable.getTotalCases(appSession.getUserId());
        // Rows to display: every row except the three neonatal CRFs, plus the merged row added
        // later.
        List<TotalCasesModel> allTotalCasesModels = new ArrayList<>();

        if (totalCasesModels != null && totalCasesModels.size() > 0) {
            TotalCasesModel neonatalInfection = new TotalCasesModel();
            // Its counts start null, so the first matching row's strings are copied and later ones
            // are parsed and added; if no neonatal row exists, the row is still shown with only
            // this label.
            neonatalInfection.crf = "Neonatal Infection";

            // Six running totals, one per displayed column; each count string must parse as an int
            // or Integer.parseInt throws.
            int total = 0, enrolledToBeScreenedTotal = 0, caseThisWeekTotal = 0, cumulativeTotal = 0, cummulativeToBeScreenedTotal = 0, toBeScreenedThisWeekTotal = 0;

            for (TotalCasesModel totalCasesModel : totalCasesModels) {

                if (totalCasesModel.crf.trim().equalsIgnoreCase("Neonatal Meningitis") ||
                        totalCasesModel.crf.trim().equalsIgnoreCase("Neonatal Blood-stream Infection") ||
                        totalCasesModel.crf.trim().equalsIgnoreCase("Neonatal Respiratory Infection")) {
                    // Example: Meningitis identified "2" then Blood-stream "3": the first sets
                    // "2", the second stores String.valueOf(2 + 3) = "5".
                    neonatalInfection.identified = (neonatalInfection.identified != null) ? String.valueOf(Integer.parseInt(neonatalInfection.identified) + Integer.parseInt(totalCasesModel.identified)) : totalCasesModel.identified;
                    neonatalInfection.enrolled = (neonatalInfection.enrolled != null) ? String.valueOf(Integer.parseInt(neonatalInfection.enrolled) + Integer.parseInt(totalCasesModel.enrolled)) : totalCasesModel.enrolled;
                    neonatalInfection.identifiedLastWeek = (neonatalInfection.identifiedLastWeek != null) ? String.valueOf(Integer.parseInt(neonatalInfection.identifiedLastWeek) + Integer.parseInt(totalCasesModel.identifiedLastWeek)) : totalCasesModel.identifiedLastWeek;
                    neonatalInfection.enrolledLastWeek = (neonatalInfection.enrolledLastWeek != null) ? String.valueOf(Integer.parseInt(neonatalInfection.enrolledLastWeek) + Integer.parseInt(totalCasesModel.enrolledLastWeek)) : totalCasesModel.enrolledLastWeek;
                    neonatalInfection.identifiedCurrentWeek = (neonatalInfection.identifiedCurrentWeek != null) ? String.valueOf(Integer.parseInt(neonatalInfection.identifiedCurrentWeek) + Integer.parseInt(totalCasesModel.identifiedCurrentWeek)) : totalCasesModel.identifiedCurrentWeek;
                    neonatalInfection.enrolledCurrentWeek = (neonatalInfection.enrolledCurrentWeek != null) ? String.valueOf(Integer.parseInt(neonatalInfection.enrolledCurrentWeek) + Integer.parseInt(totalCasesModel.enrolledCurrentWeek)) : totalCasesModel.enrolledCurrentWeek;

                } else {
                    allTotalCasesModels.add(totalCasesModel);
                }

                // Live Birth stays in the list but is left out of the totals; the neonatal rows
                // are added here individually, so the merged row's counts enter the totals exactly
                // once.
                if (!totalCasesModel.crf.trim().equalsIgnoreCase("Live Birth")) {
                    total = total + Integer.parseInt(totalCasesModel.identified);
                    enrolledToBeScreenedTotal = enrolledToBeScreenedTotal + Integer.parseInt(totalCasesModel.enrolled);
                    cumulativeTotal = cumulativeTotal + Integer.parseInt(totalCasesModel.identifiedLastWeek);
                    cummulativeToBeScreenedTotal = cummulativeToBeScreenedTotal + Integer.parseInt(totalCasesModel.enrolledLastWeek);
                    caseThisWeekTotal = caseThisWeekTotal + Integer.parseInt(totalCasesModel.identifiedCurrentWeek);
                    toBeScreenedThisWeekTotal = toBeScreenedThisWeekTotal + Integer.parseInt(totalCasesModel.enrolledCurrentWeek);
                }

            }
            // Requires at least five non-neonatal rows; with fewer, List.add throws
            // IndexOutOfBoundsException.
            allTotalCasesModels.add(5, neonatalInfection);

            TotalCaseAdapter totalCaseAdapter = new TotalCaseAdapter(mContext, allTotalCasesModels);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            binding.rvTotalCase.setLayoutManager(layoutManager);
            binding.rvTotalCase.setAdapter(totalCaseAdapter);

            binding.tvNote.setText(R.string.note_text);
            binding.tvTotalLast.setText("Total");

            // Each total gets the sum of one column: identified, enrolled, identified last week,
            // enrolled last week, identified this week, enrolled this week.
            binding.tvIdentityTotal.setText("" + total);
            binding.tvEnrolledTotal.setText("" + enrolledToBeScreenedTotal);
            binding.tvIdentityLastTotal.setText("" + cumulativeTotal);
            binding.tvEnrolledLastTotal.setText("" + cummulativeToBeScreenedTotal);
            binding.tvIdentityCurrentTotal.setText("" + caseThisWeekTotal);
            binding.tvEnrolledCurrentTotal.setText("" + toBeScreenedThisWeekTotal);

        }
    }
}
