/*
 * Shows the assigned projects as tappable cards and, on a tap, opens the next screen for that
 * project. onBindViewHolder sets the title and background for each row and attaches a click
 * listener. At click time the listener saves the chosen project in the shared AppSession. It then
 * picks the supervisor screen or the project type screen from the session's role id, and for
 * non-supervisors also records a project type in the session. The same four project extras go on
 * the intent in both branches before the activity starts.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.collector.SupervisorProjectActivity;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.utils.AppConstant;

public class AssignedProjectListAdapter extends RecyclerView.Adapter<AssignedProjectListAdapter.ViewHolder> {

    private final String TAG = AssignedProjectListAdapter.class.getSimpleName();
    private final Context mContext;
    private final List<ProjectListModel> arlProject;
    private final AppSession appSession;
    /**
     * Shared by every row's click listener and replaced on each click before it is started.
     */
    private Intent intent;

    public AssignedProjectListAdapter(Context mContext, List<ProjectListModel> arlProject) {
        this.mContext = mContext;
        this.arlProject = arlProject;
        // A single session object is built here and used by all click listeners for the role check
        // and to store the chosen project.
        appSession = new AppSession(mContext);
    }

    @Override
    public int getItemCount() {
        return arlProject.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ProjectListModel projectListModel = arlProject.get(position);
        // The title is trimmed for display only; the intent extra gets the untrimmed title.
        holder.tvProjectName.setText(projectListModel.project_title.trim());

        holder.llMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's position is read from the holder when the click happens, not from the
                // position the row was bound at, so a row that has moved since binding opens the
                // project it now shows. The whole model goes into the session before either branch
                // runs.
                appSession.setProjectDetails(arlProject.get(holder.getAdapterPosition()));
                // Supervisors, matched ignoring case against the role constant, go to the
                // supervisor screen with isQCasDC set to true; every other role goes to the
                // project type screen and gets no isQCasDC extra.
                if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
                    intent = new Intent(mContext, SupervisorProjectActivity.class);
                    intent.putExtra("project_id", arlProject.get(holder.getAdapterPosition()).project_id);
                    intent.putExtra("project_name", arlProject.get(holder.getAdapterPosition()).project_title);
                    intent.putExtra("project_role_id", arlProject.get(holder.getAdapterPosition()).project_role_id);
                    intent.putExtra("project_type", arlProject.get(holder.getAdapterPosition()).project_type);
                    intent.putExtra("isQCasDC", true);
                } else {
                    // The type strings are compared case-sensitively, so any other value, for
                    // example "household based", is stored in the session as cross_section. The
                    // raw type still goes out in the project_type extra.
                    if (arlProject.get(holder.getAdapterPosition()).project_type.equals("Surveillance")) {
                        intent = new Intent(mContext, ProjectTypeActivity.class);
                        appSession.setProjectType("Surveillance");
                    } else if (arlProject.get(holder.getAdapterPosition()).project_type.equals("Household Based")) {
                        appSession.setProjectType("Household Based");
                        intent = new Intent(mContext, ProjectTypeActivity.class);
                    } else {
                        appSession.setProjectType("cross_section");
                        intent = new Intent(mContext, ProjectTypeActivity.class);
                    }
                    intent.putExtra("project_id", arlProject.get(holder.getAdapterPosition()).project_id);
                    intent.putExtra("project_name", arlProject.get(holder.getAdapterPosition()).project_title);
                    intent.putExtra("project_role_id", arlProject.get(holder.getAdapterPosition()).project_role_id);
                    intent.putExtra("project_type", arlProject.get(holder.getAdapterPosition()).project_type);
                }
                mContext.startActivity(intent);
            }
        });

        // Backgrounds run green, plain, pink, purple and light red for positions 0 to 4, repeat
        // green through purple for 5 to 8, and are light red from position 9 on; position 7, for
        // instance, gets the pink shadow.
        switch (position) {
            case 0:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_shodow));
                break;
            case 1:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow));
                break;
            case 2:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pink_shadow));
                break;
            case 3:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_purple_shadow));
                break;
            case 4:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
                break;
            case 5:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_shodow));
                break;
            case 6:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow));
                break;
            case 7:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pink_shadow));
                break;
            case 8:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_purple_shadow));
                break;
            default:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvProjectName;
        private LinearLayout llMainView;

        public ViewHolder(View view) {
            super(view);
            tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
            llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        }
    }
}
