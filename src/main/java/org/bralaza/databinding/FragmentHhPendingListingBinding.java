/*
 * Holds typed references to the nine views of the pending household listing layout: constraint
 * containers, a SearchView, a RecyclerView, a FloatingActionButton and several TextViews. The
 * inflate overloads build views from R.layout.fragment_hh_pending_listing, and bind wraps a view
 * already inflated from it. Forms without a component pass DataBindingUtil.getDefaultComponent().
 * The protected constructor fills the final fields once, from views a concrete subclass finds in
 * the tree.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.bralaza.R;

public abstract class FragmentHhPendingListingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clSearch;

  /**
   * A SearchView despite the iv prefix.
   */
  @NonNull
  public final SearchView ivSearchView;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final ConstraintLayout llRv;

  @NonNull
  public final RecyclerView rvHhListing;

  /**
   * A FloatingActionButton despite the tv prefix; no click listener is attached here.
   */
  @NonNull
  public final FloatingActionButton tvHhRegis;

  @NonNull
  public final TextView tvHousehold;

  @NonNull
  public final TextView tvNoDataFound;

  @NonNull
  public final TextView tvSort;

  /**
   * Parameters are ordered by field name, so a subclass must pass views in exactly this order.
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected FragmentHhPendingListingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clSearch, SearchView ivSearchView,
      ConstraintLayout llContent, ConstraintLayout llRv, RecyclerView rvHhListing,
      FloatingActionButton tvHhRegis, TextView tvHousehold, TextView tvNoDataFound,
      TextView tvSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSearch = clSearch;
    this.ivSearchView = ivSearchView;
    this.llContent = llContent;
    this.llRv = llRv;
    this.rvHhListing = rvHhListing;
    this.tvHhRegis = tvHhRegis;
    this.tvHousehold = tvHousehold;
    this.tvNoDataFound = tvNoDataFound;
    this.tvSort = tvSort;
  }

  /**
   * With attachToRoot false, the parent only supplies layout parameters, and the caller adds the
   * returned root itself.
   */
  @NonNull
  public static FragmentHhPendingListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent, so the root view gets no container layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentHhPendingListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHhPendingListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentHhPendingListingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hh_pending_listing, null, false, component);
  }

  /**
   * Marked deprecated. Every inflate overload ends here, casting the binding that inflateInternal
   * returns for this layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentHhPendingListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentHhPendingListingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hh_pending_listing, root, attachToRoot, component);
  }

  /**
   * Wraps an existing view tree from this layout instead of inflating a new one.
   */
  public static FragmentHhPendingListingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. The layout id selects the binding to build, so the view must come from that
   * layout.
   */
  @Deprecated
  public static FragmentHhPendingListingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentHhPendingListingBinding)bind(component, view, R.layout.fragment_hh_pending_listing);
  }
}
