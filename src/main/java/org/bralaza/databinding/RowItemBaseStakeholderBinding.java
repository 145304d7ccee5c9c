/*
 * Gives typed access to the views of the row_item_base_stakeholder layout: a divider, the root
 * LinearLayout and two TextViews. inflate creates the layout through
 * ViewDataBinding.inflateInternal, and bind attaches to a view already inflated from that layout.
 * The two-argument and three-argument forms fill in DataBindingUtil.getDefaultComponent() and call
 * the forms that take a component. A subclass calls the protected constructor with the views it
 * has located, and the constructor assigns them to the final fields.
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

public abstract class RowItemBaseStakeholderBinding extends ViewDataBinding {

  public final View divider;

  public final LinearLayout llMainView;

  public final TextView tvTitle;

  public final TextView txtView;

  protected RowItemBaseStakeholderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, LinearLayout llMainView, TextView tvTitle,
      TextView txtView) {
    // _localFieldCount sets how many observable fields ViewDataBinding tracks; a subclass passing
    // 0 observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.llMainView = llMainView;
    this.tvTitle = tvTitle;
    this.txtView = txtView;
  }

  public static RowItemBaseStakeholderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new row is added to root; otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemBaseStakeholderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((RowItemBaseStakeholderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_item_base_stakeholder, root, attachToRoot, component));
  }

  public static RowItemBaseStakeholderBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemBaseStakeholderBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((RowItemBaseStakeholderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_item_base_stakeholder, null, false, component));
  }

  public static RowItemBaseStakeholderBinding bind(View view) {
    // view must come from row_item_base_stakeholder, because that layout id is what bind is given.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemBaseStakeholderBinding bind(View view, Object component) {
    return (RowItemBaseStakeholderBinding)bind(component, view, R.layout.row_item_base_stakeholder);
  }
}
