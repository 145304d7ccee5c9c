/*
 * Holds references to the views of the activity_hh_view_details layout, which has header and
 * footer containers, a project row and a RecyclerView. It also provides factory methods that
 * inflate the layout or bind an existing view. The constructor registers the included header and
 * footer bindings as children, so they are rebound together with this one. The overloads without a
 * component supply DataBindingUtil's default component to the deprecated overloads, which pass the
 * layout resource id to ViewDataBinding.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityHhViewDetailsBinding extends ViewDataBinding {
  public final ConstraintLayout clFooter;

  public final ConstraintLayout clHeader;

  public final LayoutFooterBinding llFooter;

  public final LayoutHeaderBinding llHeader;

  /**
   * Typed as a ConstraintLayout here, while the registration binding types its llProj as a
   * LinearLayout; each field's type follows its own layout.
   */
  public final ConstraintLayout llProj;

  public final RecyclerView lvList;

  public final TextView tvId;

  public final TextView tvProjectName;

  protected ActivityHhViewDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ConstraintLayout clFooter, ConstraintLayout clHeader,
                                         LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
                                         ConstraintLayout llProj, RecyclerView lvList, TextView tvId,
                                         TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clFooter = clFooter;
    this.clHeader = clHeader;
    this.llFooter = llFooter;
    // Each child is registered right after its field is set, so setContainedBinding receives the
    // stored value rather than null.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llProj = llProj;
    this.lvList = lvList;
    this.tvId = tvId;
    this.tvProjectName = tvProjectName;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  public static ActivityHhViewDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhViewDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityHhViewDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_view_details, root, attachToRoot, component);
  }

  public static ActivityHhViewDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhViewDetailsBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityHhViewDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_view_details, null, false, component);
  }

  /**
   * Wraps a view that is already the root of an inflated activity_hh_view_details layout.
   */
  public static ActivityHhViewDetailsBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhViewDetailsBinding bind(View view, Object component) {
    return (ActivityHhViewDetailsBinding)bind(component, view, R.layout.activity_hh_view_details);
  }
}
