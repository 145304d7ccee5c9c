/*
 * Holds typed references to the views of the activity_tracking_form_list layout. These are two
 * included bindings (header and footer), the main LinearLayout, a project LinearLayout, a
 * SwipeRefreshLayout, a RecyclerView and four TextViews. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and bind wraps a view that is already
 * inflated. The protected constructor stores the references and registers both includes as
 * contained bindings, so a subclass must pass the views in its parameter order.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.bralaza.R;

/**
 * Callers use this type; the concrete subclass chosen for the layout by the data binding runtime
 * supplies the flag and rebinding logic.
 */
public abstract class ActivityTrackingFormListBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final LinearLayout llProj;

  @NonNull
  public final RecyclerView rvForm;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final TextView tvHousehold;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRefused;

  /**
   * Parameters are in alphabetical order of the field names, so subclass casts must follow this
   * order and not the layout's.
   */
  protected ActivityTrackingFormListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMainView, LinearLayout llProj, RecyclerView rvForm,
      SwipeRefreshLayout slRefresh, TextView tvHousehold, TextView tvId, TextView tvProjectName,
      TextView tvRefused) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Each registration reads its field, so it must follow that field's assignment; it lets
    // lifecycle and rebinding reach the include.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llProj = llProj;
    this.rvForm = rvForm;
    this.slRefresh = slRefresh;
    this.tvHousehold = tvHousehold;
    this.tvId = tvId;
    this.tvProjectName = tvProjectName;
    this.tvRefused = tvRefused;
  }

  @NonNull
  public static ActivityTrackingFormListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which may be null, with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTrackingFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrackingFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate overloads that take a component end here or in the sibling below.
    return ViewDataBinding.<ActivityTrackingFormListBinding>inflateInternal(inflater, R.layout.activity_tracking_form_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTrackingFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's XML layout parameters are not applied during inflation.
    return ViewDataBinding.<ActivityTrackingFormListBinding>inflateInternal(inflater, R.layout.activity_tracking_form_list, null, false, component);
  }

  public static ActivityTrackingFormListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTrackingFormListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the general binding returned for this layout id to this type.
    return (ActivityTrackingFormListBinding)bind(component, view, R.layout.activity_tracking_form_list);
  }
}
