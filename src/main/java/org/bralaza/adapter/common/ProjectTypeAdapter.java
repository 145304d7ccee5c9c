package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;

/**
 * Shows the project types (kinds of data collection) of a project as rows; the screen handles the
 * taps.
 */
public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.ViewHolder> {

    private Context mContext;
    private List<String> projectTypes;

    public ProjectTypeAdapter(Context mContext, List<String> projectTypes) {
        this.mContext = mContext;
        this.projectTypes = projectTypes;
    }

    @Override
    public int getItemCount() {
        return projectTypes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_project_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Alternating colours, as in the other project type lists.
        holder.tvDataCollector.setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? R.color.green : R.color.colorPrimary));
        holder.tvDataCollector.setText(projectTypes.get(position).trim());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDataCollector;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDataCollector = (TextView) itemView.findViewById(R.id.tv_data_collection);
        }
    }
}
