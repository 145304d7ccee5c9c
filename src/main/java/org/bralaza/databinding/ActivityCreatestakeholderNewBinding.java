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

public abstract class ActivityCreatestakeholderNewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAddMore;

    @NonNull
    public final ImageView ivInstructionImage;

    @NonNull
    public final ImageView ivQuestionImage;

    @NonNull
    public final ImageView ivSubMore;

    @NonNull
    public final ImageView ivView;

    @NonNull
    public final LinearLayout llAnswer;

    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final LayoutFooterBinding llFooter;

    @NonNull
    public final LayoutHeaderBinding llHeader;

    @NonNull
    public final LinearLayout llMainView;

    @NonNull
    public final LinearLayout llMultiField;

    @NonNull
    public final LinearLayout llProj;

    @NonNull
    public final TextView tvBackQuestion;

    @NonNull
    public final TextView tvHouseHold;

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

    protected ActivityCreatestakeholderNewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivAddMore, ImageView ivInstructionImage, ImageView ivQuestionImage, ImageView ivSubMore, ImageView ivView, LinearLayout llAnswer, LinearLayout llBg, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView, LinearLayout llMultiField, LinearLayout llProj, TextView tvBackQuestion, TextView tvHouseHold, TextView tvInst, TextView tvInstruction, TextView tvNext, TextView tvProjectName, TextView tvQuesKey, TextView tvQuestionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAddMore = ivAddMore;
        this.ivInstructionImage = ivInstructionImage;
        this.ivQuestionImage = ivQuestionImage;
        this.ivSubMore = ivSubMore;
        this.ivView = ivView;
        this.llAnswer = llAnswer;
        this.llBg = llBg;
        this.llFooter = llFooter;
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.llMultiField = llMultiField;
        this.llProj = llProj;
        this.tvBackQuestion = tvBackQuestion;
        this.tvHouseHold = tvHouseHold;
        this.tvInst = tvInst;
        this.tvInstruction = tvInstruction;
        this.tvNext = tvNext;
        this.tvProjectName = tvProjectName;
        this.tvQuesKey = tvQuesKey;
        this.tvQuestionTitle = tvQuestionTitle;
    }

    @NonNull
    public static ActivityCreatestakeholderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCreatestakeholderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityCreatestakeholderNewBinding>inflateInternal(inflater, R.layout.activity_createstakeholder_new, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCreatestakeholderNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCreatestakeholderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityCreatestakeholderNewBinding>inflateInternal(inflater, R.layout.activity_createstakeholder_new, null, false, component);
    }

    public static ActivityCreatestakeholderNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCreatestakeholderNewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityCreatestakeholderNewBinding)bind(component, view, R.layout.activity_createstakeholder_new);
    }
}
