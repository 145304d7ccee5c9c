/*
 * Holds typed references to the views of the dialog_preview_quesiton layout: a form-name label, a
 * close icon and a RecyclerView. Instances come from the inflate overloads, which inflate that
 * layout resource, or from bind, which wraps a view already inflated from it. Overloads without a
 * component use the default binding component. The root view is not exposed as a field here.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public abstract class DialogPreviewQuesitonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvPreviousQuestion;

  @NonNull
  public final TextView tvFormName;

  /**
   * The views arrive already resolved, and each is stored once in its final field.
   */
  protected DialogPreviewQuesitonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView rvPreviousQuestion, TextView tvFormName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rvPreviousQuestion = rvPreviousQuestion;
    this.tvFormName = tvFormName;
  }

  @NonNull
  public static DialogPreviewQuesitonBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated detached, with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPreviewQuesitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPreviewQuesitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_preview_quesiton and returns the binding created
    // for it.
    return ViewDataBinding.<DialogPreviewQuesitonBinding>inflateInternal(inflater, R.layout.dialog_preview_quesiton, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogPreviewQuesitonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPreviewQuesitonBinding>inflateInternal(inflater, R.layout.dialog_preview_quesiton, null, false, component);
  }

  public static DialogPreviewQuesitonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPreviewQuesitonBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout inflated from dialog_preview_quesiton, because lookup
    // is by that layout id.
    return (DialogPreviewQuesitonBinding)bind(component, view, R.layout.dialog_preview_quesiton);
  }
}
