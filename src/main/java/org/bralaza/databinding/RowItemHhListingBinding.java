/*
 * Gives typed access to the views of the row_item_hh_listing layout: a divider, the root
 * LinearLayout and two TextViews. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 * Forms without a component pass DataBindingUtil.getDefaultComponent(). The protected constructor
 * assigns the final view fields once, from views found by a subclass.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowItemHhListingBinding extends ViewDataBinding {

  public final View divider;

  public final LinearLayout llMainView;

  public final TextView tvTitle;

  public final TextView txtView;

  protected RowItemHhListingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, LinearLayout llMainView, TextView tvTitle, TextView txtView) {
    // _localFieldCount is the number of observable fields ViewDataBinding will track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.llMainView = llMainView;
    this.tvTitle = tvTitle;
    this.txtView = txtView;
  }

  public static RowItemHhListingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root gives layout parameters and becomes the parent only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemHhListingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((RowItemHhListingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_item_hh_listing, root, attachToRoot, component));
  }

  public static RowItemHhListingBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, so the caller places the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemHhListingBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((RowItemHhListingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_item_hh_listing, null, false, component));
  }

  public static RowItemHhListingBinding bind(View view) {
    // Only a view from row_item_hh_listing matches, because that layout id is passed to bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemHhListingBinding bind(View view, Object component) {
    return (RowItemHhListingBinding)bind(component, view, R.layout.row_item_hh_listing);
  }
}
