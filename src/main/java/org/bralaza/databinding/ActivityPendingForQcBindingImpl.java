/*
 * Ties the pending-QC screen's inflated views to typed fields and keeps its header and footer
 * includes up to date. The static tables tell mapBindings how to fill a five-slot array: slot 0 is
 * the root, slots 1 and 2 are the header and footer include bindings, and slots 3 and 4 are the
 * refresh layout and the list. The private constructor casts those slots into the base class
 * fields, then invalidateAll marks the binding dirty and schedules a rebind. Change notices from
 * the includes set bits in mDirtyFlags, and executeBindings clears them and runs the header, then
 * the footer.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPendingForQcBindingImpl extends ActivityPendingForQcBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity of 5 matches the count passed to mapBindings, and every slot index used
        // below (0 to 4) must stay under it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Both includes hang off the root at slot 0. The three parallel arrays pair each include
        // tag with its slot and its layout, so "layout_footer" lands in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // Views that have ids but no expressions are found by id and stored at the given slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.slRefresh, 3);
        sViewsWithIds.put(org.bralaza.R.id.rvPending, 4);
    }

    public ActivityPendingForQcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the filled slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPendingForQcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 is the footer and id 1 is the header,
        // as the switch in onFieldChange expects. The casts follow the base constructor's
        // parameter order, not slot order.
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        // Clears the tag that inflation left on the root once mapping has used it. setRootTag then
        // stores this binding on the root so a later bind on the same view finds it.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 has no variable behind it. Setting only that bit makes hasPendingBindings
                // report true until the next executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The includes are invalidated too, so the rebind below refreshes the whole tree and not
        // just this level.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The includes are checked only after this binding's own flags, header before footer, and
        // the first pending one returns true.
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
        // The layout declares no variables, so every id is reported as accepted and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData inside the includes is observed with the same owner as the
        // outer binding.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the library's id for a change to the whole object. Any other field id is
     * ignored and reports no change.
     */
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding llFooter, int fieldId) {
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
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding llHeader, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are reset under the lock before the includes run. A change that arrives during
        // execution sets a fresh bit and is not wiped out.
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
