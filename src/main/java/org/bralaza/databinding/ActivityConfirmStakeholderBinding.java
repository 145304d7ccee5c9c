/*
 * Exposes the activity_confirm_stakeholder layout as final fields: nested bindings for the
 * included header and footer layouts, the root LinearLayout, a ListView and three TextViews. It
 * also offers static factories that inflate the layout or attach to a view that already exists.
 * Each public overload supplies DataBindingUtil.getDefaultComponent() and forwards to a deprecated
 * one. The deprecated overload passes R.layout.activity_confirm_stakeholder to ViewDataBinding and
 * casts the result to this abstract type.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class ActivityConfirmStakeholderBinding extends ViewDataBinding {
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

  /**
   * A plain ListView, so it needs an Adapter, not a RecyclerView adapter.
   */
  @NonNull
  public final ListView lvList;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSubjectNotTracked;

  /**
   * Arguments arrive in alphabetical order of field name, and a subclass must pass its mapped
   * views in that same order.
   */
  protected ActivityConfirmStakeholderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMainView, ListView lvList, TextView tvNext, TextView tvState,
      TextView tvSubjectNotTracked) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Links the nested binding to this one as its container, before any subclass code calls
    // invalidateAll on it.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.lvList = lvList;
    this.tvNext = tvNext;
    this.tvState = tvState;
    this.tvSubjectNotTracked = tvSubjectNotTracked;
  }

  @NonNull
  public static ActivityConfirmStakeholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil.getDefaultComponent() as the component to the deprecated overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConfirmStakeholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfirmStakeholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params, and the caller must add the
    // returned view to a parent.
    return (ActivityConfirmStakeholderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_confirm_stakeholder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConfirmStakeholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return (ActivityConfirmStakeholderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_confirm_stakeholder, null, false, component);
  }

  public static ActivityConfirmStakeholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfirmStakeholderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of an activity_confirm_stakeholder hierarchy.
    return (ActivityConfirmStakeholderBinding)bind(component, view, R.layout.activity_confirm_stakeholder);
  }
}
