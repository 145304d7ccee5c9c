/*
 * Maps the inflated activity_view_stake_holder tree into the fields of its parent type and
 * coordinates rebinding with the included header and footer bindings. Static tables give every
 * mapped view a fixed slot in a 14-entry array: slot 0 is the root, slots 1 and 2 are the
 * includes, and 3 to 13 are views with ids. The constructor fills that array through mapBindings
 * and casts each slot to its field. State lives in mDirtyFlags: invalidateAll and the change
 * callbacks set bits, hasPendingBindings reads them, and executeBindings clears them before
 * running header and footer.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public class ActivityViewStakeHolderBindingImpl extends ActivityViewStakeHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // A size of 14 covers slots 0 to 13. The include entries hang under the root at index 0,
        // which puts the header in slot 1 and the footer in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
        // Each id maps to its array slot. These numbers must match the casts in the private
        // constructor: R.id.tvApprove is put at 12, so bindings[12] becomes tvApprove.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.lvList, 6);
        sViewsWithIds.put(R.id.tvScreening, 7);
        sViewsWithIds.put(R.id.lvListScreening, 8);
        sViewsWithIds.put(R.id.tvState, 9);
        sViewsWithIds.put(R.id.tvReason, 10);
        sViewsWithIds.put(R.id.llApproveDisapprove, 11);
        sViewsWithIds.put(R.id.tvApprove, 12);
        sViewsWithIds.put(R.id.tvDisapprove, 13);
    }

    public ActivityViewStakeHolderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns the filled array, which the
        // private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityViewStakeHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 is the number of local observable fields. Field 0 is the footer and field
        // 1 is the header, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[11]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            );
        // The root's layout tag is cleared once mapping has read it. Then this binding is recorded
        // on the root and a first full bind is scheduled.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, so the whole-layout bit 0x4 replaces
                // any pending footer (0x1) or header (0x2) bits.
                mDirtyFlags = 0x4L;
        }
        // The included bindings are invalidated as well, so a full rebind also refreshes the
        // header and footer.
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
        // This binding holds no variables, so the id and value are ignored and true is returned
        // for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed on so the header and footer observe the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the footer and 1 is the header. Any other id is left unhandled and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 of the footer sets bit 0x1 and reports the change as handled. Other field
     * ids return false and mark nothing.
     */
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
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
    /**
     * Only field id 0 of the header sets bit 0x2. Other field ids are ignored.
     */
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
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
        // The flags are cleared under the lock before the includes run, so a change arriving
        // during execution sets a fresh bit and shows as pending again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings, then the footer's. This binding has no expressions
        // of its own to apply.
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
