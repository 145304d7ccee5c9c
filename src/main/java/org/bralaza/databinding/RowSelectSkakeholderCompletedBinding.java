/*
 * Holds typed references to the eleven views of the row_select_skakeholder_completed layout. It
 * also offers static entry points that either inflate that layout or attach to a view that is
 * already inflated. Every entry point ends in the base class's bind or inflateInternal call with
 * this same layout id. Overloads that take no component pass DataBindingUtil.getDefaultComponent()
 * and go through the deprecated overloads that accept one. The fields are final and set once in
 * the constructor, so a binding always refers to the views it was built with.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowSelectSkakeholderCompletedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMapPin;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final TextView tvAllowedDate;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvGenerateFollowup;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final TextView tvStakeholderId;

  @NonNull
  public final TextView tvView;

  /**
   * Stores each view argument in the field of the same name. The arguments are positional, so
   * swapping two TextView parameters would still compile but would point a field at the wrong
   * view. _localFieldCount is passed to the base class unchanged.
   */
  protected RowSelectSkakeholderCompletedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivMapPin, LinearLayout llMainView, TextView tvAllowedDate,
      TextView tvCount, TextView tvDays, TextView tvDueDate, TextView tvGenerateFollowup,
      TextView tvProjectName, TextView tvReject, TextView tvStakeholderId, TextView tvView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMapPin = ivMapPin;
    this.llMainView = llMainView;
    this.tvAllowedDate = tvAllowedDate;
    this.tvCount = tvCount;
    this.tvDays = tvDays;
    this.tvDueDate = tvDueDate;
    this.tvGenerateFollowup = tvGenerateFollowup;
    this.tvProjectName = tvProjectName;
    this.tvReject = tvReject;
    this.tvStakeholderId = tvStakeholderId;
    this.tvView = tvView;
  }

  /**
   * Passes DataBindingUtil.getDefaultComponent() as the component and delegates to the deprecated overload below.
   */
  public static RowSelectSkakeholderCompletedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Asks the base class to bind the given view against this layout's id and casts the result to
   * this type. The view is expected to be the root of row_select_skakeholder_completed.
   */
  @Deprecated
  public static RowSelectSkakeholderCompletedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RowSelectSkakeholderCompletedBinding)bind(component, view, R.layout.row_select_skakeholder_completed);
  }

  /**
   * Inflates with no parent and does not attach, by calling the (inflater, component) overload
   * with the default component.
   */
  public static RowSelectSkakeholderCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, a non-null root only
   * supplies layout parameters.
   */
  public static RowSelectSkakeholderCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSelectSkakeholderCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflation path that passes a parent ends here, handing the layout id, parent, attach
    // flag and component to inflateInternal.
    return (RowSelectSkakeholderCompletedBinding)inflateInternal(inflater, R.layout.row_select_skakeholder_completed, root, attachToRoot, component);
  }

  @Deprecated
  public static RowSelectSkakeholderCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null parent and attachToRoot false, so the
    // returned root gets no layout parameters from a parent.
    return (RowSelectSkakeholderCompletedBinding)inflateInternal(inflater, R.layout.row_select_skakeholder_completed, null, false, component);
  }
}
