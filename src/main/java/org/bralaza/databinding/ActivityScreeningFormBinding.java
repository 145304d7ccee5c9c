/*
 * Declares the view handles of the screening-form layout and the static ways to get them, either
 * by inflating that layout or by attaching to a view already inflated from it. The constructor
 * only stores what a subclass passes in and links the header and footer bindings to this one as
 * contained bindings. Each inflate or bind overload without a component argument fetches the
 * default component from DataBindingUtil. It then delegates to its deprecated counterpart, which
 * passes the fixed id R.layout.activity_screening_form on to ViewDataBinding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public abstract class ActivityScreeningFormBinding extends ViewDataBinding {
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
    /**
     * Holds the binding of the included footer layout, not a plain view, so its own fields are
     * reached through it.
     */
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
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvBackQuestion;
    @NonNull
    public final TextView tvId;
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
    @NonNull
    public final TextView tvSubmitPartially;
    /**
     * _localFieldCount is the number of observed fields the subclass reports. The views arrive in
     * the alphabetical order of the field names, and the subclass's casts must supply them in
     * exactly that order.
     */
    protected ActivityScreeningFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivAddMore, ImageView ivInstructionImage, ImageView ivQuestionImage,
        ImageView ivSubMore, ImageView ivView, LinearLayout llAnswer, LinearLayout llBg,
        LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
        LinearLayout llMultiField, LinearLayout llProj, ScrollView scrollView,
        TextView tvBackQuestion, TextView tvId, TextView tvInst, TextView tvInstruction,
        TextView tvNext, TextView tvProjectName, TextView tvQuesKey, TextView tvQuestionTitle,
        TextView tvSubmitPartially) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAddMore = ivAddMore;
        this.ivInstructionImage = ivInstructionImage;
        this.ivQuestionImage = ivQuestionImage;
        this.ivSubMore = ivSubMore;
        this.ivView = ivView;
        this.llAnswer = llAnswer;
        this.llBg = llBg;
        this.llFooter = llFooter;
        // Links the footer binding to this one as its container; the header is linked the same way
        // two lines below.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.llMultiField = llMultiField;
        this.llProj = llProj;
        this.scrollView = scrollView;
        this.tvBackQuestion = tvBackQuestion;
        this.tvId = tvId;
        this.tvInst = tvInst;
        this.tvInstruction = tvInstruction;
        this.tvNext = tvNext;
        this.tvProjectName = tvProjectName;
        this.tvQuesKey = tvQuesKey;
        this.tvQuestionTitle = tvQuestionTitle;
        this.tvSubmitPartially = tvSubmitPartially;
    }

    @NonNull
    public static ActivityScreeningFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityScreeningFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The layout id is fixed, so the result is always a binding of activity_screening_form.
        // root and attachToRoot are handed on unchanged as the parent and the attach choice for
        // the inflater.
        return ViewDataBinding.<ActivityScreeningFormBinding>inflateInternal(inflater, R.layout.activity_screening_form, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityScreeningFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityScreeningFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent given, the layout is inflated with a null root and false, so the new view
        // is never attached to anything.
        return ViewDataBinding.<ActivityScreeningFormBinding>inflateInternal(inflater, R.layout.activity_screening_form, null, false, component);
    }

    public static ActivityScreeningFormBinding bind(@NonNull View view) {
        // Attaches to a view that already exists instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityScreeningFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of an activity_screening_form layout,
        // because the lookup is keyed by that layout id.
        return (ActivityScreeningFormBinding)bind(component, view, R.layout.activity_screening_form);
    }
}
