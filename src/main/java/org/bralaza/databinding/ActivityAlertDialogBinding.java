/*
 * Exposes typed references to the three text views of the activity_alert_dialog layout. There are
 * no included layouts here. The static inflate and bind factories pass that layout id to
 * ViewDataBinding and cast the result. The overloads without a component fetch DataBindingUtil's
 * default component and forward, so every path ends in inflateInternal or the base bind.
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

import org.bralaza.R;

public abstract class ActivityAlertDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvYes;

  /**
   * Only assigns the fields. The subclass resolves each view from its mapped slot before calling
   * this constructor.
   */
  protected ActivityAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContinue, TextView tvMessage, TextView tvYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContinue = tvContinue;
    this.tvMessage = tvMessage;
    this.tvYes = tvYes;
  }

  @NonNull
  public static ActivityAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and has no layout
    // params from a parent.
    return (ActivityAlertDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_alert_dialog, null, false, component);
  }

  @NonNull
  public static ActivityAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lets the inflater build layout params for the top view even when
    // attachToRoot is false.
    return (ActivityAlertDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_alert_dialog, root, attachToRoot, component);
  }

  public static ActivityAlertDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  public static ActivityAlertDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree was inflated from activity_alert_dialog.
    return (ActivityAlertDialogBinding)bind(component, view, R.layout.activity_alert_dialog);
  }
}
