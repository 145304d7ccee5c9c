/*
 * Gives typed access to the fourteen mapped parts of the activity_all_question_wise_form layout.
 * These are the included header and footer bindings, three linear layouts, a progress bar, a
 * scroll view and seven text views. Callers get an instance through the static inflate and bind
 * factories, which pass that layout id to ViewDataBinding. The overloads without a component fetch
 * DataBindingUtil's default component and forward. The protected constructor stores each reference
 * and links the two includes as contained bindings, so they take part in this binding's rebind
 * cycle.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class ActivityAllQuestionWiseFormBinding extends ViewDataBinding {
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  /**
   * llMain comes from slot 7 and llMainView from slot 0, the root, so these are two different
   * views.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final LinearLayout llProj;

  @NonNull
  public final ProgressBar pbAllQuestion;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvBackQuestion;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNextVisitCompleted;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvRight;

  protected ActivityAllQuestionWiseFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
      LinearLayout llMain, LinearLayout llMainView, LinearLayout llProj, ProgressBar pbAllQuestion,
      ScrollView scrollView, TextView tvBackQuestion, TextView tvId, TextView tvLeft, TextView tvNext,
      TextView tvNextVisitCompleted, TextView tvProjectName, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFooter = llFooter;
    // Marks the footer as contained in this binding, so the footer's pending work runs through
    // this parent.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    // The header is linked in the same way, so both includes share this binding's rebind cycle.
    setContainedBinding(this.llHeader);
    this.llMain = llMain;
    this.llMainView = llMainView;
    this.llProj = llProj;
    this.pbAllQuestion = pbAllQuestion;
    this.scrollView = scrollView;
    this.tvBackQuestion = tvBackQuestion;
    this.tvId = tvId;
    this.tvLeft = tvLeft;
    this.tvNext = tvNext;
    this.tvNextVisitCompleted = tvNextVisitCompleted;
    this.tvProjectName = tvProjectName;
    this.tvRight = tvRight;
  }

  @NonNull
  public static ActivityAllQuestionWiseFormBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null when none was set on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAllQuestionWiseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent. The cast holds because this layout id produces this
    // type's subclass.
    return (ActivityAllQuestionWiseFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_all_question_wise_form, null, false, component);
  }

  @NonNull
  public static ActivityAllQuestionWiseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAllQuestionWiseFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root lets the inflater build layout params for the top view even when attachToRoot
    // is false.
    return (ActivityAllQuestionWiseFormBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_all_question_wise_form, root, attachToRoot, component);
  }

  public static ActivityAllQuestionWiseFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an untyped Object.
   */
  @Deprecated
  public static ActivityAllQuestionWiseFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view tree came from activity_all_question_wise_form.
    return (ActivityAllQuestionWiseFormBinding)bind(component, view, R.layout.activity_all_question_wise_form);
  }
}
