/*
 * Concrete binding for the tracking layout. It resolves the root, the header and footer includes,
 * and four id-tagged views into a seven-slot array. It hands them to the superclass in its
 * parameter order rather than slot order. The dirty bits cover the footer, the header and a
 * full-refresh bit. Invalidation, pending-work checks, lifecycle owner changes and binding passes
 * all fan out to the header and then the footer.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ActivityStakeHolderTrackingBindingImpl extends ActivityStakeHolderTrackingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 and 2 are the includes, and 3 to 6 are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The header fills slot 1 and the footer slot 2, both included under the root in slot 0.
        sIncludes.setIncludes(
            0,
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // For example, slRefresh maps to slot 5, which the constructor casts to
        // SwipeRefreshLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 3);
        sViewsWithIds.put(org.bralaza.R.id.ivSearchView, 4);
        sViewsWithIds.put(org.bralaza.R.id.slRefresh, 5);
        sViewsWithIds.put(org.bralaza.R.id.rvTracking, 6);
    }

    public ActivityStakeHolderTrackingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 here must equal the IncludedLayouts size above, or the slot indices would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityStakeHolderTrackingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: footer as 0 and header as 1. The footer is read from slot 2
        // before the header from slot 1, because that is the superclass parameter order.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the root's mapping tag before setRootTag stores this binding on the root.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 (0x4), the full-refresh bit, is set. The include bits stay clear
                // because both includes are invalidated directly below.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if a local bit is set, or if the header or the footer has its own pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // Field 0 routes to the footer and field 1 to the header. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // fieldId 0 marks the footer itself as changed by setting bit 0 (0x1). Other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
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
        // Resetting under the lock before the includes run keeps a change during the pass from
        // being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Header before footer, the same order used in invalidateAll.
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFooter
        flag 1 (0x2L): llHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
