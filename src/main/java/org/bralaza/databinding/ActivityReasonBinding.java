/*
 * Declares typed handles for the reason-entry screen: a text input, submit and label views, the
 * root layout, and the header and footer include bindings. The protected constructor stores each
 * one and registers both includes as children. The static inflate and bind overloads create or
 * attach to the activity_reason tree, falling back to DataBindingUtil's default component.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public abstract class ActivityReasonBinding extends ViewDataBinding {
  /**
   * The editable field is exposed directly; reading or setting its text goes through the EditText
   * itself, not through a bound variable.
   */
  @NonNull
  public final EditText etEnterWords;

  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvEnterReason;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Arguments are positional, so a subclass must supply the views in this exact order.
   */
  protected ActivityReasonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEnterWords, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMainView, TextView tvEnterReason, TextView tvId, TextView tvProjectName,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEnterWords = etEnterWords;
    this.llFooter = llFooter;
    // Registering each include right after it is stored makes it a child whose pending bindings
    // this binding runs.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.tvEnterReason = tvEnterReason;
    this.tvId = tvId;
    this.tvProjectName = tvProjectName;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root: no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_reason and builds its binding, adding the tree to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityReasonBinding>inflateInternal(inflater, R.layout.activity_reason, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReasonBinding>inflateInternal(inflater, R.layout.activity_reason, null, false, component);
  }

  public static ActivityReasonBinding bind(@NonNull View view) {
    // Expects a view already inflated from activity_reason and uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReasonBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding found or created for this layout id on view, narrowed to this type.
    return (ActivityReasonBinding)bind(component, view, R.layout.activity_reason);
  }
}
