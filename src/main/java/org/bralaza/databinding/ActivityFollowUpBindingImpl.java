/*
 * Builds the concrete binding for activity_follow_up. It maps the inflated tree into a 24-slot
 * array, passes the slots to the parent constructor in field order and schedules a first pass. The
 * layout has no variables of its own, so each pass only rebinds the header and footer includes.
 * mDirtyFlags is guarded by synchronizing on this. Header changes set 0x1 and footer changes set
 * 0x2, while invalidateAll sets 0x4. executeBindings clears it before binding both includes, and
 * hasPendingBindings combines it with each include's own state.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityFollowUpBindingImpl extends ActivityFollowUpBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 24 slots. Slot 0 is the root LinearLayout, which holds both includes; 1 and 2 are the
        // header and footer bindings; 3 to 23 are the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.iv_view, 6);
        sViewsWithIds.put(R.id.tv_submit_partially, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.ll_bg, 9);
        sViewsWithIds.put(R.id.tvQuesKey, 10);
        sViewsWithIds.put(R.id.tvQuestionTitle, 11);
        sViewsWithIds.put(R.id.ivQuestionImage, 12);
        sViewsWithIds.put(R.id.llAnswer, 13);
        sViewsWithIds.put(R.id.ivAddMore, 14);
        sViewsWithIds.put(R.id.ivSubMore, 15);
        sViewsWithIds.put(R.id.llMultiField, 16);
        sViewsWithIds.put(R.id.tvInst, 17);
        sViewsWithIds.put(R.id.tvInstruction, 18);
        sViewsWithIds.put(R.id.ivInstructionImage, 19);
        sViewsWithIds.put(R.id.pbFollowUpForm, 20);
        sViewsWithIds.put(R.id.tvBackQuestion, 21);
        sViewsWithIds.put(R.id.tvNext, 22);
        sViewsWithIds.put(R.id.tvNextVisitCompleted, 23);
    }

    public ActivityFollowUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array comes back in the slot order set up in the static block, so each index cast in
        // the private constructor must match it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityFollowUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: the header is field 0 and the footer field 1, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (ImageView) bindings[14]
            , (ImageView) bindings[19]
            , (ImageView) bindings[12]
            , (ImageView) bindings[15]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[9]
            , (LayoutFooterBinding) bindings[2]
            , (LayoutHeaderBinding) bindings[1]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[3]
            , (ProgressBar) bindings[20]
            , (ScrollView) bindings[8]
            , (TextView) bindings[21]
            , (TextView) bindings[4]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[7]
            );
        // The root is the only view here mapped by tag rather than by id, so it alone has its tag
        // cleared.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Requests the first pass so both includes are bound once even before any change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 belongs to neither include; it only makes the flags nonzero so that a
                // pass is seen as pending.
                mDirtyFlags = 0x4L;
        }
        // Both includes are invalidated as well, so a full rebind reaches them even when their own
        // flags were clear.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock, then the header and then the footer are asked; the
        // first pending one makes the result true.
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
        // There are no variables here, so any id is accepted, nothing is stored, and true is
        // returned.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the header and footer as well as to this binding.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header and 1 the footer; any other id returns false and asks for no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
            case 1 :
                return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
        // Only fieldId 0 sets the header bit and returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
        // Only fieldId 0 sets the footer bit and returns true.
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
        // Clearing before the includes are bound means a change that lands during the pass leaves
        // a bit set for the next one.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeader
        flag 1 (0x2L): llFooter
        flag 2 (0x4L): null
    flag mapping end*/
}
