/*
 * Finds the two id'd views and the root FrameLayout of fragment_tracking_form_list in one scan and
 * passes them to FragmentTrackingFormListBinding. No variable or observed field is kept, so the
 * only state is a dirty flag. The constructor sets it through invalidateAll, and executeBindings
 * clears it.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class FragmentTrackingFormListBindingImpl extends FragmentTrackingFormListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is left for the root, so ids start at 1. These are the indices the constructor reads
    // back.
    sViewsWithIds.put(R.id.rvFollowUpForm, 1);
    sViewsWithIds.put(R.id.tvNoDataFound, 2);
  }

  /**
   * Holds -1 until construction finishes, 0x1 after invalidateAll and 0 after executeBindings, and
   * is guarded by synchronized(this).
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final FrameLayout mboundView0;

  public FragmentTrackingFormListBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root) {
    // Three slots: the root FrameLayout at 0, the RecyclerView at 1 and the TextView at 2.
    this(_bindingComponent, root, mapBindings(_bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentTrackingFormListBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root,
      @NonNull Object[] bindings) {
    super(_bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Removes the root's tag before setRootTag attaches this binding to root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The rebind is only scheduled, so hasPendingBindings stays true until executeBindings runs.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId,  Object variable) {
    // No field holds a variable, so the id and value are ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId,  Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
