/*
 * Holds typed references to the views of the activity_hh_common_form_list layout: a
 * FloatingActionButton, the included header binding, a RecyclerView and a TextView. The root view
 * has no field here; ActivityHhCommonFormListBindingImpl keeps it privately. The static inflate
 * and bind methods pass the layout id to ViewDataBinding.inflateInternal or bind, with
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.bralaza.R;

/**
 * Abstract, so callers depend on this type while ActivityHhCommonFormListBindingImpl does the
 * lookup and rebinding.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityHhCommonFormListBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton faHhMembers;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final RecyclerView rvForm;

  @NonNull
  public final TextView tvInfo;

  /**
   * The Impl passes 1 as _localFieldCount, for the single header include.
   */
  protected ActivityHhCommonFormListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton faHhMembers, LayoutHeaderBinding llHeader,
      RecyclerView rvForm, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faHhMembers = faHhMembers;
    this.llHeader = llHeader;
    // Only the header is a contained binding, so it alone is rebound with this binding.
    setContainedBinding(this.llHeader);
    this.rvForm = rvForm;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static ActivityHhCommonFormListBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload: no parent, no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHhCommonFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHhCommonFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view built for activity_hh_common_form_list is cast to this type; root and attachToRoot
    // are passed through.
    return (ActivityHhCommonFormListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_common_form_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityHhCommonFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityHhCommonFormListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_common_form_list, null, false, component);
  }

  /**
   * Binds an already inflated view.
   */
  public static ActivityHhCommonFormListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhCommonFormListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view.
    return (ActivityHhCommonFormListBinding)bind(component, view, R.layout.activity_hh_common_form_list);
  }
}
