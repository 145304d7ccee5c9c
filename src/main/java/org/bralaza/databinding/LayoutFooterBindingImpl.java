/*
 * Maps the three TextView ids of layout_footer into a four-slot array whose slot 0 is the root
 * LinearLayout. That root doubles as llMainView, so no separate root field is kept. The
 * constructor marks the binding dirty, and executeBindings only resets the flag.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class LayoutFooterBindingImpl extends LayoutFooterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root is not listed because mapBindings puts it at slot 0 anyway. The TextViews take
    // slots 1 to 3.
    sViewsWithIds.put(R.id.tvLogin, 1);
    sViewsWithIds.put(R.id.tvLastSync, 2);
    sViewsWithIds.put(R.id.tvTime, 3);
  }

  /**
   * -1 before construction, then 0x1 after invalidateAll and 0 after executeBindings, under
   * synchronized(this).
   */
  private long mDirtyFlags = -1;

  public LayoutFooterBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root) {
    this(_bindingComponent, root, mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutFooterBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root,
      @NonNull Object[] bindings) {
    // bindings[0] is the root and becomes llMainView. tvLastSync takes bindings[2] because
    // tvLastSync was put with 2.
    super(_bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the tag through llMainView, the same view as root, before setRootTag stores this
    // binding on it.
    this.llMainView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it now.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
