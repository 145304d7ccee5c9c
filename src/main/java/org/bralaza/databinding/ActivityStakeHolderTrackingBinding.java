/*
 * Exposes the views of the stake-holder tracking layout as final fields: a SearchView, included
 * footer and header bindings, a root LinearLayout, a RecyclerView, a SwipeRefreshLayout and a
 * TextView. Static inflate and bind factories create or attach a binding for that layout. The
 * constructor stores the views a subclass resolved and registers both includes as contained
 * bindings. The factories without a component argument supply DataBindingUtil's default component
 * and delegate to the overloads that take one.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.bralaza.R;

public abstract class ActivityStakeHolderTrackingBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.SearchView ivSearchView;

  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTracking;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final TextView tvProjectName;

  /**
   * Subclasses pass views already pulled from the layout in this parameter order. _localFieldCount
   * is forwarded unchanged.
   */
  protected ActivityStakeHolderTrackingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.appcompat.widget.SearchView ivSearchView,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      androidx.recyclerview.widget.RecyclerView rvTracking, SwipeRefreshLayout slRefresh,
      TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearchView = ivSearchView;
    this.llFooter = llFooter;
    // Registers the footer as a child binding right after it is assigned, since the call reads the
    // field.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    // The header is registered the same way, after the footer.
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.rvTracking = rvTracking;
    this.slRefresh = slRefresh;
    this.tvProjectName = tvProjectName;
  }

  @NonNull
  public static ActivityStakeHolderTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload with the default component, which inflates with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStakeHolderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, and returns the binding typed
    // as this class.
    return ViewDataBinding.<ActivityStakeHolderTrackingBinding>inflateInternal(inflater, R.layout.activity_stake_holder_tracking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStakeHolderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStakeHolderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is never attached.
    return ViewDataBinding.<ActivityStakeHolderTrackingBinding>inflateInternal(inflater, R.layout.activity_stake_holder_tracking, null, false, component);
  }

  @NonNull
  public static ActivityStakeHolderTrackingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStakeHolderTrackingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view. The cast assumes it was inflated from this layout.
    return (ActivityStakeHolderTrackingBinding)ViewDataBinding.bind(component, view, R.layout.activity_stake_holder_tracking);
  }
}
