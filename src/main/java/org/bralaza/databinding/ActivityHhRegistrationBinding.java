/*
 * Holds direct references to the views of the activity_hh_registration layout and offers factory
 * methods that inflate that layout or wrap an existing view. The constructor stores each view
 * reference and registers the included header and footer bindings as children, so rebinding this
 * object also rebinds them. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads hand the layout
 * resource id to ViewDataBinding's inflateInternal or bind.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

public abstract class ActivityHhRegistrationBinding extends ViewDataBinding {
  public final ImageView ivAddMore;

  public final ImageView ivInstructionImage;

  public final ImageView ivQuestionImage;

  public final ImageView ivSubMore;

  public final ImageView ivView;

  public final LinearLayout llAnswer;

  public final LinearLayout llBg;

  /**
   * A nested binding for the included footer layout rather than a plain view, so the footer's own
   * views are reached through this object.
   */
  public final LayoutFooterBinding llFooter;

  public final LayoutHeaderBinding llHeader;

  public final LinearLayout llMainView;

  public final LinearLayout llMultiField;

  public final LinearLayout llProj;

  public final TextView tvBackQuestion;

  public final TextView tvHouseHold;

  public final TextView tvInst;

  public final TextView tvInstruction;

  public final TextView tvNext;

  public final TextView tvProjectName;

  public final TextView tvQuesKey;

  public final TextView tvQuestionTitle;

  protected ActivityHhRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          ImageView ivAddMore, ImageView ivInstructionImage, ImageView ivQuestionImage,
                                          ImageView ivSubMore, ImageView ivView, LinearLayout llAnswer,
                                          LinearLayout llBg, LayoutFooterBinding llFooter, LayoutHeaderBinding llHeader,
                                          LinearLayout llMainView, LinearLayout llMultiField, LinearLayout llProj,
                                          TextView tvBackQuestion, TextView tvHouseHold, TextView tvInst,
                                          TextView tvInstruction, TextView tvNext, TextView tvProjectName,
                                          TextView tvQuesKey, TextView tvQuestionTitle) {
    // _localFieldCount sets how many observed local fields the base class tracks; the concrete
    // subclass passes 2, one slot for the footer and one for the header.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddMore = ivAddMore;
    this.ivInstructionImage = ivInstructionImage;
    this.ivQuestionImage = ivQuestionImage;
    this.ivSubMore = ivSubMore;
    this.ivView = ivView;
    this.llAnswer = llAnswer;
    this.llBg = llBg;
    this.llFooter = llFooter;
    // This must follow the field assignment because it registers the value just stored in
    // this.llFooter; called earlier, it would receive null.
    setContainedBinding(this.llFooter);
    this.llHeader = llHeader;
    setContainedBinding(this.llHeader);
    this.llMainView = llMainView;
    this.llMultiField = llMultiField;
    this.llProj = llProj;
    this.tvBackQuestion = tvBackQuestion;
    this.tvHouseHold = tvHouseHold;
    this.tvInst = tvInst;
    this.tvInstruction = tvInstruction;
    this.tvNext = tvNext;
    this.tvProjectName = tvProjectName;
    this.tvQuesKey = tvQuesKey;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
   * layout parameters.
   */
  public static ActivityHhRegistrationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhRegistrationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityHhRegistrationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_registration, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to the hierarchy itself.
   */
  public static ActivityHhRegistrationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhRegistrationBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityHhRegistrationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_hh_registration, null, false, component);
  }

  /**
   * Wraps a view that already holds an inflated activity_hh_registration layout, such as one set
   * by setContentView, instead of inflating a new tree.
   */
  public static ActivityHhRegistrationBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHhRegistrationBinding bind(View view, Object component) {
    return (ActivityHhRegistrationBinding)bind(component, view, R.layout.activity_hh_registration);
  }
}
