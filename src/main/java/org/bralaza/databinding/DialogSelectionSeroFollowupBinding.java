/*
 * Holds typed references to the two text views of the dialog_selection_sero_followup layout.
 * Instances come from the inflate overloads, which inflate that layout resource, or from bind,
 * which wraps a view already inflated from it. Overloads without a component use the default
 * binding component.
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

public abstract class DialogSelectionSeroFollowupBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFollowup;

  @NonNull
  public final TextView tvSero;

  /**
   * Both views are TextView, so swapping these arguments would compile silently. The subclass
   * passes slot 2 for tvFollowup and slot 1 for tvSero.
   */
  protected DialogSelectionSeroFollowupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvFollowup, TextView tvSero) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFollowup = tvFollowup;
    this.tvSero = tvSero;
  }

  @NonNull
  public static DialogSelectionSeroFollowupBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSelectionSeroFollowupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectionSeroFollowupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_selection_sero_followup and returns the binding
    // created for it.
    return ViewDataBinding.<DialogSelectionSeroFollowupBinding>inflateInternal(inflater, R.layout.dialog_selection_sero_followup, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogSelectionSeroFollowupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectionSeroFollowupBinding>inflateInternal(inflater, R.layout.dialog_selection_sero_followup, null, false, component);
  }

  public static DialogSelectionSeroFollowupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectionSeroFollowupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a layout inflated from dialog_selection_sero_followup, because
    // lookup is by that layout id.
    return (DialogSelectionSeroFollowupBinding)bind(component, view, R.layout.dialog_selection_sero_followup);
  }
}
