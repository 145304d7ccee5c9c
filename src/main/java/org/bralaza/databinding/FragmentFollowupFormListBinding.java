/*
 * Declares the two views that code can reach in fragment_followup_form_list, a RecyclerView and a
 * TextView, and offers static ways to inflate or bind that layout. Every overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_followup_form_list, and the
 * result is cast to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The fields are final and are filled once, through the
 * protected constructor.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class FragmentFollowupFormListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvFollowUpForm;

  @NonNull
  public final TextView tvNoDataFound;

  /**
   * The concrete subclass calls this with views it has already located. _localFieldCount is the
   * number of observed fields, and the subclass passes 0.
   */
  protected FragmentFollowupFormListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFollowUpForm, TextView tvNoDataFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFollowUpForm = rvFollowUpForm;
    this.tvNoDataFound = tvNoDataFound;
  }

  @NonNull
  public static FragmentFollowupFormListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component from DataBindingUtil.getDefaultComponent(), as the other non-deprecated overloads do.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFollowupFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root; root then only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentFollowupFormListBinding>inflateInternal(inflater, R.layout.fragment_followup_form_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFollowupFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFollowupFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view starts out detached.
    return ViewDataBinding.<FragmentFollowupFormListBinding>inflateInternal(inflater, R.layout.fragment_followup_form_list, null, false, component);
  }

  @NonNull
  public static FragmentFollowupFormListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFollowupFormListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind resolves a binding for the view using this layout id, and the result is cast to this
    // type.
    return (FragmentFollowupFormListBinding)bind(component, view, R.layout.fragment_followup_form_list);
  }
}
