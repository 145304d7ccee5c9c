/*
 * Exposes the project list layout's views, the binding of its included footer, and static inflate
 * and bind helpers for R.layout.fragment_project_list. The footer is held as a nested binding
 * rather than a view. The constructor registers it with setContainedBinding so that rebind
 * requests from the footer are routed through this binding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.bralaza.R;

public abstract class FragmentProjectListBinding extends ViewDataBinding {

    public final LayoutFooterBinding llFooter;
    public final LinearLayout llMainView;

    public final RecyclerView rvProjectList;
    public final SwipeRefreshLayout slRefresh;

    /**
     * The views come from a subclass's tree lookup. llFooter is linked to this binding right after
     * it is stored, before the remaining views are assigned.
     */
    protected FragmentProjectListBinding(Object bindingComponent, View root, int localFieldCount
        , LayoutFooterBinding llFooter
        , LinearLayout llMainView
        , RecyclerView rvProjectList
        , SwipeRefreshLayout slRefresh
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llFooter = llFooter;
        // Makes this binding the container of the footer binding, so a rebind the footer requests
        // goes through this one.
        setContainedBinding(this.llFooter);
        this.llMainView = llMainView;
        this.rvProjectList = rvProjectList;
        this.slRefresh = slRefresh;
    }

    @NonNull
    public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentProjectListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_project_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentProjectListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_project_list, null, false, component);
    }

    /**
     * Expects a view inflated from fragment_project_list and uses the default component.
     */
    public static FragmentProjectListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProjectListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentProjectListBinding)bind(component, view, R.layout.fragment_project_list);
    }
}
