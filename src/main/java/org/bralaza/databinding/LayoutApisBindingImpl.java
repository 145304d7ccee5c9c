/*
 * Finds the two id'd views and the root LinearLayout of layout_apis in one scan and hands them to
 * LayoutApisBinding. Only a dirty flag is kept. invalidateAll sets it and requests a rebind, and
 * executeBindings clears it without writing to any view.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class LayoutApisBindingImpl extends LayoutApisBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // tv_table_name gets slot 1 and iv_download slot 2, which the constructor mirrors by passing
    // bindings[2] as ivDownload and bindings[1] as tvTableName.
    sViewsWithIds.put(R.id.tv_table_name, 1);
    sViewsWithIds.put(R.id.iv_download, 2);
  }

  /**
   * -1 (all bits set) before construction, 0x1 after invalidateAll and 0 after executeBindings.
   * Any nonzero value reports a pending rebind.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final LinearLayout mboundView0;

  public LayoutApisBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root) {
    // Three slots: the root at 0 and the two id'd views at 1 and 2.
    this(_bindingComponent, root, mapBindings(_bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LayoutApisBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root,
      @NonNull Object[] bindings) {
    super(_bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on root.
    this.mboundView0.setTag(null);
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
    // No observable is registered (local field count 0), so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
