/*
 * Holds typed references to the activity_approval_request layout. These are the included header
 * and footer bindings, the root linear layout, a RecyclerView, a SwipeRefreshLayout and two text
 * views. Instances come from the static inflate and bind factories, which hand that layout id to
 * ViewDataBinding. The overloads without a component pick up DataBindingUtil's default component
 * and forward. The protected constructor, called by the concrete subclass after it maps the views,
 * stores each reference and registers both includes as contained bindings.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.bralaza.R;

public abstract class ActivityApprovalRequestBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final RecyclerView rvRequestNumber;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final TextView tvCompleted;

  @NonNull
  public final TextView tvPending;

  protected ActivityApprovalRequestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMainView, RecyclerView rvRequestNumber, SwipeRefreshLayout slRefresh,
      TextView tvCompleted, TextView tvPending) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Registering the footer as a contained binding ties its pending work to this binding.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    // The header is registered the same way, so both includes are run when this binding executes.
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.rvRequestNumber = rvRequestNumber;
    this.slRefresh = slRefresh;
    this.tvCompleted = tvCompleted;
    this.tvPending = tvPending;
  }

  @NonNull
  public static ActivityApprovalRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null when none was set on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityApprovalRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. The cast holds because this layout id produces
    // this type's subclass.
    return (ActivityApprovalRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_approval_request, null, false, component);
  }

  @NonNull
  public static ActivityApprovalRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityApprovalRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lets the inflater build layout params for the top view even when
    // attachToRoot is false.
    return (ActivityApprovalRequestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_approval_request, root, attachToRoot, component);
  }

  public static ActivityApprovalRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  public static ActivityApprovalRequestBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view tree was inflated from activity_approval_request.
    return (ActivityApprovalRequestBinding)bind(component, view, R.layout.activity_approval_request);
  }
}
