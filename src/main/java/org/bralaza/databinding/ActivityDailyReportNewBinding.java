package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public abstract class ActivityDailyReportNewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivInstructionImage;

    @NonNull
    public final ImageView ivQuestionImage;

    @NonNull
    public final LinearLayout llAnswer;

    @NonNull
    public final LayoutFooterBinding llFooter;

    @NonNull
    public final LayoutHeaderBinding llHeader;

    @NonNull
    public final LinearLayout llMainView;

    @NonNull
    public final LinearLayout llMultiField;

    @NonNull
    public final TextView tvBackQuestion;

    @NonNull
    public final TextView tvInst;

    @NonNull
    public final TextView tvInstruction;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvProjectName;

    @NonNull
    public final TextView tvQuesKey;

    @NonNull
    public final TextView tvQuestionTitle;

    protected ActivityDailyReportNewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivInstructionImage, ImageView ivQuestionImage, LinearLayout llAnswer, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView, LinearLayout llMultiField, TextView tvBackQuestion, TextView tvInst, TextView tvInstruction, TextView tvNext, TextView tvProjectName, TextView tvQuesKey, TextView tvQuestionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivInstructionImage = ivInstructionImage;
        this.ivQuestionImage = ivQuestionImage;
        this.llAnswer = llAnswer;
        this.llFooter = llFooter;
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.llMultiField = llMultiField;
        this.tvBackQuestion = tvBackQuestion;
        this.tvInst = tvInst;
        this.tvInstruction = tvInstruction;
        this.tvNext = tvNext;
        this.tvProjectName = tvProjectName;
        this.tvQuesKey = tvQuesKey;
        this.tvQuestionTitle = tvQuestionTitle;
    }

    @NonNull
    public static ActivityDailyReportNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDailyReportNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityDailyReportNewBinding>inflateInternal(inflater, R.layout.activity_daily_report_new, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDailyReportNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDailyReportNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityDailyReportNewBinding>inflateInternal(inflater, R.layout.activity_daily_report_new, null, false, component);
    }

    public static ActivityDailyReportNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDailyReportNewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityDailyReportNewBinding)bind(component, view, R.layout.activity_daily_report_new);
    }
}
