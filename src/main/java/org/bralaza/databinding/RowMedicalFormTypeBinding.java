/*
 * Gives typed access to the views of the row_medical_form_type layout: the root LinearLayout, a
 * ProgressBar and two TextViews. inflate creates that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from it. The overloads
 * without a component supply DataBindingUtil.getDefaultComponent() and call the deprecated forms
 * that take one. The protected constructor stores the views a subclass found into the final
 * fields, and they are not reassigned afterwards.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowMedicalFormTypeBinding extends ViewDataBinding {

  public final LinearLayout llMainView;

  public final ProgressBar pbItem;

  public final TextView tvCount;

  public final TextView tvrowSelectSubject;

  protected RowMedicalFormTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMainView, ProgressBar pbItem, TextView tvCount, TextView tvrowSelectSubject) {
    // _localFieldCount tells ViewDataBinding how many observable fields to watch. The views are
    // kept as passed, without null checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.llMainView = llMainView;
    this.pbItem = pbItem;
    this.tvCount = tvCount;
    this.tvrowSelectSubject = tvrowSelectSubject;
  }

  public static RowMedicalFormTypeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Following LayoutInflater rules, the row is attached to root only when attachToRoot is true;
    // otherwise root only shapes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMedicalFormTypeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((RowMedicalFormTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_medical_form_type, root, attachToRoot, component));
  }

  public static RowMedicalFormTypeBinding inflate(LayoutInflater inflater) {
    // No parent is given and the row is not attached, so the caller must add it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMedicalFormTypeBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((RowMedicalFormTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_medical_form_type, null, false, component));
  }

  public static RowMedicalFormTypeBinding bind(View view) {
    // The view must be inflated from row_medical_form_type, because that id is what bind receives.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMedicalFormTypeBinding bind(View view, Object component) {
    return (RowMedicalFormTypeBinding)bind(component, view, R.layout.row_medical_form_type);
  }
}
