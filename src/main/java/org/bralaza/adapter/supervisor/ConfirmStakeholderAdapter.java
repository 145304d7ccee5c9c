/*
 * Shows a read-only list of question and answer pairs from AnswerFormData through a BaseAdapter,
 * and decides for each item whether to show text, an image or nothing. Text answers are rendered
 * as HTML. Image and signature answers are loaded with Picasso from the answer path appended to
 * the app base URL held in AppSession. Rows are recycled through a ViewHolder stored as the view's
 * tag, so every branch sets the visibility of all three views to clear state left by an earlier
 * item.
 */
package org.bralaza.adapter.supervisor;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.model.AnswerFormData;

public class ConfirmStakeholderAdapter extends BaseAdapter {
    private static final String TAG = ConfirmStakeholderAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    private List<AnswerFormData> arlModel;
    private AppSession appSession;

    public ConfirmStakeholderAdapter(Context getContext, List<AnswerFormData> arlModel) {
        this.context = getContext;
        this.arlModel = arlModel;
        appSession=new AppSession(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arlModel.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to reuse; storing the holder as the tag
        // lets reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_confirm_stakeholder, parent, false);
            holder = new ViewHolder();

            holder.tvQuestions = convertView.findViewById(R.id.tv_question);
            holder.tvAnswers = convertView.findViewById(R.id.tv_answer);
            holder.ivAnswer = convertView.findViewById(R.id.iv_answer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing type and the media types Signature, Image, Audio, Video and File take this
        // branch; every other type is shown as question and answer text.
        if (arlModel.get(position).question_type == null || "Signature".equalsIgnoreCase(arlModel.get(position).question_type) || "Image".equalsIgnoreCase(arlModel.get(position).question_type)
                || "Audio".equalsIgnoreCase(arlModel.get(position).question_type) || "Video".equalsIgnoreCase(arlModel.get(position).question_type)
                || "File".equalsIgnoreCase(arlModel.get(position).question_type)) {

            // Because && binds tighter than ||, this is true for Image when the type is non-null
            // and for Signature in any case. Rows with a null type, Audio, Video or File hide all
            // three views.
            if (arlModel.get(position).question_type != null && "Image".equalsIgnoreCase(arlModel.get(position).question_type) || "Signature".equalsIgnoreCase(arlModel.get(position).question_type)) {
                holder.tvQuestions.setVisibility(View.VISIBLE);
                holder.tvAnswers.setVisibility(View.GONE);
                holder.ivAnswer.setVisibility(View.VISIBLE);

                if (arlModel.get(position).question_title != null) {
                    holder.tvQuestions.setText(Html.fromHtml(arlModel.get(position).question_title.trim()));
                } else {
                    holder.tvQuestions.setText("");
                }

                // An image is requested only when the answer path has at least two characters and
                // a non-empty base URL is set. For example, a one-character answer hides the image
                // view and leaves only the question title.
                if (arlModel.get(position).question_answer != null && arlModel.get(position).question_answer.length() > 1 && appSession.getAppBaseUrl() != null && appSession.getAppBaseUrl().length() > 0) {
                    String imageUrl = appSession.getAppBaseUrl() + arlModel.get(position).question_answer;

                    RequestCreator requestCreator = Picasso.with(context).load(imageUrl);
                    // Picasso shows the placeholder until the download finishes, which replaces
                    // any image left over from a recycled row.
                    requestCreator.placeholder(R.drawable.icon4);
                    requestCreator.into(holder.ivAnswer);

                } else {
                    // Only the image is hidden here; the question title stays visible with no
                    // image below it.
                    holder.ivAnswer.setVisibility(View.GONE);
                }
            } else {
                holder.ivAnswer.setVisibility(View.GONE);
                holder.tvQuestions.setVisibility(View.GONE);
                holder.tvAnswers.setVisibility(View.GONE);
            }
        } else {
            holder.tvQuestions.setVisibility(View.VISIBLE);
            holder.tvAnswers.setVisibility(View.VISIBLE);
            holder.ivAnswer.setVisibility(View.GONE);
            if (arlModel.get(position).question_title != null) {
                holder.tvQuestions.setText(Html.fromHtml(arlModel.get(position).question_title.trim()));
            } else {
                holder.tvQuestions.setText("");
            }
            if (arlModel.get(position).question_answer != null) {
                holder.tvAnswers.setText(Html.fromHtml(arlModel.get(position).question_answer.trim()));
            } else {
                holder.tvAnswers.setText("");
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvQuestions, tvAnswers ;
        ImageView ivAnswer ;
    }

}
