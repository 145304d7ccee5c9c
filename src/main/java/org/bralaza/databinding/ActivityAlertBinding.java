/*
 * Holds typed references to the views of the activity_alert layout and to the bindings of its
 * included header and footer layouts, so callers reach views without looking them up by id.
 * Instances come from the static inflate and bind factories, which pass the layout id to
 * ViewDataBinding. The concrete subclass fills every final field through the protected
 * constructor. The overloads without a component take DataBindingUtil's default component and
 * forward to the overloads that take one, so every path ends in inflateInternal or the base bind.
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

public abstract class ActivityAlertBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirmLock;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvProjectName;

  protected ActivityAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      TextView tvCancel, TextView tvConfirmLock, TextView tvId, TextView tvOk,
      TextView tvProjectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Registering the header and footer as contained bindings links them to this binding, so their
    // pending work runs together with this one's.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.tvCancel = tvCancel;
    this.tvConfirmLock = tvConfirmLock;
    this.tvId = tvId;
    this.tvOk = tvOk;
    this.tvProjectName = tvProjectName;
  }

  @NonNull
  public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent returns whatever component was set as the default, which
    // may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and without layout
    // params from a parent. The cast holds because this layout id produces this type's subclass.
    return (ActivityAlertBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_alert, null, false, component);
  }

  @NonNull
  public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root lets the inflater build layout params for the top view even when attachToRoot
    // is false.
    return (ActivityAlertBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_alert, root, attachToRoot, component);
  }

  public static ActivityAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  public static ActivityAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree that is already inflated. The cast assumes that tree came from
    // activity_alert.
    return (ActivityAlertBinding)bind(component, view, R.layout.activity_alert);
  }
}
