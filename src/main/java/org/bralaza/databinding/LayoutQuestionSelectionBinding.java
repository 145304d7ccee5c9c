/*
 * Exposes the eight identified views of layout_question_selection as public final fields, and
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Each factory without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil's default component. The twin then calls ViewDataBinding to inflate or bind, and
 * the concrete subclass built there fills the fields through the protected constructor.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class LayoutQuestionSelectionBinding extends ViewDataBinding {
  /**
   * Each view reference is set once in the constructor and never reassigned, so callers reach the
   * scroll container, its inner LinearLayout and the six text views directly.
   */
  public final LinearLayout llMain;

  public final ScrollView scrollView;

  public final TextView tvBackQuestion;

  public final TextView tvGroupName;

  public final TextView tvLeft;

  public final TextView tvNext;

  public final TextView tvNextVisitCompleted;

  public final TextView tvRight;

  protected LayoutQuestionSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMain, ScrollView scrollView, TextView tvBackQuestion, TextView tvGroupName,
      TextView tvLeft, TextView tvNext, TextView tvNextVisitCompleted, TextView tvRight) {
    // _localFieldCount tells the base class how many observable fields to track; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.llMain = llMain;
    this.scrollView = scrollView;
    this.tvBackQuestion = tvBackQuestion;
    this.tvGroupName = tvGroupName;
    this.tvLeft = tvLeft;
    this.tvNext = tvNext;
    this.tvNextVisitCompleted = tvNextVisitCompleted;
    this.tvRight = tvRight;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the returned root is detached and its
   * layout_ attributes are not resolved against any parent.
   */
  public static LayoutQuestionSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutQuestionSelectionBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_question_selection, null, false, bindingComponent);
  }


  /**
   * root supplies layout parameters for the inflated view; attachToRoot decides whether the new
   * view is also added to it.
   */
  public static LayoutQuestionSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutQuestionSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<LayoutQuestionSelectionBinding>inflateInternal(inflater, R.layout.layout_question_selection, root, attachToRoot, bindingComponent);
  }


  /**
   * Wraps a view already inflated from this layout; R.layout.layout_question_selection is what
   * lets the library pick this binding class for it.
   */
  public static LayoutQuestionSelectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutQuestionSelectionBinding bind(View view, Object bindingComponent) {
    return (LayoutQuestionSelectionBinding)bind(bindingComponent, view, R.layout.layout_question_selection);
  }
}
