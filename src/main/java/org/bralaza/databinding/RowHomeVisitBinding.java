/*
 * Gives typed access to the views of the row_home_visit layout and offers static ways to create
 * this binding. The inflate overloads build the layout through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a view already inflated from it. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The protected constructor sets the six
 * final view fields once, from views a subclass has already found.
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

public abstract class RowHomeVisitBinding extends ViewDataBinding {

  public final LinearLayout llMainView;

  public final TextView tvCount;

  public final TextView tvProjectName;

  public final TextView tvStakeholderId;

  public final TextView tvStatus;

  public final TextView tvView;

  protected RowHomeVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMainView, TextView tvCount, TextView tvProjectName, TextView tvStakeholderId,
      TextView tvStatus, TextView tvView) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track. The views are
    // stored as given, with no null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
    this.tvCount = tvCount;
    this.tvProjectName = tvProjectName;
    this.tvStakeholderId = tvStakeholderId;
    this.tvStatus = tvStatus;
    this.tvView = tvView;
  }

  public static RowHomeVisitBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Following LayoutInflater rules, root supplies layout parameters, and the row is added to it
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHomeVisitBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((RowHomeVisitBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_home_visit, root, attachToRoot, component));
  }

  public static RowHomeVisitBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with attachToRoot false, so the returned row has no parent and takes no
    // layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHomeVisitBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((RowHomeVisitBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_home_visit, null, false, component));
  }

  public static RowHomeVisitBinding bind(View view) {
    // The view should come from row_home_visit, because the layout id passed on decides which
    // binding is made.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHomeVisitBinding bind(View view, Object component) {
    return (RowHomeVisitBinding)bind(component, view, R.layout.row_home_visit);
  }
}
