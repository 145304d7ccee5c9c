/*
 * Finishes the activity_group_wise_form binding: static tables place the root, two includes and
 * eight id-tagged views in an eleven-slot array that mapBindings fills, and the private
 * constructor casts each slot into the matching base field. executeBindings binds nothing itself
 * and only runs the header and footer. The dirty flags in mDirtyFlags are set by onFieldChange and
 * invalidateAll and cleared by executeBindings. Every read or write of the flags holds the monitor
 * of this binding.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityGroupWiseFormBindingImpl extends ActivityGroupWiseFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 11 covers slots 0 to 10. Slot 0 is the root LinearLayout, which contains the header
        // (slot 1) and the footer (slot 2).
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header,
                R.layout.layout_footer});
        // Views found by id: 3 ll_proj, 4 tvId, 5 tvProjectName, 6 tv_submit_partially, 7 vpGroup,
        // 8 tvBackQuestion, 9 tvNext, 10 tvNextVisitCompleted.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.tv_submit_partially, 6);
        sViewsWithIds.put(R.id.vpGroup, 7);
        sViewsWithIds.put(R.id.tvBackQuestion, 8);
        sViewsWithIds.put(R.id.tvNext, 9);
        sViewsWithIds.put(R.id.tvNextVisitCompleted, 10);
    }

    public ActivityGroupWiseFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 must equal the IncludedLayouts size, which is the highest slot (10) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityGroupWiseFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in the base constructor's alphabetical order, so bindings[8]
        // (tvBackQuestion) comes before bindings[4] (tvId). Adding a view means updating the slot
        // table, this list and the base constructor together. The 2 is the number of observed
        // fields, one for each include.
        super(bindingComponent, root, 2
            , (LayoutFooterBinding) bindings[2]
            , (LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (org.bralaza.utils.NotSwipeableViewPager) bindings[7]
            );
        // The root was located by its tag during mapping; the tag is cleared once the field holds
        // the view.
        this.llMainView.setTag(null);
        // Stores this binding on the root so looking the binding up from that view returns this
        // object.
        setRootTag(root);
        // Overwrites the all-ones starting flags and queues the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 2; the include bits 0x1 and 0x2 stay clear because both includes
                // are invalidated directly.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero own flag, or pending work in either include, counts as pending.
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
        // No variable is kept; any id and value yield true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same owner as this binding.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the footer and field 1 the header; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
        // Only fieldId 0 (BR._all, the whole included binding) marks the footer dirty with 0x1;
        // other field ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
        // As for the footer, but with bit 0x2: starting from 0x4 the flags become 0x6.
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
        synchronized(this) {
            // Clearing first, under the lock, means a change during the children's pass sets its
            // bit again for the next pass.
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
