/*
 * Resolves the activity_approval_request view tree into seven slots and keeps a dirty bitmask in
 * step with its included header and footer bindings. Slot 0 is the root, slots 1 and 2 are the
 * includes, and slots 3 to 6 are the pending and completed text views, the refresh layout and the
 * recycler view. Change callbacks from the includes set one bit each, and invalidateAll resets the
 * mask to a single bit. executeBindings clears the mask and runs both children, and
 * hasPendingBindings reports any set bit or any pending child.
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

public class ActivityApprovalRequestBindingImpl extends ActivityApprovalRequestBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots: the root, the two includes and the four views with ids mapped just below.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes
        .setIncludes(0, new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvPending, 3);
    sViewsWithIds.put(R.id.tvCompleted, 4);
    sViewsWithIds.put(R.id.slRefresh, 5);
    sViewsWithIds.put(R.id.rvRequestNumber, 6);
  }

  /**
   * With all bits set at the start, hasPendingBindings returns true even before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityApprovalRequestBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityApprovalRequestBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count of 2 reserves local field ids 0 and 1 for the footer and header that onFieldChange
    // dispatches on. Arguments follow the parent constructor's order rather than slot order.
    super(bindingComponent, root, 2
        , (LayoutFooterBinding) bindings[2]
        , (LayoutHeaderBinding) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // The root's tag is cleared and then replaced with this binding, so a later bind on that view
    // can find it.
    this.llMainView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns only the invalidate-all bit, discarding any earlier footer or header bits.
        mDirtyFlags = 0x4L;
    }
    llHeader.invalidateAll();
    llFooter.invalidateAll();
    // Schedules executeBindings rather than running it inline.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The children are asked only when this binding's own mask is zero.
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
    // Unknown local field ids fall out of the switch to false and leave the mask untouched.
    switch (localFieldId) {
      case 0 :
        return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
      case 1 :
        return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
    // A footer change on field id 0 ORs in 0x1, so a mask of 0x2 becomes 0x3.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
    // A header change on field id 0 ORs in 0x2. Any other field id returns false.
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
      // Clearing the mask before the children run keeps bits that are set during their passes for
      // the next round.
      mDirtyFlags = 0;
    }
    // Batch Binding calls
    executeBindingsOn(llHeader);
    // Runs the header's pending bindings first, then the footer's.
    executeBindingsOn(llFooter);
  }
  /* flag mapping
      flag 0 (0x1L): llFooter
      flag 1 (0x2L): llHeader
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
