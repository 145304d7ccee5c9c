/*
 * Gives typed access to the three views of the row_select_subject_collector layout: an
 * ImageButton, the LinearLayout root and a TextView. It also provides static ways to obtain such a
 * binding from an existing view or by inflating the layout. The bind overloads end in the base
 * class's bind with this layout id, and the inflate overloads end in inflateInternal with the same
 * id. Each result is cast to this type.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowSelectSubjectCollectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ivSetting;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvrowSelectSubject;

  /**
   * Assigns each view argument to its field by position, so the caller must pass the ImageButton,
   * the LinearLayout and the TextView in exactly this order.
   */
  protected RowSelectSubjectCollectorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ivSetting, LinearLayout llMainView,
      TextView tvrowSelectSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSetting = ivSetting;
    this.llMainView = llMainView;
    this.tvrowSelectSubject = tvrowSelectSubject;
  }

  /**
   * Uses DataBindingUtil.getDefaultComponent() as the component, like every overload here without a component argument.
   */
  public static RowSelectSubjectCollectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up or creates the binding for a view that is expected to be the root of
   * row_select_subject_collector, then casts it to this type.
   */
  @Deprecated
  public static RowSelectSubjectCollectorBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RowSelectSubjectCollectorBinding)bind(component, view, R.layout.row_select_subject_collector);
  }

  /**
   * Equivalent to inflating with a null parent and attachToRoot false.
   */
  public static RowSelectSubjectCollectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the new layout becomes a child of root. With false, a non-null root
   * only shapes the layout parameters.
   */
  public static RowSelectSubjectCollectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSelectSubjectCollectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate paths that pass a parent all arrive here with their attach flag and component.
    return (RowSelectSubjectCollectorBinding)inflateInternal(inflater, R.layout.row_select_subject_collector, root, attachToRoot, component);
  }

  @Deprecated
  public static RowSelectSubjectCollectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag are fixed here, so the returned root has no
    // parent-derived layout parameters.
    return (RowSelectSubjectCollectorBinding)inflateInternal(inflater, R.layout.row_select_subject_collector, null, false, component);
  }
}
