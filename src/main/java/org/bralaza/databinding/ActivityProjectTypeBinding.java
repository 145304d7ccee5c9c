/*
 * Declares typed handles for the project-type screen: the header and footer include bindings, the
 * root layout, a list and a name label. The protected constructor stores them in order and
 * registers both includes as children. The static inflate and bind overloads build or attach to
 * the activity_project_type tree, using DataBindingUtil's default component when none is passed.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivityProjectTypeBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final RecyclerView rvProjectType;

  @NonNull
  public final TextView tvProjectName;

  /**
   * The parameter order is fixed, and a subclass passes its casts in exactly this sequence.
   */
  protected ActivityProjectTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      RecyclerView rvProjectType, TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Each include is registered right after it is stored, so it is a child before anything can
    // rebind.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.rvProjectType = rvProjectType;
    this.tvProjectName = tvProjectName;
  }

  @NonNull
  public static ActivityProjectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProjectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProjectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_project_type and builds the matching binding; attachToRoot decides whether
    // the tree joins root.
    return ViewDataBinding.<ActivityProjectTypeBinding>inflateInternal(inflater, R.layout.activity_project_type, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityProjectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProjectTypeBinding>inflateInternal(inflater, R.layout.activity_project_type, null, false, component);
  }

  public static ActivityProjectTypeBinding bind(@NonNull View view) {
    // For a view already inflated from activity_project_type, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProjectTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding registered for this layout id on view and narrows it to this
    // type.
    return (ActivityProjectTypeBinding)bind(component, view, R.layout.activity_project_type);
  }
}
