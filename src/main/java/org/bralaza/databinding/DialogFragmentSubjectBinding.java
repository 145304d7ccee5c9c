/*
 * Holds typed references to the views of the dialog_fragment_subject layout: two SpinnerWithHint
 * pickers, a search row with a SearchView and a done icon, a list, a sort label, an empty-state
 * text and a progress bar, all under a RelativeLayout. Instances come from the inflate overloads,
 * which inflate that layout resource, or from bind, which wraps a view already inflated from it.
 * Overloads without a component use the default binding component. The constructor stores each
 * resolved view in a final field.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;
import org.bralaza.utils.SpinnerWithHint;

public abstract class DialogFragmentSubjectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The top RelativeLayout of the layout. It is distinct from the _root argument handed to the
   * base class, although the subclass passes the same view for both.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView rvPendingCase;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SpinnerWithHint spSubject;

  @NonNull
  public final SpinnerWithHint spType;

  @NonNull
  public final TextView tvNoDataFound;

  @NonNull
  public final TextView tvSort;

  /**
   * Several parameters share a type (the two SpinnerWithHint views, the two TextView views), so
   * argument order is the only thing keeping spSubject apart from spType and tvNoDataFound apart
   * from tvSort.
   */
  protected DialogFragmentSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDone, LinearLayout llSearch, ProgressBar progressBar, RelativeLayout root,
      RecyclerView rvPendingCase, SearchView searchView, SpinnerWithHint spSubject,
      SpinnerWithHint spType, TextView tvNoDataFound, TextView tvSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDone = ivDone;
    this.llSearch = llSearch;
    this.progressBar = progressBar;
    // The this prefix is needed because the root parameter shadows the field of the same name.
    this.root = root;
    this.rvPendingCase = rvPendingCase;
    this.searchView = searchView;
    this.spSubject = spSubject;
    this.spType = spType;
    this.tvNoDataFound = tvNoDataFound;
    this.tvSort = tvSort;
  }

  @NonNull
  public static DialogFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a non-null root with attachToRoot false still lets the inflater use root's layout
    // parameters without adding the view to it.
    return ViewDataBinding.<DialogFragmentSubjectBinding>inflateInternal(inflater, R.layout.dialog_fragment_subject, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentSubjectBinding>inflateInternal(inflater, R.layout.dialog_fragment_subject, null, false, component);
  }

  public static DialogFragmentSubjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentSubjectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout inflated from dialog_fragment_subject, because the
    // binding is resolved by that layout id.
    return (DialogFragmentSubjectBinding)bind(component, view, R.layout.dialog_fragment_subject);
  }
}
