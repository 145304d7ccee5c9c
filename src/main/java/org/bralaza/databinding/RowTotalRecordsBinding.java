/*
 * Gives typed access to the two TextViews of the row_total_records layout, tvTableName and
 * tvTotalRecords, plus static ways to bind or inflate it. Each overload that lacks a component
 * uses DataBindingUtil.getDefaultComponent(). Every path ends in the base class's bind or
 * inflateInternal with R.layout.row_total_records, and the result is cast to this type.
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

public abstract class RowTotalRecordsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTableName;

  @NonNull
  public final TextView tvTotalRecords;

  /**
   * Both views are TextViews and are assigned by position, so the order tvTableName,
   * tvTotalRecords matters.
   */
  protected RowTotalRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTableName, TextView tvTotalRecords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTableName = tvTableName;
    this.tvTotalRecords = tvTotalRecords;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the component.
   */
  public static RowTotalRecordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view is expected to be the root of row_total_records. The base lookup's result is cast to
   * this type.
   */
  @Deprecated
  public static RowTotalRecordsBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTotalRecordsBinding)bind(component, view, R.layout.row_total_records);
  }

  /**
   * Same as inflating with a null parent and attachToRoot false.
   */
  public static RowTotalRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the view joins root. With false, root only supplies layout parameters.
   */
  public static RowTotalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTotalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All parent-aware inflation reaches inflateInternal through this overload.
    return (RowTotalRecordsBinding)inflateInternal(inflater, R.layout.row_total_records, root, attachToRoot, component);
  }

  @Deprecated
  public static RowTotalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attach, so the root has no parent layout parameters.
    return (RowTotalRecordsBinding)inflateInternal(inflater, R.layout.row_total_records, null, false, component);
  }
}
