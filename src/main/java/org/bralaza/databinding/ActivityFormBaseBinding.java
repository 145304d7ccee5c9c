/*
 * Typed handle on the views of the activity_form_base layout: a tab layout, a view pager, two text
 * views, a project LinearLayout and the bindings of the included header and footer. The static
 * inflate and bind methods pass the layout id to ViewDataBinding, which builds the concrete
 * subclass; that subclass fills these final fields through the protected constructor. Overloads
 * without a component call the deprecated ones with DataBindingUtil's default component.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.bralaza.R;

public abstract class ActivityFormBaseBinding extends ViewDataBinding {
    @NonNull
    public final LayoutFooterBinding llFooter;

    @NonNull
    public final LayoutHeaderBinding llHeader;

    @NonNull
    public final LinearLayout llProj;

    @NonNull
    public final TabLayout tabLayoutForm;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvProjectName;

    @NonNull
    public final ViewPager viewPagerForm;

    protected ActivityFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llProj,
            TabLayout tabLayoutForm, TextView tvId, TextView tvProjectName, ViewPager viewPagerForm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llFooter = llFooter;
        // Each include is registered as a contained binding so its changes reach this binding and
        // its binds run with this one.
        setContainedBinding(this.llFooter);
        this.llHeader = llHeader;
        setContainedBinding(this.llHeader);
        this.llProj = llProj;
        this.tabLayoutForm = tabLayoutForm;
        this.tvId = tvId;
        this.tvProjectName = tvProjectName;
        this.viewPagerForm = viewPagerForm;
    }

    public static ActivityFormBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFormBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller must place the returned root
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFormBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFormBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The layout id selects activity_form_base; the type argument only sets the return type.
        return ViewDataBinding.<ActivityFormBaseBinding>inflateInternal(inflater, R.layout.activity_form_base, root, attachToRoot, component);
    }

    @Deprecated
    public static ActivityFormBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityFormBaseBinding>inflateInternal(inflater, R.layout.activity_form_base, null, false, component);
    }

    @Deprecated
    public static ActivityFormBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a tree already inflated from this layout; the cast relies on the library returning
        // this layout's binding class.
        return (ActivityFormBaseBinding)bind(component, view, R.layout.activity_form_base);
    }
}
