/*
 * Holds typed references to the views of the activity_form_confirmation layout: the included
 * header and footer bindings, the main LinearLayout and two TextViews, each as a final field. The
 * static inflate and bind methods pass the layout id to ViewDataBinding.inflateInternal or bind
 * and cast the result to this type. ActivityFormConfirmationBindingImpl finds the views and
 * supplies them through the protected constructor. Overloads that take no component use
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

/**
 * Abstract, so callers work with this type while ActivityFormConfirmationBindingImpl does the view
 * lookup and the rebinding.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityFormConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvGoToNext;

  @NonNull
  public final TextView tvGoToStakeHolder;

  /**
   * _localFieldCount is the number of observed slots the subclass tracks; the Impl passes 2, one
   * for each included binding.
   */
  protected ActivityFormConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      TextView tvGoToNext, TextView tvGoToStakeHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Links the included footer binding to this one so it is rebound as part of this binding's
    // pass; the header is linked the same way just below.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.tvGoToNext = tvGoToNext;
    this.tvGoToStakeHolder = tvGoToStakeHolder;
  }

  @NonNull
  public static ActivityFormConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFormConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFormConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Whatever inflateInternal builds for this layout id is cast to this type; root and
    // attachToRoot are passed through unchanged.
    return (ActivityFormConfirmationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_form_confirmation, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityFormConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityFormConfirmationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_form_confirmation, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one.
   */
  public static ActivityFormConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFormConfirmationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the given view.
    return (ActivityFormConfirmationBinding)bind(component, view, R.layout.activity_form_confirmation);
  }
}
