/*
 * Holds references to the views of the activity_hh_sero_list layout, which has a search view, a
 * RecyclerView and a no-data text. It also provides factory methods that inflate the layout or
 * bind an existing view. Only the included header is a nested binding, and the constructor
 * registers it as a child so it is rebound together with this one. The overloads without a
 * component fill in DataBindingUtil's default component and delegate to the deprecated overloads,
 * which name the layout resource.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityHhSeroListBinding extends ViewDataBinding {
  public final ConstraintLayout clData;

  public final ConstraintLayout clHeader;

  public final SearchView ivSearchView;

  /**
   * A nested binding for the included header layout; the header's views are reached through it
   * rather than as fields of this class.
   */
  public final LayoutHeaderBinding llHeader;

  public final RecyclerView rvList;

  public final TextView tvNoDataFound;

  public final TextView tvProjectName;

  protected ActivityHhSeroListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ConstraintLayout clData, ConstraintLayout clHeader, SearchView ivSearchView,
                                      LayoutHeaderBinding llHeader, RecyclerView rvList, TextView tvNoDataFound,
                                      TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clData = clData;
    this.clHeader = clHeader;
    this.ivSearchView = ivSearchView;
    this.llHeader = llHeader;
    // This must come after the assignment, since it registers the value stored in the field; the
    // concrete subclass passes a local field count of 1 for this single child.
    setContainedBinding(this.llHeader);
    this.rvList = rvList;
    this.tvNoDataFound = tvNoDataFound;
    this.tvProjectName = tvProjectName;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  public static ActivityHhSeroListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhSeroListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityHhSeroListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_sero_list, root, attachToRoot, component);
  }

  public static ActivityHhSeroListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhSeroListBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityHhSeroListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_sero_list, null, false, component);
  }

  /**
   * Wraps a view that is already the root of an inflated activity_hh_sero_list layout instead of
   * inflating a new one.
   */
  public static ActivityHhSeroListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhSeroListBinding bind(View view, Object component) {
    return (ActivityHhSeroListBinding)bind(component, view, R.layout.activity_hh_sero_list);
  }
}
