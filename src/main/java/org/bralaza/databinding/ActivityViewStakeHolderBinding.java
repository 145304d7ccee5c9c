/*
 * Holds typed references to the views of the activity_view_stake_holder layout, including nested
 * bindings for an included header and an included footer. Callers get an instance from an inflate
 * overload, which inflates that layout resource, or from bind, which wraps a view already inflated
 * from it. The shorter overloads fill in the default binding component and delegate to the longer
 * ones. The constructor receives every view already resolved and stores it, so each field is final
 * and points into the one view tree under the given root.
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

public abstract class ActivityViewStakeHolderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llApproveDisapprove;

  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final LinearLayout llProj;

  @NonNull
  public final RecyclerView lvList;

  @NonNull
  public final RecyclerView lvListScreening;

  @NonNull
  public final TextView tvApprove;

  @NonNull
  public final TextView tvDisapprove;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvScreening;

  @NonNull
  public final TextView tvState;

  /**
   * _localFieldCount tells the base class how many observable local fields to track. Subclasses
   * must pass the views in exactly this parameter order: tvApprove and tvDisapprove, for example,
   * are both TextView, so swapping them would compile and silently cross the two views.
   */
  protected ActivityViewStakeHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llApproveDisapprove, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMainView, LinearLayout llProj, RecyclerView lvList,
      RecyclerView lvListScreening, TextView tvApprove, TextView tvDisapprove, TextView tvId,
      TextView tvProjectName, TextView tvReason, TextView tvScreening, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llApproveDisapprove = llApproveDisapprove;
    this.llFooter = llFooter;
    // Makes this binding the container of the included footer binding, so rebind requests raised
    // by the footer are handled through this binding. The header gets the same treatment two lines
    // down.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llProj = llProj;
    this.lvList = lvList;
    this.lvListScreening = lvListScreening;
    this.tvApprove = tvApprove;
    this.tvDisapprove = tvDisapprove;
    this.tvId = tvId;
    this.tvProjectName = tvProjectName;
    this.tvReason = tvReason;
    this.tvScreening = tvScreening;
    this.tvState = tvState;
  }

  @NonNull
  public static ActivityViewStakeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached, the same as calling the
    // four-argument overload with null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityViewStakeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null the attachToRoot flag has no effect, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityViewStakeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_view_stake_holder and returns the binding created
    // for it, cast to this type.
    return ViewDataBinding.<ActivityViewStakeHolderBinding>inflateInternal(inflater, R.layout.activity_view_stake_holder, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityViewStakeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityViewStakeHolderBinding>inflateInternal(inflater, R.layout.activity_view_stake_holder, null, false, component);
  }

  public static ActivityViewStakeHolderBinding bind(@NonNull View view) {
    // The view must be the root of a layout inflated from activity_view_stake_holder, because the
    // result is looked up by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityViewStakeHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityViewStakeHolderBinding)bind(component, view, R.layout.activity_view_stake_holder);
  }
}
