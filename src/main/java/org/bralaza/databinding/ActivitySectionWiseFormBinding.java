/*
 * Declares the view handles of the section-wise form layout: a RecyclerView and a ViewPager for
 * sections, navigation and submit texts, and the included header and footer bindings. Subclasses
 * pass every handle into the constructor, which stores them and links the header and footer
 * bindings to this one. The static inflate and bind overloads either take the default component
 * from DataBindingUtil or accept one explicitly. Each ends by handing
 * R.layout.activity_section_wise_form to ViewDataBinding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.bralaza.R;

public abstract class ActivitySectionWiseFormBinding extends ViewDataBinding {
    /**
     * These are the included footer and header bindings rather than views; their own fields are
     * reached through them.
     */
    @NonNull
    public final LayoutFooterBinding llFooter;
    @NonNull
    public final LayoutHeaderBinding llHeader;
    @NonNull
    public final LinearLayout llMainView;
    @NonNull
    public final LinearLayout llProj;
    @NonNull
    public final RecyclerView rvSelection;
    @NonNull
    public final TextView tvBackQuestion;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvNextVisitCompleted;
    @NonNull
    public final TextView tvProjectName;
    @NonNull
    public final TextView tvSubmitPartially;
    @NonNull
    public final ViewPager vpSelection;
    /**
     * Parameters follow the alphabetical order of the field names, and the subclass's casts must
     * pass them in exactly that order.
     */
    protected ActivitySectionWiseFormBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
        LinearLayout llMainView, LinearLayout llProj, RecyclerView rvSelection,
        TextView tvBackQuestion, TextView tvId, TextView tvNext, TextView tvNextVisitCompleted,
        TextView tvProjectName, TextView tvSubmitPartially, ViewPager vpSelection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFooter = llFooter;
        // Links each included binding to this one as its container, footer first and then header.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.llProj = llProj;
        this.rvSelection = rvSelection;
        this.tvBackQuestion = tvBackQuestion;
        this.tvId = tvId;
        this.tvNext = tvNext;
        this.tvNextVisitCompleted = tvNextVisitCompleted;
        this.tvProjectName = tvProjectName;
        this.tvSubmitPartially = tvSubmitPartially;
        this.vpSelection = vpSelection;
    }

    @NonNull
    public static ActivitySectionWiseFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil and delegates to the overload that
        // takes one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySectionWiseFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The layout id is fixed, so whatever parent and attach flag are given, the binding is
        // always for activity_section_wise_form.
        return ViewDataBinding.<ActivitySectionWiseFormBinding>inflateInternal(inflater, R.layout.activity_section_wise_form, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySectionWiseFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySectionWiseFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout is inflated with a null parent and false, so the view comes back detached.
        return ViewDataBinding.<ActivitySectionWiseFormBinding>inflateInternal(inflater, R.layout.activity_section_wise_form, null, false, component);
    }

    public static ActivitySectionWiseFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySectionWiseFormBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast is valid only when the view is the root of an activity_section_wise_form
        // layout, since the lookup uses that id.
        return (ActivitySectionWiseFormBinding)bind(component, view, R.layout.activity_section_wise_form);
    }
}
