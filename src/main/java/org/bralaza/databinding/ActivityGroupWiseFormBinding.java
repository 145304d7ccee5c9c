/*
 * Holds typed references to the views of the activity_group_wise_form layout: the included header
 * and footer bindings, two LinearLayouts, six TextViews and a NotSwipeableViewPager. The static
 * inflate and bind overloads pass the layout id to ViewDataBinding.inflateInternal or bind and
 * cast the result to this type. ActivityGroupWiseFormBindingImpl finds the views and fills the
 * final fields through the protected constructor. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;
import org.bralaza.utils.NotSwipeableViewPager;

/**
 * Abstract, so callers use this type while ActivityGroupWiseFormBindingImpl maps the views and
 * drives rebinding.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityGroupWiseFormBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final LinearLayout llProj;

  @NonNull
  public final TextView tvBackQuestion;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNextVisitCompleted;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvSubmitPartially;

  /**
   * Typed as NotSwipeableViewPager, so the view at this slot must be that class or the cast in the
   * Impl fails.
   */
  @NonNull
  public final NotSwipeableViewPager vpGroup;

  /**
   * The parameters follow the alphabetical order of the fields, and the Impl casts its slots in
   * that same order.
   */
  protected ActivityGroupWiseFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      LinearLayout llProj, TextView tvBackQuestion, TextView tvId, TextView tvNext,
      TextView tvNextVisitCompleted, TextView tvProjectName, TextView tvSubmitPartially,
      NotSwipeableViewPager vpGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Only the two includes are linked as contained bindings, so only those are rebound together
    // with this binding; the plain views need no such link.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llProj = llProj;
    this.tvBackQuestion = tvBackQuestion;
    this.tvId = tvId;
    this.tvNext = tvNext;
    this.tvNextVisitCompleted = tvNextVisitCompleted;
    this.tvProjectName = tvProjectName;
    this.tvSubmitPartially = tvSubmitPartially;
    this.vpGroup = vpGroup;
  }

  @NonNull
  public static ActivityGroupWiseFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupWiseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupWiseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view built by inflateInternal for activity_group_wise_form is cast to this type; root
    // and attachToRoot pass through unchanged.
    return (ActivityGroupWiseFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_wise_form, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGroupWiseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityGroupWiseFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_wise_form, null, false, component);
  }

  /**
   * Binds an existing view tree instead of inflating one.
   */
  public static ActivityGroupWiseFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGroupWiseFormBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view.
    return (ActivityGroupWiseFormBinding)bind(component, view, R.layout.activity_group_wise_form);
  }
}
