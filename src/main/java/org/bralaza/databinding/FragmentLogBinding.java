/*
 * Holds the three views of the log fragment layout, a RecyclerView and two TextViews, and offers
 * inflate and bind helpers that all resolve to R.layout.fragment_log. The no-component overloads
 * supply DataBindingUtil.getDefaultComponent() and delegate to the component-taking ones. Those
 * call ViewDataBinding.inflateInternal or the protected bind lookup and cast the result to this
 * type.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class FragmentLogBinding extends ViewDataBinding {

    public final RecyclerView rvTableRecords;
    public final TextView tvName;
    public final TextView tvRecords;

    /**
     * A subclass passes views it already found in the tree. They are stored once in the final
     * fields, after the super call records the root.
     */
    protected FragmentLogBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView rvTableRecords
        , TextView tvName
        , TextView tvRecords
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rvTableRecords = rvTableRecords;
        this.tvName = tvName;
        this.tvRecords = tvRecords;
    }

    @NonNull
    public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentLogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_log, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentLogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_log, null, false, component);
    }

    /**
     * Use on a view inflated from fragment_log; the default component is filled in.
     */
    public static FragmentLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLogBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLogBinding)bind(component, view, R.layout.fragment_log);
    }
}
