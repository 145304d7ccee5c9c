/*
 * Declares the view fields of the form-selection screen, and the static inflate and bind methods
 * for the activity_select_form layout. The constructor receives the header and footer bindings,
 * two LinearLayouts, a RecyclerView for the form list, and four labels. It stores each one and
 * registers the two included bindings as contained. The inflate overloads resolve to
 * inflateInternal, and the bind overloads to a lookup keyed by the layout id.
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

import org.bralaza.R;

public abstract class ActivitySelectFormBinding extends ViewDataBinding {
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
  public final TextView tvHousehold;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRefused;

  /**
   * Parameters are ordered by field name, and the concrete subclass passes its casts in that same
   * order.
   */
  protected ActivitySelectFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      LinearLayout llProj, RecyclerView rvForm, TextView tvHousehold, TextView tvId,
      TextView tvProjectName, TextView tvRefused) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Registers the footer binding under this one, so the parent drives its rebinding; the header
    // follows next.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llProj = llProj;
    this.rvForm = rvForm;
    this.tvHousehold = tvHousehold;
    this.tvId = tvId;
    this.tvProjectName = tvProjectName;
    this.tvRefused = tvRefused;
  }

  @NonNull
  public static ActivitySelectFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component, which may be null, through the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_select_form and returns its binding cast to this type. attachToRoot
    // controls whether the view is added to root.
    return ViewDataBinding.<ActivitySelectFormBinding>inflateInternal(inflater, R.layout.activity_select_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySelectFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and gets no parent layout
    // parameters.
    return ViewDataBinding.<ActivitySelectFormBinding>inflateInternal(inflater, R.layout.activity_select_form, null, false, component);
  }

  public static ActivitySelectFormBinding bind(@NonNull View view) {
    // The view must come from activity_select_form, since the lookup uses that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectFormBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectFormBinding)bind(component, view, R.layout.activity_select_form);
  }
}
