/*
 * Declares the view handles of the QC activity-selection layout: a row of option TextViews, the
 * project name, the root LinearLayout, and the included header and footer bindings. A subclass
 * passes all of them to the constructor, which stores them and links the header and footer
 * bindings to this one. The inflate and bind overloads without a component argument take the
 * default from DataBindingUtil. They then defer to the deprecated forms, which pass
 * R.layout.activity_select_activity_qc to ViewDataBinding.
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

import org.bralaza.R;

public abstract class ActivitySelectActivityQcBinding extends ViewDataBinding {
    /**
     * This is a binding of the included footer layout, not a view.
     */
    @NonNull
    public final LayoutFooterBinding llFooter;
    @NonNull
    public final LayoutHeaderBinding llHeader;
    @NonNull
    public final LinearLayout llMainView;
    @NonNull
    public final TextView tvApprovalReq;
    @NonNull
    public final TextView tvDailyReport;
    @NonNull
    public final TextView tvDataCollection;
    @NonNull
    public final TextView tvFollowUp;
    @NonNull
    public final TextView tvProjectName;
    @NonNull
    public final TextView tvQcTask;
    @NonNull
    public final TextView tvSupervisoryReport;
    /**
     * The views arrive in the alphabetical order of the field names, so a subclass must pass its
     * casts in that same order.
     */
    protected ActivitySelectActivityQcBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
        LinearLayout llMainView, TextView tvApprovalReq, TextView tvDailyReport,
        TextView tvDataCollection, TextView tvFollowUp, TextView tvProjectName, TextView tvQcTask,
        TextView tvSupervisoryReport) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFooter = llFooter;
        // Links the footer, and then the header, to this binding as their container.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.tvApprovalReq = tvApprovalReq;
        this.tvDailyReport = tvDailyReport;
        this.tvDataCollection = tvDataCollection;
        this.tvFollowUp = tvFollowUp;
        this.tvProjectName = tvProjectName;
        this.tvQcTask = tvQcTask;
        this.tvSupervisoryReport = tvSupervisoryReport;
    }

    @NonNull
    public static ActivitySelectActivityQcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil and delegates to the overload that takes
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelectActivityQcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The layout id is fixed, so the result is always a binding of
        // activity_select_activity_qc, whatever parent and attach flag are given.
        return ViewDataBinding.<ActivitySelectActivityQcBinding>inflateInternal(inflater, R.layout.activity_select_activity_qc, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySelectActivityQcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelectActivityQcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and false, so the inflated view is returned detached.
        return ViewDataBinding.<ActivitySelectActivityQcBinding>inflateInternal(inflater, R.layout.activity_select_activity_qc, null, false, component);
    }

    public static ActivitySelectActivityQcBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySelectActivityQcBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast requires the view to be the root of an activity_select_activity_qc layout,
        // because the lookup is keyed by that id.
        return (ActivitySelectActivityQcBinding)bind(component, view, R.layout.activity_select_activity_qc);
    }
}
