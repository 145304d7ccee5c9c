/*
 * Shows a read-only list of answered form questions in a RecyclerView, one row per AnswerFormData.
 * Each bind chooses one of three layouts from question_type. Text types show the question and the
 * answer text. Image and Signature show a numbered question, with the answer loaded as a picture
 * from the base URL held in AppSession. Every other type, including a missing one, hides all of
 * the row's views.
 */
package org.bralaza.database;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.model.AnswerFormData;

public class ViewStakeHolderRecyclerViewAdapter extends RecyclerView.Adapter<ViewStakeHolderRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear once the adapter is notified.
     */
    private List<AnswerFormData> arlModel;
    private AppSession appSession;

    public ViewStakeHolderRecyclerViewAdapter(Context context, List<AnswerFormData> arlModel) {
        this.context = context;
        this.arlModel = arlModel;
        appSession = new AppSession(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvQuestions, tvAnswers;
        private ImageView ivAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestions = itemView.findViewById(R.id.tv_question);
            tvAnswers = itemView.findViewById(R.id.tv_answer);
            ivAnswer = itemView.findViewById(R.id.iv_answer);
        }
    }

    @Override
    public ViewStakeHolderRecyclerViewAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_stakeholder, parent, false);
        return new ViewStakeHolderRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewStakeHolderRecyclerViewAdapter.ViewHolder viewHolder, int position) {

        // The text branch covers any non-null type other than the five media types. Every branch
        // sets the visibility of all three views, because a recycled holder keeps whatever the
        // previous row set.
        if (arlModel.get(position).question_type != null && !arlModel.get(position).question_type.equalsIgnoreCase("Signature") && !arlModel.get(position).question_type.equalsIgnoreCase("Image")
                && !arlModel.get(position).question_type.equalsIgnoreCase("Audio") && !arlModel.get(position).question_type.equalsIgnoreCase("Video")
                && !arlModel.get(position).question_type.equalsIgnoreCase("File")) {
            viewHolder.tvQuestions.setVisibility(View.VISIBLE);
            viewHolder.tvAnswers.setVisibility(View.VISIBLE);
            viewHolder.ivAnswer.setVisibility(View.GONE);

            if (arlModel.get(position).question_title != null) {
                // Html.fromHtml turns the stored markup into styled text, String.valueOf drops the
                // styling, and removing each "\n\n" takes out the blank lines the conversion
                // leaves.
                viewHolder.tvQuestions.setText(String.valueOf(Html.fromHtml(arlModel.get(position).question_title)).replaceAll("\n\n", ""));
            } else {
                viewHolder.tvQuestions.setText("");
            }

            if (arlModel.get(position).question_answer != null) {
                viewHolder.tvAnswers.setText(arlModel.get(position).question_answer.trim());
            } else {
                viewHolder.tvAnswers.setText("");
            }

        } else {

            // Image and Signature share this branch. Audio, Video, File and a null type fall
            // through to the else, which hides everything.
            if (arlModel.get(position).question_type != null && (arlModel.get(position).question_type.equalsIgnoreCase("Image") ||
                    arlModel.get(position).question_type.equalsIgnoreCase("Signature"))) {
                viewHolder.tvQuestions.setVisibility(View.VISIBLE);
                viewHolder.tvAnswers.setVisibility(View.GONE);
                viewHolder.ivAnswer.setVisibility(View.VISIBLE);

                if (arlModel.get(position).question_title != null) {
                    // Only picture rows are numbered, starting from position + 1, so the third row
                    // (position 2) reads "3. " followed by the title. The number is joined before
                    // fromHtml runs, so it becomes part of the converted text.
                    viewHolder.tvQuestions.setText(String.valueOf(Html.fromHtml(String.valueOf(position + 1) + ". " + arlModel.get(position).question_title)).replaceAll("\n\n", ""));
                } else {
                    viewHolder.tvQuestions.setText("");
                }

                // The answer is treated as a path relative to the base URL. It must have more than
                // one character and the base URL must be set; otherwise the image view is hidden
                // instead of loading.
                if (arlModel.get(position).question_answer != null && arlModel.get(position).question_answer.length() > 1
                        && appSession.getAppBaseUrl() != null && appSession.getAppBaseUrl().length() > 0) {
                    String imageUrl = appSession.getAppBaseUrl() + arlModel.get(position).question_answer;
                    RequestCreator requestCreator = Picasso.with(context).load(imageUrl);
                    // If the download or decode fails, Picasso shows the icon4 drawable in place
                    // of the picture.
                    requestCreator.error(R.drawable.icon4);
                    requestCreator.into(viewHolder.ivAnswer);
                } else {
                    viewHolder.ivAnswer.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvQuestions.setVisibility(View.GONE);
                viewHolder.tvAnswers.setVisibility(View.GONE);
                viewHolder.ivAnswer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arlModel.size();
    }
}
