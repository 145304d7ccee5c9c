/*
 * Concrete binding for the home visit layout: it maps the inflated tree into three slots and
 * passes the included header binding and the RecyclerView up to ActivityHomeVisitBinding. One
 * dirty-flag word records pending work. executeBindings writes no view of its own, so each
 * invalidate, pending check, lifecycle change and bind pass first handles this binding's flags and
 * then forwards to llHeader. The constructor ends with invalidateAll, which schedules the first
 * bind.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityHomeVisitBindingImpl extends ActivityHomeVisitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

      // Three slots: 0 is the root ConstraintLayout, 1 the included header, 2 the RecyclerView.
      // mapBindings below is given the same count.
      sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include under view index 0 (the root) named layout_header fills slot 1 with a
        // binding of R.layout.layout_header.
        sIncludes.setIncludes(0, new String[] {"layout_header"}, new int[] {1},
                new int[] {R.layout.layout_header});
        sViewsWithIds = new SparseIntArray();
      // Views located by id rather than by include; rvHHListing goes to slot 2.
      sViewsWithIds.put(R.id.rvHHListing, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityHomeVisitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityHomeVisitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; llHeader is field 0, which matches flag
        // 0x1.
        super(bindingComponent, root, 1
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, and replaces that
        // value with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 is the catch-all flag 1, so a pending 0x1 is folded
                // into a full rebind.
                mDirtyFlags = 0x2L;
        }
        llHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader(((org.bralaza.databinding.LayoutHeaderBinding) object), fieldId);
        }
        return false;
    }
    /**
     * Header field 0 sets bit 0x1 and returns true to report a change. Any other field id marks
     * nothing and returns false.
     */
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id, stores nothing and always returns true.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the header runs, so a change raised during
            // that pass sets a bit again.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(llHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
