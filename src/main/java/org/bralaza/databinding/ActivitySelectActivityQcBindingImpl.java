/*
 * Connects a layout with an included header and footer to an object that keeps their bindings up
 * to date. The static tables tell mapBindings which view goes into which of ten slots, and the
 * private constructor casts those slots into the superclass fields. The binding has no variables
 * of its own, so the dirty-flag logic only tracks invalidation and changes reported by the header
 * and footer. When a rebind runs, it clears the flags and then runs the header and footer bindings
 * in turn.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.bralaza.BR;

public class ActivitySelectActivityQcBindingImpl extends ActivitySelectActivityQcBinding  {

    /**
     * Lists the included layouts that mapBindings must inflate and bind, as child bindings, inside
     * the root view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 10 must equal the slot count passed to mapBindings. Slot 0 is the root, slots 1
        // and 2 are the includes, and slots 3 to 9 are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Index 0 means the includes sit inside the root view. The header binding goes to slot 1
        // and the footer binding to slot 2.
        sIncludes.setIncludes(0,
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // Maps each view id to its slot, so mapBindings can store views that have no binding
        // expressions but still need a field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 3);
        sViewsWithIds.put(org.bralaza.R.id.tvQcTask, 4);
        sViewsWithIds.put(org.bralaza.R.id.tvDataCollection, 5);
        sViewsWithIds.put(org.bralaza.R.id.tvApprovalReq, 6);
        sViewsWithIds.put(org.bralaza.R.id.tvSupervisoryReport, 7);
        sViewsWithIds.put(org.bralaza.R.id.tvDailyReport, 8);
        sViewsWithIds.put(org.bralaza.R.id.tvFollowUp, 9);
    }

    public ActivitySelectActivityQcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the slots array; the private constructor
        // then reads that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySelectActivityQcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count used for listening to the footer (id 0) and the header
        // (id 1). The casts follow the superclass parameter order, not slot order, so a slot
        // number must change here whenever its entry in sViewsWithIds changes.
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag that layout inflation put on the root view, so the view is not treated as
        // still unbound.
        this.llMainView.setTag(null);
        // Tags the root with this binding, so the binding can later be looked up from the view.
        setRootTag(root);
        // Schedules the first bind, since the field starts with every bit set and nothing has been
        // bound yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidateAll bit, because a full rebind covers any header or
                // footer change that was recorded earlier.
                mDirtyFlags = 0x4L;
        }
        // The included bindings are invalidated too, so they also rebind on the next pass.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding or either included binding has a pending
            // rebind.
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
        // No variable ids are handled: every id and value is accepted and dropped, and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so the included bindings can observe LiveData with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the footer and local field 1 is the header; any other id returns false,
        // and nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only a whole-binding change (BR._all) sets the footer bit. Changes to a single field are
        // ignored, and the method returns false for them.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the child bindings run, so a change reported
            // during execution sets fresh bits and is not lost.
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
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
