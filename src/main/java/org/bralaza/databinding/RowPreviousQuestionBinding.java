/*
 * Gives typed access to three views of the row_previous_question layout: an ImageView and two
 * TextViews. No field is kept for the root view. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 * Forms without a component use DataBindingUtil.getDefaultComponent(). The protected constructor
 * sets each final view field once, from views a subclass located.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class RowPreviousQuestionBinding extends ViewDataBinding {

  public final ImageView ivAnswer;

  public final TextView tvAnswer;

  public final TextView tvTitle;

  protected RowPreviousQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAnswer, TextView tvAnswer, TextView tvTitle) {
    // _localFieldCount is how many observable fields ViewDataBinding tracks; the views are stored
    // unchecked.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAnswer = ivAnswer;
    this.tvAnswer = tvAnswer;
    this.tvTitle = tvTitle;
  }

  public static RowPreviousQuestionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters and is the parent only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowPreviousQuestionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ((RowPreviousQuestionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_previous_question, root, attachToRoot, component));
  }

  public static RowPreviousQuestionBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so placing the row is left to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowPreviousQuestionBinding inflate(LayoutInflater inflater,
      Object component) {
    return ((RowPreviousQuestionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_previous_question, null, false, component));
  }

  public static RowPreviousQuestionBinding bind(View view) {
    // bind expects a view from row_previous_question, because that layout id is passed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowPreviousQuestionBinding bind(View view, Object component) {
    return (RowPreviousQuestionBinding)bind(component, view, R.layout.row_previous_question);
  }
}
