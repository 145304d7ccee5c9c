/*
 * Wires the activity_tracking_form_list layout into its binding. Static tables place the root at
 * slot 0, the header and footer includes at slots 1 and 2, and seven id-mapped views at slots 3
 * through 9. The constructor moves these slots into the base-class fields. A dirty-flag word
 * guarded by synchronized(this) tracks the footer, the header and a full invalidate, and every
 * lifecycle, pending-check and rebind call is forwarded to both includes. The layout declares no
 * variables, so setVariable keeps nothing.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTrackingFormListBindingImpl extends ActivityTrackingFormListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 10 slots hold the root (0), the header (1), the footer (2) and seven id-mapped views (3
        // to 9).
        sIncludes = new IncludedLayouts(10);
        // Both includes sit directly in the root's slot 0; the three arrays pair each tag with its
        // slot and its layout resource.
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // The ids follow layout order: the project row and its two labels, then the refresh
        // container, the list, and the household and refused labels.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.ll_proj, 3);
        sViewsWithIds.put(org.bralaza.R.id.tvId, 4);
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 5);
        sViewsWithIds.put(org.bralaza.R.id.slRefresh, 6);
        sViewsWithIds.put(org.bralaza.R.id.rvForm, 7);
        sViewsWithIds.put(org.bralaza.R.id.tvHousehold, 8);
        sViewsWithIds.put(org.bralaza.R.id.tvRefused, 9);
    }

    public ActivityTrackingFormListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array from the root view; any slot with no match stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count of 2 reserves observer slot 0 for the footer and slot 1 for the
     * header, the reverse of their include slots. Slot 0, the root, is the main LinearLayout and
     * is exposed as llMainView.
     */
    private ActivityTrackingFormListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the root tag that mapBindings used to locate it, before setRootTag records this
        // binding on the root.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first rebind sees both includes.
        invalidateAll();
    }

    /**
     * 0x4 is the invalidate-all bit; setting it alone keeps hasPendingBindings true until the next
     * executeBindings, and both includes are invalidated before the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own flags under the lock, then the header, then the footer; it returns true as
     * soon as one of them has pending bindings.
     */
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
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Gives both includes the same owner so all three bindings follow one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns true for any variableId and stores nothing; this layout has no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Slot 0 maps to the footer and slot 1 to the header, matching the observer slots from the
     * constructor's count of 2.
     */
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
     * A change with fieldId 0 sets the footer bit 0x1 and returns true to request a rebind.
     */
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change with fieldId 0 sets the header bit 0x2; this differs from the status report
     * binding, where the header uses 0x1.
     */
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the flags under the lock before rebinding, so a change during the pass schedules
     * another one. Then it rebinds the header followed by the footer.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll sets it to 0x4. Bits 0x1, 0x2
     * and 0x4 are the footer, the header and the invalidate-all marker.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFooter
        flag 1 (0x2L): llHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
