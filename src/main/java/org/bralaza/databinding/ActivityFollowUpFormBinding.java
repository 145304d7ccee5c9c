/*
 * Exposes the activity_follow_up_form layout as public final fields: a root container, a project
 * container, a RecyclerView and four text views. The header and footer includes appear as their
 * own bindings. Static factories inflate R.layout.activity_follow_up_form through
 * ViewDataBinding.inflateInternal or bind an existing tree through ViewDataBinding.bind. A
 * subclass finds each view and hands it to the protected constructor.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityFollowUpFormBinding extends ViewDataBinding {

  /**
   * Footer include binding; it and llHeader are bindings, not views, and both are registered as
   * contained in the constructor.
   */
  public final LayoutFooterBinding llFooter;

  public final LayoutHeaderBinding llHeader;

  public final LinearLayout llMainView;

  public final LinearLayout llProj;

  public final RecyclerView rvForm;

  public final TextView tvHousehold;

  public final TextView tvId;

  public final TextView tvProjectName;

  public final TextView tvRefused;

  /**
   * Parameters follow alphabetical field order; the subclass pulls each one from its slot in the
   * mapped array.
   */
  protected ActivityFollowUpFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      LinearLayout llProj, RecyclerView rvForm, TextView tvHousehold, TextView tvId,
      TextView tvProjectName, TextView tvRefused) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Registering the footer, and the header below, makes this binding their container, so their
    // rebind requests pass through it.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llProj = llProj;
    this.rvForm = rvForm;
    this.tvHousehold = tvHousehold;
    this.tvId = tvId;
    this.tvProjectName = tvProjectName;
    this.tvRefused = tvRefused;
  }

  public static ActivityFollowUpFormBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, using the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets the caller pick the parent and the attach choice; the component comes from the default.
   */
  public static ActivityFollowUpFormBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFollowUpFormBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityFollowUpFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_follow_up_form, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityFollowUpFormBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityFollowUpFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_follow_up_form, null, false, component);
  }

  /**
   * Binds an existing root of this layout using the default component.
   */
  public static ActivityFollowUpFormBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed on selects the binding class, which is why the cast to
   * ActivityFollowUpFormBinding holds.
   */
  @Deprecated
  public static ActivityFollowUpFormBinding bind(View view, Object component) {
    return (ActivityFollowUpFormBinding)bind(component, view, R.layout.activity_follow_up_form);
  }
}
