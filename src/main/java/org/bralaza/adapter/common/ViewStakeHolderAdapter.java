/*
 * Shows a read-only list of answered questions, one row per AnswerFormData, picking what to show
 * from the question type. Plain types show the HTML-rendered title and the trimmed answer text.
 * Image and Signature rows show a numbered title and load the answer as a picture from the
 * session's base URL with Picasso. Any other type, including a null type, hides the row's content.
 * Rows are recycled through the ViewHolder tag, so each branch sets visibility on the views again.
 */
package org.bralaza.adapter.common;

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

public class ViewStakeHolderAdapter extends BaseAdapter {

    private static final String TAG = ViewStakeHolderAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    private AppSession appSession;
    private List<AnswerFormData> arlModel;

    public ViewStakeHolderAdapter(Context context, List<AnswerFormData> arlModel) {
        this.context = context;
        this.arlModel = arlModel;
        // The session supplies the base URL that image answers are resolved against in getView.
        appSession = new AppSession(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arlModel.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row, the layout is inflated and its views are cached in a ViewHolder
        // stored as the tag; otherwise the cached holder is read back from the tag.
        View vi = convertView;
        ViewHolder holder;
        if (vi == null) {
            vi = layoutInflater.inflate(R.layout.row_view_stakeholder, parent, false);
            holder = new ViewHolder();

            holder.tvQuestions = vi.findViewById(R.id.tv_question);
            holder.tvAnswers = vi.findViewById(R.id.tv_answer);
            holder.ivAnswer = vi.findViewById(R.id.iv_answer);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        // Text branch: any non-null type other than the five media types, compared ignoring case,
        // so "image" and "IMAGE" both count as media.
        if (arlModel.get(position).question_type != null && !arlModel.get(position).question_type.equalsIgnoreCase("Signature")
                && !arlModel.get(position).question_type.equalsIgnoreCase("Image") &&
                !arlModel.get(position).question_type.equalsIgnoreCase("Audio")
                && !arlModel.get(position).question_type.equalsIgnoreCase("Video") &&
                !arlModel.get(position).question_type.equalsIgnoreCase("File")) {
            holder.tvQuestions.setVisibility(View.VISIBLE);
            holder.tvAnswers.setVisibility(View.VISIBLE);
            holder.ivAnswer.setVisibility(View.GONE);
            if (arlModel.get(position).question_title != null) {
                holder.tvQuestions.setText(Html.fromHtml(arlModel.get(position).question_title.trim()));
            }else {
                holder.tvQuestions.setText("");
            }

            if (arlModel.get(position).question_answer != null) {
                holder.tvAnswers.setText(arlModel.get(position).question_answer.trim());
            }else {
                holder.tvAnswers.setText("");
            }
        }
        else {
            if (arlModel.get(position).question_type != null && (arlModel.get(position).question_type.equalsIgnoreCase("Image") || arlModel.get(position).question_type.equalsIgnoreCase("Signature"))) {
                holder.tvQuestions.setVisibility(View.VISIBLE);
                holder.tvAnswers.setVisibility(View.GONE);
                holder.ivAnswer.setVisibility(View.VISIBLE);
                if (arlModel.get(position).question_title != null) {

                    // The title gets a one-based row number, e.g. position 0 with title "Photo"
                    // becomes "1. Photo"; text rows get no number.
                    holder.tvQuestions.setText(Html.fromHtml((position + 1) + ". " + arlModel.get(position).question_title.trim()));
                }else {
                    holder.tvQuestions.setText("");
                }

                // An answer of length 0 or 1, or a null or empty base URL, skips loading; control
                // then falls through and hides the image.
                if (arlModel.get(position).question_answer != null && arlModel.get(position).question_answer.length() > 1) {
                    if (appSession.getAppBaseUrl() != null && appSession.getAppBaseUrl().length() > 0) {
                        // The answer is appended directly to the base URL, so it has to be a path
                        // relative to it.
                        String strImageUrl = appSession.getAppBaseUrl() + arlModel.get(position).question_answer;


                        RequestCreator rb = Picasso.with(context).load(strImageUrl);
                        rb.error(R.drawable.icon4);
                        rb.into(holder.ivAnswer);
                        // keep the image visible once it is being loaded
                        return vi;
                    }
                }
            }else {
                // Audio, Video, File and null types land here with both texts hidden.
                holder.tvQuestions.setVisibility(View.GONE);
                holder.tvAnswers.setVisibility(View.GONE);
            }
            // Reached by media rows whose picture was not loaded and by hidden rows, leaving only
            // the numbered title or nothing.
            holder.ivAnswer.setVisibility(View.GONE);

        }

        return vi;
    }

    class ViewHolder {

		TextView tvQuestions;
        TextView tvAnswers;
        ImageView ivAnswer;
    }

}
