/*
 * Typed handle on the views of the activity_followup_stakeholder layout: a search box, a list,
 * three text views, the main LinearLayout and the bindings of the included header and footer. The
 * static inflate and bind methods pass the layout id to ViewDataBinding, and the concrete subclass
 * built there fills these final fields through the protected constructor. Overloads without a
 * component use DataBindingUtil's default component and then call the deprecated overloads that
 * take one.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityFollowupStakeholderBinding extends ViewDataBinding {
    @NonNull
    public final SearchView ivSearchView;

    @NonNull
    public final LayoutFooterBinding llFooter;

    @NonNull
    public final LayoutHeaderBinding llHeader;

    @NonNull
    public final LinearLayout llMainView;

    @NonNull
    public final RecyclerView rvForm;

    @NonNull
    public final TextView tvHousehold;

    @NonNull
    public final TextView tvProjectName;

    @NonNull
    public final TextView tvRefused;

    protected ActivityFollowupStakeholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SearchView ivSearchView, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
            LinearLayout llMainView, RecyclerView rvForm, TextView tvHousehold, TextView tvProjectName,
            TextView tvRefused) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSearchView = ivSearchView;
        this.llFooter = llFooter;
        // Registering each include as a contained binding lets its changes reach this binding and
        // its binds run with this one; plain views need no such step.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.rvForm = rvForm;
        this.tvHousehold = tvHousehold;
        this.tvProjectName = tvProjectName;
        this.tvRefused = tvRefused;
    }

    public static ActivityFollowupStakeholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFollowupStakeholderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must place the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFollowupStakeholderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFollowupStakeholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fixes which layout is inflated; the type argument only sets the return
        // type of the binding the library builds for it.
        return ViewDataBinding.<ActivityFollowupStakeholderBinding>inflateInternal(inflater, R.layout.activity_followup_stakeholder, root, attachToRoot, component);
    }

    @Deprecated
    public static ActivityFollowupStakeholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityFollowupStakeholderBinding>inflateInternal(inflater, R.layout.activity_followup_stakeholder, null, false, component);
    }

    @Deprecated
    public static ActivityFollowupStakeholderBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing tree inflated from this layout instead of inflating a new one; the
        // cast relies on the library returning this layout's binding class.
        return (ActivityFollowupStakeholderBinding)bind(component, view, R.layout.activity_followup_stakeholder);
    }
}
