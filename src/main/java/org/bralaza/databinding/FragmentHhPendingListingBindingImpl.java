/*
 * Concrete binding for the pending listing layout. One mapBindings walk finds the root and nine
 * id-tagged views, and the private constructor casts each array slot into the parent's fields. No
 * variables or observed fields exist, so the dirty flag only records whether a rebind is pending,
 * and executeBindings clears it without touching any view.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.bralaza.R;

public class FragmentHhPendingListingBindingImpl extends FragmentHhPendingListingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Some ids use underscores, such as R.id.cl_search, while the parent field is named clSearch;
    // the only link between them is this slot number, 1.
    sViewsWithIds.put(R.id.cl_search, 1);
    sViewsWithIds.put(R.id.ivSearchView, 2);
    sViewsWithIds.put(R.id.tvSort, 3);
    sViewsWithIds.put(R.id.ll_content, 4);
    sViewsWithIds.put(R.id.ll_rv, 5);
    sViewsWithIds.put(R.id.tv_household, 6);
    sViewsWithIds.put(R.id.rv_hh_listing, 7);
    sViewsWithIds.put(R.id.tv_hh_regis, 8);
    sViewsWithIds.put(R.id.tvNoDataFound, 9);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1;

  public FragmentHhPendingListingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots: the root at 0, plus indexes 1 to 9 from the static table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentHhPendingListingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are read in the parent's parameter order, not table order. For example, tvSort is
    // passed last but comes from bindings[3].
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.appcompat.widget.SearchView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag, and setRootTag then records this binding on the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the pending flag under the lock, then asks the base class to schedule executeBindings.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  /**
   * True from construction until the first executeBindings clears the flag.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Ignores the value and returns true for every id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Only resets the flag to 0; no view is updated.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
