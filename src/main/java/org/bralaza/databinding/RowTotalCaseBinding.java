/*
 * Exposes the seven TextViews of the row_total_case layout as final fields. Static bind and
 * inflate overloads produce bindings for that layout. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated overloads that take one. Those in
 * turn call the base class's bind or inflateInternal with R.layout.row_total_case and cast the
 * result to this type. The root view is not among these fields.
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

public abstract class RowTotalCaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCases;

  @NonNull
  public final TextView tvEnrolledCases;

  @NonNull
  public final TextView tvEnrolledCurrent;

  @NonNull
  public final TextView tvEnrolledLast;

  @NonNull
  public final TextView tvIdentityCases;

  @NonNull
  public final TextView tvIdentityCurrent;

  @NonNull
  public final TextView tvIdentityLast;

  /**
   * Copies the seven TextViews into their fields by position. The parameters share a type, so an
   * out-of-order call compiles but mislabels the views.
   */
  protected RowTotalCaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCases, TextView tvEnrolledCases, TextView tvEnrolledCurrent,
      TextView tvEnrolledLast, TextView tvIdentityCases, TextView tvIdentityCurrent,
      TextView tvIdentityLast) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCases = tvCases;
    this.tvEnrolledCases = tvEnrolledCases;
    this.tvEnrolledCurrent = tvEnrolledCurrent;
    this.tvEnrolledLast = tvEnrolledLast;
    this.tvIdentityCases = tvIdentityCases;
    this.tvIdentityCurrent = tvIdentityCurrent;
    this.tvIdentityLast = tvIdentityLast;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the component.
   */
  public static RowTotalCaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that is expected to be the root of row_total_case and casts the result to this
   * type.
   */
  @Deprecated
  public static RowTotalCaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTotalCaseBinding)bind(component, view, R.layout.row_total_case);
  }

  /**
   * Inflates without a parent and without attaching, using the default component.
   */
  public static RowTotalCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the layout to root. With false, a non-null root only provides layout
   * parameters.
   */
  public static RowTotalCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTotalCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Common end point for inflation with a parent: the layout id, parent, flag and component go
    // to inflateInternal.
    return (RowTotalCaseBinding)inflateInternal(inflater, R.layout.row_total_case, root, attachToRoot, component);
  }

  @Deprecated
  public static RowTotalCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attachToRoot to false before calling inflateInternal.
    return (RowTotalCaseBinding)inflateInternal(inflater, R.layout.row_total_case, null, false, component);
  }
}
