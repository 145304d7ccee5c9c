/*
 * Declares the view fields of a subject-selection screen, and static methods that inflate or bind
 * the activity_select_subject_common layout. Besides the included header and footer bindings, the
 * screen holds an ascending/descending SwitchCompat, a save button, a progress bar, a RecyclerView
 * of subjects, and labels for the project name and the two sort directions. The constructor stores
 * each view and registers the header and footer as contained bindings. Inflation goes through
 * inflateInternal, and binding through a lookup keyed by the layout id.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class ActivitySelectSubjectCommonBinding extends ViewDataBinding {
  /**
   * Switch whose two states correspond to the ascending and descending labels held in this
   * binding.
   */
  @NonNull
  public final SwitchCompat ascdescSwitch;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSelectSubjectCollector;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvTextAscending;

  @NonNull
  public final TextView tvTextDescending;

  /**
   * The concrete binding must pass views in this alphabetical parameter order, starting with the
   * switch and the save button, and ending with the two sort labels.
   */
  protected ActivitySelectSubjectCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat ascdescSwitch, Button btnSave,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      ProgressBar progressBar, RecyclerView rvSelectSubjectCollector, TextView tvProjectName,
      TextView tvTextAscending, TextView tvTextDescending) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ascdescSwitch = ascdescSwitch;
    this.btnSave = btnSave;
    this.llFooter = llFooter;
    // The footer is registered first and the header right after; each is then rebound under this
    // binding.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.progressBar = progressBar;
    this.rvSelectSubjectCollector = rvSelectSubjectCollector;
    this.tvProjectName = tvProjectName;
    this.tvTextAscending = tvTextAscending;
    this.tvTextDescending = tvTextDescending;
  }

  @NonNull
  public static ActivitySelectSubjectCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default DataBindingComponent and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectSubjectCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectSubjectCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_select_subject_common and casts the binding created for it to this type.
    return ViewDataBinding.<ActivitySelectSubjectCommonBinding>inflateInternal(inflater, R.layout.activity_select_subject_common, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySelectSubjectCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the inflated view stands alone until it is
    // added somewhere.
    return ViewDataBinding.<ActivitySelectSubjectCommonBinding>inflateInternal(inflater, R.layout.activity_select_subject_common, null, false, component);
  }

  public static ActivitySelectSubjectCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectSubjectCommonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of activity_select_subject_common, because the lookup is keyed by
    // that layout id.
    return (ActivitySelectSubjectCommonBinding)bind(component, view, R.layout.activity_select_subject_common);
  }
}
