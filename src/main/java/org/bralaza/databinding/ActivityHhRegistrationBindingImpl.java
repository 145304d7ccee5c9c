/*
 * Concrete binding for the registration layout that maps the inflated view tree into its parent's
 * fields and tracks whether a rebind is pending. The static tables give each view an index into
 * the array that mapBindings fills from the root: 0 is the root LinearLayout, 1 and 2 are the
 * included header and footer, and 3 to 19 are views found by id. State lives in mDirtyFlags, a bit
 * set guarded by synchronizing on this, where 0x1 marks a footer change, 0x2 a header change and
 * 0x4 a full invalidation. executeBindings clears the flags and forwards to the two child
 * bindings, since this layout has no binding expressions of its own.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityHhRegistrationBindingImpl extends ActivityHhRegistrationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twenty slots cover the root, two includes and seventeen id lookups; the include entry at
        // index 0 places both includes directly under the root, in slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(
            0, new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvProjectName, 4);
        sViewsWithIds.put(R.id.iv_view, 5);
        sViewsWithIds.put(R.id.ll_bg, 6);
        sViewsWithIds.put(R.id.tvQuesKey, 7);
        sViewsWithIds.put(R.id.tvQuestionTitle, 8);
        sViewsWithIds.put(R.id.ivQuestionImage, 9);
        sViewsWithIds.put(R.id.llAnswer, 10);
        sViewsWithIds.put(R.id.ivAddMore, 11);
        sViewsWithIds.put(R.id.ivSubMore, 12);
        sViewsWithIds.put(R.id.llMultiField, 13);
        sViewsWithIds.put(R.id.tvInst, 14);
        sViewsWithIds.put(R.id.tvInstruction, 15);
        sViewsWithIds.put(R.id.ivInstructionImage, 16);
        sViewsWithIds.put(R.id.tvBackQuestion, 17);
        sViewsWithIds.put(R.id.tvNext, 18);
        sViewsWithIds.put(R.id.tvHouseHold, 19);
    }
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll sets the real
     * initial value.
     */
    private long mDirtyFlags = -1L;

    public ActivityHhRegistrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns 20 entries indexed as in the tables above;
        // the private constructor then casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityHhRegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: slot 0 for the footer and slot 1 for the header,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tag on the root, which is mapped by tag rather than by id, then setRootTag
        // records this binding on the root view.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x4, so a full invalidation replaces any pending
                // per-child bits.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated before requestRebind, so the scheduled pass finds them
        // dirty as well.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first under the lock, then asks each child; any
            // pending child makes the whole binding pending.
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
        boolean variableSet = true;
        
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to both includes so the nested bindings observe with the same
        // lifecycle as this one.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given at registration, 0 for the footer and 1 for the header;
        // any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only fieldId 0 sets bit 0x1; returning true tells the caller that a rebind is needed,
        // and any other id leaves the flags unchanged.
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
        synchronized(this) {
            // The flags are cleared before the children run, so a change that arrives during the
            // pass sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
