/*
 * Exposes the views of the activity_dashboard_one layout as public final fields, and offers static
 * factories that either inflate that layout or bind a view tree that already holds it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_dashboard_one. The concrete subclass supplies the view references to the
 * protected constructor. The included toolbar is held as its own ToolbarBinding rather than as a
 * plain view.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import org.bralaza.R;

public abstract class ActivityDashboardOneBinding extends ViewDataBinding {

  public final FrameLayout contentFrame;

  public final DrawerLayout drawerLayout;

  public final ListView leftDrawer;

  public final ToolbarBinding llHeader;

  public final TextView tvHeaderStatic;

  /**
   * Receives the views already located by the subclass; _localFieldCount tells the base class how
   * many observed fields (here the toolbar include) it must track.
   */
  protected ActivityDashboardOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, DrawerLayout drawerLayout, ListView leftDrawer,
      ToolbarBinding llHeader, TextView tvHeaderStatic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.llHeader = llHeader;
    // Registering the include makes this binding its container, so rebind requests raised by the
    // toolbar binding are routed through this binding.
    setContainedBinding(this.llHeader);
    this.tvHeaderStatic = tvHeaderStatic;
  }

  public static ActivityDashboardOneBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, using the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller choose the parent and whether the inflated tree is attached to it, while the
   * component still comes from the default.
   */
  public static ActivityDashboardOneBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardOneBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityDashboardOneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_one, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityDashboardOneBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityDashboardOneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_dashboard_one, null, false, component);
  }

  /**
   * Binds a view that already holds this layout, using the default component; the layout id passed
   * on decides which binding class comes back.
   */
  public static ActivityDashboardOneBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardOneBinding bind(View view, Object component) {
    return (ActivityDashboardOneBinding)bind(component, view, R.layout.activity_dashboard_one);
  }
}
