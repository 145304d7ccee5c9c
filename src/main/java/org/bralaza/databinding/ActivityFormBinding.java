/*
 * Typed handle on the 22 slots of the activity_form layout: the question and instruction texts and
 * images, add and remove icons, answer and multi-field containers, a progress bar, back and next
 * texts, a scroll view, the project row and the included header and footer bindings. The static
 * inflate and bind methods pass the layout id to ViewDataBinding, which builds the concrete
 * subclass. That subclass fills these final fields through the protected constructor, whose
 * parameters come in a fixed order its callers must follow. Overloads without a component call the
 * deprecated ones with DataBindingUtil's default component.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public abstract class ActivityFormBinding extends ViewDataBinding {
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
    public final ProgressBar pbStudyForm;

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

    protected ActivityFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivAddMore, ImageView ivInstructionImage, ImageView ivQuestionImage,
            ImageView ivSubMore, ImageView ivView, LinearLayout llAnswer, LinearLayout llBg,
            LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
            LinearLayout llMultiField, LinearLayout llProj, ProgressBar pbStudyForm,
            ScrollView scrollView, TextView tvBackQuestion, TextView tvId, TextView tvInst,
            TextView tvInstruction, TextView tvNext, TextView tvProjectName, TextView tvQuesKey,
            TextView tvQuestionTitle) {
        // The fields are assigned in the same order as the parameters, which runs by name rather
        // than by position in the layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAddMore = ivAddMore;
        this.ivInstructionImage = ivInstructionImage;
        this.ivQuestionImage = ivQuestionImage;
        this.ivSubMore = ivSubMore;
        this.ivView = ivView;
        this.llAnswer = llAnswer;
        this.llBg = llBg;
        this.llFooter = llFooter;
        // Only the two includes are registered as contained bindings so their changes and binds
        // travel with this one; the other 20 values are plain views.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.llMultiField = llMultiField;
        this.llProj = llProj;
        this.pbStudyForm = pbStudyForm;
        this.scrollView = scrollView;
        this.tvBackQuestion = tvBackQuestion;
        this.tvId = tvId;
        this.tvInst = tvInst;
        this.tvInstruction = tvInstruction;
        this.tvNext = tvNext;
        this.tvProjectName = tvProjectName;
        this.tvQuesKey = tvQuesKey;
        this.tvQuestionTitle = tvQuestionTitle;
    }

    public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller must place the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id selects activity_form; the type argument only sets the return type.
        return ViewDataBinding.<ActivityFormBinding>inflateInternal(inflater, R.layout.activity_form, root, attachToRoot, component);
    }

    @Deprecated
    public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityFormBinding>inflateInternal(inflater, R.layout.activity_form, null, false, component);
    }

    @Deprecated
    public static ActivityFormBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a tree already inflated from this layout; the cast relies on the library returning
        // this layout's binding class.
        return (ActivityFormBinding)bind(component, view, R.layout.activity_form);
    }
}
