package org.bralaza.adapter.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.serviceModel.LanguageListModel;

/**
 * One radio button per language. Tapping a language selects it alone and stores its id in the
 * session, which the screen then sends to the server.
 */
public class SelectLanguageAdapter extends RecyclerView.Adapter<SelectLanguageAdapter.ViewHolder> {

    private Activity mContext;
    private List<LanguageListModel> languages;

    public SelectLanguageAdapter(Activity mContext, List<LanguageListModel> languages) {
        this.mContext = mContext;
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RadioButton rbLanguage = new RadioButton(mContext);
        rbLanguage.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rbLanguage.setPadding(20, 30, 20, 30);
        return new ViewHolder(rbLanguage);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LanguageListModel language = languages.get(position);
        holder.rbLanguage.setText(language.name);
        holder.rbLanguage.setChecked(language.selected);
        holder.rbLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageListModel chosen = languages.get(holder.getAdapterPosition());
                for (LanguageListModel model : languages) {
                    model.selected = model == chosen;
                }
                new AppSession(mContext).setUserLanguageId(chosen.id);
                notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rbLanguage;

        public ViewHolder(View itemView) {
            super(itemView);
            rbLanguage = (RadioButton) itemView;
        }
    }
}
