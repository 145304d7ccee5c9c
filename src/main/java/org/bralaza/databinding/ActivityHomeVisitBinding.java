/*
 * Holds references to the views of the activity_home_visit layout, an included header and a
 * RecyclerView, and provides factory methods that inflate the layout or bind an existing view. The
 * constructor registers the header binding as a child, so it is rebound together with this one.
 * The overloads without a component supply DataBindingUtil's default component to the deprecated
 * overloads, which pass the layout resource id to ViewDataBinding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityHomeVisitBinding extends ViewDataBinding {
  public final LayoutHeaderBinding llHeader;

  public final RecyclerView rvHHListing;

  protected ActivityHomeVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LayoutHeaderBinding llHeader, RecyclerView rvHHListing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHeader = llHeader;
    // Registered after the assignment, so setContainedBinding receives the stored header binding.
    setContainedBinding(this.llHeader);
    this.rvHHListing = rvHHListing;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  public static ActivityHomeVisitBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeVisitBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityHomeVisitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_home_visit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must place the returned root view
   * itself.
   */
  public static ActivityHomeVisitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeVisitBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityHomeVisitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_home_visit, null, false, component);
  }

  public static ActivityHomeVisitBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeVisitBinding bind(View view, Object component) {
    return (ActivityHomeVisitBinding)bind(component, view, R.layout.activity_home_visit);
  }
}
