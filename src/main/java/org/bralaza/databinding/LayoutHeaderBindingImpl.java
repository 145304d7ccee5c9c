/*
 * Finds the back ImageView and two TextViews of layout_header by id and uses the root LinearLayout
 * as llMainView, so no separate root field exists. After the views are stored, the constructor
 * marks the binding dirty and requests a rebind, and executeBindings only clears that flag.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class LayoutHeaderBindingImpl extends LayoutHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 go to the id'd views, and the root fills slot 0 without an entry here.
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.tv_header, 2);
    sViewsWithIds.put(R.id.tv_partially_submit, 3);
  }

  /**
   * -1 (all bits set) until invalidateAll sets 0x1, then 0 after executeBindings. Any nonzero
   * value means a rebind is pending.
   */
  private long mDirtyFlags = -1;

  public LayoutHeaderBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root) {
    // Four slots: the root at 0 plus iv_back, tv_header and tv_partially_submit at 1, 2 and 3.
    this(_bindingComponent, root, mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutHeaderBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root,
      @NonNull Object[] bindings) {
    // ivBack takes bindings[1] and llMainView takes bindings[0], the root, as the static table and
    // slot 0 dictate.
    super(_bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the root's tag through llMainView before setRootTag attaches this binding to root.
    this.llMainView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId,  Object object, int fieldId) {
    // Nothing is observed, since the local field count is 0, so false is the only answer.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
