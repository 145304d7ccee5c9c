/*
 * Splits the activity_all_question_wise_form view tree into fourteen slots and wires them into the
 * parent's fields. It then keeps a three-bit dirty mask in step with the included header and
 * footer bindings. invalidateAll resets the mask and invalidates both children, and each change
 * callback ORs in one bit per child. hasPendingBindings checks the mask and then each child, and
 * executeBindings clears the mask and runs the children, header first. There are no variables
 * here, so a rebind only forwards to the includes.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityAllQuestionWiseFormBindingImpl extends ActivityAllQuestionWiseFormBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Fourteen slots: slot 0 is the root, slots 1 and 2 are the header and footer includes, and
    // slots 3 to 13 are the views with ids registered below.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    sIncludes
        .setIncludes(0, new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_proj, 3);
    sViewsWithIds.put(R.id.tvId, 4);
    sViewsWithIds.put(R.id.tvProjectName, 5);
    sViewsWithIds.put(R.id.scrollView, 6);
    sViewsWithIds.put(R.id.llMain, 7);
    sViewsWithIds.put(R.id.pbAllQuestion, 8);
    sViewsWithIds.put(R.id.tvNextVisitCompleted, 9);
    sViewsWithIds.put(R.id.tvBackQuestion, 10);
    sViewsWithIds.put(R.id.tvLeft, 11);
    sViewsWithIds.put(R.id.tvNext, 12);
    sViewsWithIds.put(R.id.tvRight, 13);
  }

  /**
   * Starts with every bit set, so the binding is pending before the constructor's invalidateAll
   * replaces the mask.
   */
  private long mDirtyFlags = -1L;

  public ActivityAllQuestionWiseFormBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The returned array is indexed by the slot numbers from the two static tables.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityAllQuestionWiseFormBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order. For example, llMain takes
    // slot 7 while the root llMainView takes slot 0. The count of 2 reserves local field ids 0 and
    // 1 for the footer and header.
    super(bindingComponent, root, 2
        , (LayoutFooterBinding) bindings[2]
        , (LayoutHeaderBinding) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.ScrollView) bindings[6]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[13]
        );
    // The root's tag is cleared and then replaced with this binding, so a later bind on the same
    // view can find it.
    this.llMainView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the mask with only the invalidate-all bit. For example, a prior 0x3 becomes
        // 0x4, which is still nonzero, so the binding stays pending.
        mDirtyFlags = 0x4L;
    }
    // The children are invalidated as well, because this binding's own pass does nothing except
    // run them.
    llHeader.invalidateAll();
    llFooter.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // These checks are reached only when this binding's own mask is zero, and the header is asked
    // before the footer.
    if (llHeader.hasPendingBindings()) {
        return true;
    }
    if (llFooter.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    llHeader.setLifecycleOwner(lifecycleOwner);
    llFooter.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the footer, in line with the two ids reserved by the count of 2. Any
        // other id falls through to false.
        return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
      case 1 :
        return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
    // Only field id 0 of the footer dirties this binding, by setting 0x1. Other field ids return
    // false, reporting the change as unhandled.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
    // The header follows the same rule with bit 0x2. After both callbacks fire from a clean state,
    // the mask is 0x3.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The mask is cleared under the lock before the children run, so a change raised meanwhile
      // sets a new bit that is kept for the next pass.
      mDirtyFlags = 0;
    }
    // Batch Binding calls
    executeBindingsOn(llHeader);
    executeBindingsOn(llFooter);
  }
  /* flag mapping
      flag 0 (0x1L): llFooter
      flag 1 (0x2L): llHeader
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
