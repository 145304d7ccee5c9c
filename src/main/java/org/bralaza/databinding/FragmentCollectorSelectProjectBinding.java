/*
 * Holds typed references to the views of the fragment_collector_select_project layout: a root
 * LinearLayout, a RecyclerView and a nested binding for an included footer. Instances come from
 * the inflate overloads, which inflate that layout resource, or from bind, which wraps a view
 * already inflated from it. Overloads without a component use the default binding component. The
 * constructor stores the resolved views and registers the footer binding as contained, so the
 * footer's rebind requests go through this binding.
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

import org.bralaza.R;

public abstract class FragmentCollectorSelectProjectBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final RecyclerView rvCollectorSelectProject;

  /**
   * _localFieldCount is passed to the base class so it knows how many observable local fields to
   * watch. The footer argument is itself a binding, not a view.
   */
  protected FragmentCollectorSelectProjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutFooterBinding llFooter, LinearLayout llMainView,
      RecyclerView rvCollectorSelectProject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Without this registration, the footer binding would not route its rebind requests through
    // this binding.
    setContainedBinding(this.llFooter);
    this.llMainView = llMainView;
    this.rvCollectorSelectProject = rvCollectorSelectProject;
  }

  @NonNull
  public static FragmentCollectorSelectProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCollectorSelectProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectorSelectProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null the attachToRoot flag has no effect, and the layout comes back detached.
    return ViewDataBinding.<FragmentCollectorSelectProjectBinding>inflateInternal(inflater, R.layout.fragment_collector_select_project, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCollectorSelectProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCollectorSelectProjectBinding>inflateInternal(inflater, R.layout.fragment_collector_select_project, null, false, component);
  }

  public static FragmentCollectorSelectProjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectorSelectProjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a layout inflated from fragment_collector_select_project,
    // because lookup is by that layout id.
    return (FragmentCollectorSelectProjectBinding)bind(component, view, R.layout.fragment_collector_select_project);
  }
}
