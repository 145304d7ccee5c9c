/*
 * Declares typed handles for every view on the preview-questions screen and the static ways to
 * obtain them. A subclass passes each view, already located in the inflated tree, through the
 * protected constructor, which stores it in a final field. The constructor also registers the
 * header and footer include bindings as children so their updates run with this one. The inflate
 * overloads build a new tree from activity_preview_questions, and the bind overloads attach to a
 * tree that already exists. Both fall back to DataBindingUtil's default component when none is
 * given.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public abstract class ActivityPreviewQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddMore;

  @NonNull
  public final ImageView ivInstructionImage;

  @NonNull
  public final ImageView ivQuestionImage;

  @NonNull
  public final ImageView ivSubMore;

  @NonNull
  public final LinearLayout llAnswer;

  @NonNull
  public final LinearLayout llBg;

  /**
   * Holds the included footer's binding, not a view; the footer's own views are reached through
   * it.
   */
  @NonNull
  public final LayoutFooterBinding llFooter;

  @NonNull
  public final LayoutHeaderBinding llHeader;

  @NonNull
  public final LinearLayout llMainView;

  @NonNull
  public final LinearLayout llMultiField;

  @NonNull
  public final LinearLayout llProj;

  @NonNull
  public final RadioButton rbCorrect;

  @NonNull
  public final RadioButton rbIncorrect;

  @NonNull
  public final TextView tvBackQuestion;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvInst;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvQuesKey;

  @NonNull
  public final TextView tvQuestionTitle;

  @NonNull
  public final TextView tvSubmitPartially;

  /**
   * _localFieldCount is the number of observable local fields the subclass tracks. The arguments
   * are positional, so a subclass must pass its views in exactly this order.
   */
  protected ActivityPreviewQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAddMore, ImageView ivInstructionImage, ImageView ivQuestionImage,
      ImageView ivSubMore, LinearLayout llAnswer, LinearLayout llBg, LayoutFooterBinding llFooter,
      LayoutHeaderBinding llHeader, LinearLayout llMainView, LinearLayout llMultiField,
      LinearLayout llProj, RadioButton rbCorrect, RadioButton rbIncorrect, TextView tvBackQuestion,
      TextView tvId, TextView tvInst, TextView tvInstruction, TextView tvNext, TextView tvProjectName,
      TextView tvQuesKey, TextView tvQuestionTitle, TextView tvSubmitPartially) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddMore = ivAddMore;
    this.ivInstructionImage = ivInstructionImage;
    this.ivQuestionImage = ivQuestionImage;
    this.ivSubMore = ivSubMore;
    this.llAnswer = llAnswer;
    this.llBg = llBg;
    this.llFooter = llFooter;
    // Makes the include a child of this binding, so this binding drives the include's pending
    // executions. It runs right after the assignment, before any rebind can happen.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llMultiField = llMultiField;
    this.llProj = llProj;
    this.rbCorrect = rbCorrect;
    this.rbIncorrect = rbIncorrect;
    this.tvBackQuestion = tvBackQuestion;
    this.tvId = tvId;
    this.tvInst = tvInst;
    this.tvInstruction = tvInstruction;
    this.tvNext = tvNext;
    this.tvProjectName = tvProjectName;
    this.tvQuesKey = tvQuesKey;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvSubmitPartially = tvSubmitPartially;
  }

  @NonNull
  public static ActivityPreviewQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need none; the four-argument overload does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPreviewQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_preview_questions and builds its binding; when
    // attachToRoot is true the new tree is added to root.
    return ViewDataBinding.<ActivityPreviewQuestionsBinding>inflateInternal(inflater, R.layout.activity_preview_questions, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivityPreviewQuestionsBinding>inflateInternal(inflater, R.layout.activity_preview_questions, null, false, component);
  }

  public static ActivityPreviewQuestionsBinding bind(@NonNull View view) {
    // Expects a view whose tree was inflated from activity_preview_questions; the default
    // component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreviewQuestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for this layout id on view and narrows it to this type.
    return (ActivityPreviewQuestionsBinding)bind(component, view, R.layout.activity_preview_questions);
  }
}
