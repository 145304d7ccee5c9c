/*
 * Exposes the activity_follow_up layout's views as public final fields: image views, answer and
 * multi-field containers, question, instruction and navigation text views, a progress bar and a
 * scroll view. The header and footer includes appear as their own bindings, not as views. Static
 * factories either inflate R.layout.activity_follow_up through ViewDataBinding.inflateInternal or
 * bind an existing tree through ViewDataBinding.bind, and both accept an optional component. A
 * concrete subclass locates every view and passes it to the protected constructor.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class ActivityFollowUpBinding extends ViewDataBinding {

  public final ImageView ivAddMore;

  public final ImageView ivInstructionImage;

  public final ImageView ivQuestionImage;

  public final ImageView ivSubMore;

  public final ImageView ivView;

  public final LinearLayout llAnswer;

  public final LinearLayout llBg;

  /**
   * Footer include binding; this and llHeader are the only fields that are bindings rather than
   * views.
   */
  public final LayoutFooterBinding llFooter;

  public final LayoutHeaderBinding llHeader;

  public final LinearLayout llMainView;

  public final LinearLayout llMultiField;

  public final LinearLayout llProj;

  public final ProgressBar pbFollowUpForm;

  public final ScrollView scrollView;

  public final TextView tvBackQuestion;

  public final TextView tvId;

  public final TextView tvInst;

  public final TextView tvInstruction;

  public final TextView tvNext;

  public final TextView tvNextVisitCompleted;

  public final TextView tvProjectName;

  public final TextView tvQuesKey;

  public final TextView tvQuestionTitle;

  public final TextView tvSubmitPartially;

  /**
   * Parameters come in alphabetical field order, which is not the layout's slot order; the
   * subclass maps each slot to its parameter.
   */
  protected ActivityFollowUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAddMore, ImageView ivInstructionImage, ImageView ivQuestionImage,
      ImageView ivSubMore, ImageView ivView, LinearLayout llAnswer, LinearLayout llBg,
      LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader, LinearLayout llMainView,
      LinearLayout llMultiField, LinearLayout llProj, ProgressBar pbFollowUpForm,
      ScrollView scrollView, TextView tvBackQuestion, TextView tvId, TextView tvInst,
      TextView tvInstruction, TextView tvNext, TextView tvNextVisitCompleted,
      TextView tvProjectName, TextView tvQuesKey, TextView tvQuestionTitle,
      TextView tvSubmitPartially) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddMore = ivAddMore;
    this.ivInstructionImage = ivInstructionImage;
    this.ivQuestionImage = ivQuestionImage;
    this.ivSubMore = ivSubMore;
    this.ivView = ivView;
    this.llAnswer = llAnswer;
    this.llBg = llBg;
    this.llFooter = llFooter;
    // Registering each include as contained routes its rebind requests through this binding; the
    // footer is registered first, following field order.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llMultiField = llMultiField;
    this.llProj = llProj;
    this.pbFollowUpForm = pbFollowUpForm;
    this.scrollView = scrollView;
    this.tvBackQuestion = tvBackQuestion;
    this.tvId = tvId;
    this.tvInst = tvInst;
    this.tvInstruction = tvInstruction;
    this.tvNext = tvNext;
    this.tvNextVisitCompleted = tvNextVisitCompleted;
    this.tvProjectName = tvProjectName;
    this.tvQuesKey = tvQuesKey;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvSubmitPartially = tvSubmitPartially;
  }

  public static ActivityFollowUpBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, using the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFollowUpBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged; the component comes from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does the actual inflation, passing R.layout.activity_follow_up, the caller's parent,
   * attachToRoot and component to inflateInternal.
   */
  @Deprecated
  public static ActivityFollowUpBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityFollowUpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_follow_up, root, attachToRoot, component);
  }

  /**
   * Same as the four-argument form with a null parent and attachToRoot false.
   */
  @Deprecated
  public static ActivityFollowUpBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityFollowUpBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_follow_up, null, false, component);
  }

  /**
   * Binds a view that already holds this layout, using the default component.
   */
  public static ActivityFollowUpBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed on selects which binding class is created, which is why the cast to
   * ActivityFollowUpBinding holds.
   */
  @Deprecated
  public static ActivityFollowUpBinding bind(View view, Object component) {
    return (ActivityFollowUpBinding)bind(component, view, R.layout.activity_follow_up);
  }
}
