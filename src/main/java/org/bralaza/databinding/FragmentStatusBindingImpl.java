/*
 * Concrete binding for fragment_status that finds the twenty-one id'd views and the root
 * NestedScrollView in one scan, then hands them to FragmentStatusBinding. A static table maps each
 * view id to a slot in a 22-slot array, and slot 0 holds the root. No variable or observed field
 * is kept, so the only state is a dirty flag. The constructor sets that flag through
 * invalidateAll, which requests a rebind, and executeBindings later resets it without touching any
 * view.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import org.bralaza.R;

public class FragmentStatusBindingImpl extends FragmentStatusBinding {
  /**
   * Null, so mapBindings has no included layouts to resolve.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The numbers are indices into the array mapBindings fills, and the private constructor reads
    // the same indices. Changing a slot here means changing the matching cast there.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_main, 1);
    sViewsWithIds.put(R.id.tv_total, 2);
    sViewsWithIds.put(R.id.tv_total_cases, 3);
    sViewsWithIds.put(R.id.tv_last_week, 4);
    sViewsWithIds.put(R.id.tv_current_week, 5);
    sViewsWithIds.put(R.id.tv_cases, 6);
    sViewsWithIds.put(R.id.tv_identity_cases, 7);
    sViewsWithIds.put(R.id.tv_enrolled_cases, 8);
    sViewsWithIds.put(R.id.tv_identity_last, 9);
    sViewsWithIds.put(R.id.tv_enrolled_last, 10);
    sViewsWithIds.put(R.id.tv_identity_current, 11);
    sViewsWithIds.put(R.id.tv_enrolled_current, 12);
    sViewsWithIds.put(R.id.rv_total_case, 13);
    sViewsWithIds.put(R.id.tv_total_last, 14);
    sViewsWithIds.put(R.id.tv_identity_total, 15);
    sViewsWithIds.put(R.id.tv_enrolled_total, 16);
    sViewsWithIds.put(R.id.tv_identity_last_total, 17);
    sViewsWithIds.put(R.id.tv_enrolled_last_total, 18);
    sViewsWithIds.put(R.id.tv_identity_current_total, 19);
    sViewsWithIds.put(R.id.tv_enrolled_current_total, 20);
    sViewsWithIds.put(R.id.tv_note, 21);
  }

  /**
   * Starts at -1 (every bit set), so a rebind already counts as pending before invalidateAll runs.
   * It moves from -1 to 0x1 to 0 once executeBindings runs, and it is read and written only under
   * synchronized(this).
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final NestedScrollView mboundView0;

  public FragmentStatusBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root) {
    // mapBindings fills 22 slots, one for the root at index 0 and 21 for the id'd views, before
    // the private constructor casts each entry.
    this(_bindingComponent, root, mapBindings(_bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private FragmentStatusBindingImpl(@NonNull DataBindingComponent _bindingComponent, View root,
      @NonNull Object[] bindings) {
    // Each argument is the slot the static table gave that field. For example, tvCases takes
    // bindings[6] because R.id.tv_cases was put with 6. The 0 means no observable local fields are
    // tracked.
    super(_bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[13]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[14]
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Clears the root's tag before setRootTag stores this binding against root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites instead of OR-ing, since 0x1 is the only flag this class ever sets.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value counts as pending, and false comes back only after executeBindings has
        // reset the flag to 0.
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
    // The local field count is 0, so no observable is registered and there is never a change to
    // report.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
