/*
 * Maps the views of activity_alert into a fixed array of eight slots and tracks changes across
 * this binding and its included header and footer bindings. Slot 0 is the root LinearLayout, slots
 * 1 and 2 hold the header and footer includes, and slots 3 to 7 hold the views with ids. A bitmask
 * in mDirtyFlags records what needs rebinding. invalidateAll and the change callbacks set bits,
 * hasPendingBindings reads them, and executeBindings clears them before running the children.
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

public class ActivityAlertBindingImpl extends ActivityAlertBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight slots cover the root, the two includes and the five views with ids. The include entry
    // at index 0 places both includes inside the root view, in slots 1 and 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes
        .setIncludes(0, new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvId, 3);
    sViewsWithIds.put(R.id.tvProjectName, 4);
    sViewsWithIds.put(R.id.tvConfirmLock, 5);
    sViewsWithIds.put(R.id.tvOk, 6);
    sViewsWithIds.put(R.id.tvCancel, 7);
  }

  /**
   * Starts with every bit set, so the binding counts as pending before the constructor's
   * invalidateAll narrows the mask to the invalidate-all bit.
   */
  private long mDirtyFlags = -1L;

  public ActivityAlertBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns the array that the private constructor
    // unpacks by slot index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityAlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 reserves ids 0 and 1, which onFieldChange maps to the footer and
    // the header.
    super(bindingComponent, root, 2
        , (LayoutFooterBinding) bindings[2]
        , (LayoutHeaderBinding) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        );
    // The root's tag is cleared first, then setRootTag stores this binding on the root view, so a
    // later bind on that view can find it.
    this.llMainView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any earlier footer or header bits are dropped. The value 0x4
        // on its own still makes hasPendingBindings return true.
        mDirtyFlags = 0x4L;
    }
    llHeader.invalidateAll();
    llFooter.invalidateAll();
    // Schedules executeBindings instead of running it inline.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Own flags are checked first. Only when they are zero are the header and then the footer
    // asked.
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
        // Local field 0 is the footer. Any id other than 0 or 1 falls through to false.
        return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
      case 1 :
        return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
    // Only field id 0 marks the footer dirty. For example, a mask of 0x0 becomes 0x1, and
    // returning true reports that a rebind is needed. Other field ids return false and leave the
    // mask unchanged.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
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
      // Flags are cleared before the children run, so a change that arrives during the child
      // passes sets fresh bits instead of being wiped.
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
