/*
 * Gives access to the seven TextViews of row_hh_common_form_list: form name, form status, tvFill,
 * and the start and end text/date pairs. Static factories inflate that layout or bind an existing
 * view. The overloads without a component forward DataBindingUtil's default component to the
 * deprecated versions, which call ViewDataBinding to do the work.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowHhCommonFormListBinding extends ViewDataBinding {
  /**
   * All seven fields are TextViews, so a subclass that passed them to the constructor in a
   * different order would still compile but would swap the fields.
   */
  public final TextView tvEndDate;

  public final TextView tvEndTxt;

  public final TextView tvFill;

  public final TextView tvFormName;

  public final TextView tvFormStatus;

  public final TextView tvStartDate;

  public final TextView tvStartTxt;

  protected RowHhCommonFormListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEndDate, TextView tvEndTxt, TextView tvFill, TextView tvFormName,
      TextView tvFormStatus, TextView tvStartDate, TextView tvStartTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEndDate = tvEndDate;
    this.tvEndTxt = tvEndTxt;
    this.tvFill = tvFill;
    this.tvFormName = tvFormName;
    this.tvFormStatus = tvFormStatus;
    this.tvStartDate = tvStartDate;
    this.tvStartTxt = tvStartTxt;
  }

  /**
   * Returns a detached row, with no parent and attachToRoot false.
   */
  public static RowHhCommonFormListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHhCommonFormListBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_hh_common_form_list, null, false, bindingComponent);
  }


  /**
   * root supplies layout parameters; with attachToRoot false the caller still has to add the row.
   */
  public static RowHhCommonFormListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHhCommonFormListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<RowHhCommonFormListBinding>inflateInternal(inflater, R.layout.row_hh_common_form_list, root, attachToRoot, bindingComponent);
  }


  /**
   * The layout id lets the library choose this layout's binding class for the view.
   */
  public static RowHhCommonFormListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHhCommonFormListBinding bind(View view,
      Object bindingComponent) {
    return (RowHhCommonFormListBinding)bind(bindingComponent, view, R.layout.row_hh_common_form_list);
  }
}
