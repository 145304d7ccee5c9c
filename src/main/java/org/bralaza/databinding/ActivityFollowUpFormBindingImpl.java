/*
 * Builds the concrete binding for activity_follow_up_form. It maps the inflated tree into nine
 * slots, passes them to the parent constructor and schedules the first pass. With no variables, a
 * pass only rebinds the header and footer includes. mDirtyFlags is guarded by synchronizing on
 * this. Here the footer is local field 0 with bit 0x1 and the header is field 1 with bit 0x2, the
 * reverse of ActivityFollowUpBindingImpl. invalidateAll sets 0x4.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public class ActivityFollowUpFormBindingImpl extends ActivityFollowUpFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots. Slot 0 is the root that holds both includes, slots 1 and 2 are the header
        // and footer bindings, and slots 3 to 8 are the six views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.rvForm, 6);
        sViewsWithIds.put(R.id.tvHousehold, 7);
        sViewsWithIds.put(R.id.tvRefused, 8);
    }

    public ActivityFollowUpFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the array in the slot order set up in the static block, so every index
        // cast in the private constructor must match it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFollowUpFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: the footer is field 0 and the header field 1.
        super(bindingComponent, root, 2
            , (LayoutFooterBinding) bindings[2]
            , (LayoutHeaderBinding) bindings[1]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            );
        // Only the root is found by tag, so only its tag is cleared after mapping.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 belongs to neither include; it just marks this binding as pending.
                mDirtyFlags = 0x4L;
        }
        // Invalidating both includes makes a full rebind reach them even when their own flags were
        // clear.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock, then the header and then the footer; any pending
        // one gives true.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout has no variables, so every id is accepted, nothing is stored, and true is
        // returned.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The header and footer receive the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 maps to the footer and 1 to the header here, so bit meanings differ from
        // ActivityFollowUpBindingImpl; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
        // Only fieldId 0 sets the footer bit and returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
        // Only fieldId 0 sets the header bit and returns true.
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
        // Cleared before binding, so a change during the pass leaves a bit for the next one.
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
