/*
 * Exposes the activity_collectors layout as final fields: nested bindings for the included header
 * and footer layouts, the root LinearLayout, a RecyclerView and two TextViews. It also offers
 * static factories that inflate the layout or attach to an existing view. The public overloads
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated ones. Those name
 * R.layout.activity_collectors to ViewDataBinding and cast the result to this abstract type. The
 * included bindings are linked to this one in the constructor, so later calls can reach them
 * through it.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityCollectorsBinding extends ViewDataBinding {
  /**
   * This is the binding of an included layout, not a View. Its widgets are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final RecyclerView rvCollectorsActivity;

  @NonNull
  public final TextView tvDailyReport;

  @NonNull
  public final TextView tvProjectName;

  /**
   * Arguments arrive in alphabetical order of field name, and a subclass must pass its mapped
   * views in that same order.
   */
  protected ActivityCollectorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      RecyclerView rvCollectorsActivity, TextView tvDailyReport, TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // setContainedBinding links the nested binding to this one as its container. Each include is
    // linked right after it is assigned, so both are linked before a subclass constructor touches
    // them.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.rvCollectorsActivity = rvCollectorsActivity;
    this.tvDailyReport = tvDailyReport;
    this.tvProjectName = tvProjectName;
  }

  @NonNull
  public static ActivityCollectorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil.getDefaultComponent() as the component to the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCollectorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCollectorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params, and the caller must add the
    // returned view to a parent.
    return (ActivityCollectorsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_collectors, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCollectorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return (ActivityCollectorsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_collectors, null, false, component);
  }

  public static ActivityCollectorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectorsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of an activity_collectors hierarchy.
    return (ActivityCollectorsBinding)bind(component, view, R.layout.activity_collectors);
  }
}
