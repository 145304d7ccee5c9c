/*
 * Maps the preview-questions view tree into a 22-slot array and hands each slot to the base class
 * as a typed field. Slot 0 is the root layout, slots 1 and 2 are the header and footer includes,
 * and slots 3 to 21 are the views with ids listed in the static block. The private constructor's
 * casts read these slots back in the base class's parameter order, so each slot and its position
 * must agree. The binding holds no variables, and its dirty flags track only the includes. Their
 * change notices set bits that executeBindings clears before running the header and then the
 * footer.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPreviewQuestionsBindingImpl extends ActivityPreviewQuestionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 22 slots: the root, two includes and nineteen views with ids, indices 0 through 21.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        // The header and footer are the only includes. They sit under root slot 0 and take slots 1
        // and 2 in that order.
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // Each entry maps a view id to the slot that mapBindings fills. For example, R.id.tvNext
        // goes to slot 21, which the constructor casts to TextView for the tvNext parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.ll_proj, 3);
        sViewsWithIds.put(org.bralaza.R.id.tvId, 4);
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 5);
        sViewsWithIds.put(org.bralaza.R.id.tv_submit_partially, 6);
        sViewsWithIds.put(org.bralaza.R.id.ll_bg, 7);
        sViewsWithIds.put(org.bralaza.R.id.tvQuesKey, 8);
        sViewsWithIds.put(org.bralaza.R.id.tvQuestionTitle, 9);
        sViewsWithIds.put(org.bralaza.R.id.ivQuestionImage, 10);
        sViewsWithIds.put(org.bralaza.R.id.llAnswer, 11);
        sViewsWithIds.put(org.bralaza.R.id.ivAddMore, 12);
        sViewsWithIds.put(org.bralaza.R.id.ivSubMore, 13);
        sViewsWithIds.put(org.bralaza.R.id.llMultiField, 14);
        sViewsWithIds.put(org.bralaza.R.id.tvInst, 15);
        sViewsWithIds.put(org.bralaza.R.id.tvInstruction, 16);
        sViewsWithIds.put(org.bralaza.R.id.ivInstructionImage, 17);
        sViewsWithIds.put(org.bralaza.R.id.rbCorrect, 18);
        sViewsWithIds.put(org.bralaza.R.id.rbIncorrect, 19);
        sViewsWithIds.put(org.bralaza.R.id.tvBackQuestion, 20);
        sViewsWithIds.put(org.bralaza.R.id.tvNext, 21);
    }

    public ActivityPreviewQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 22 must equal the IncludedLayouts capacity, or the higher slots cannot be
        // filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityPreviewQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter order, not the slot order: ivAddMore comes first
        // from slot 12, then ivInstructionImage from slot 17. A slot holding a different widget
        // type throws ClassCastException here.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        // Only the root's tag is cleared; the other views keep their own tags. The binding is then
        // stored on root for later lookups.
        this.llMainView.setTag(null);
        setRootTag(root);
        // The first invalidateAll runs after every field is assigned, because it calls into
        // llHeader and llFooter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the all-ones initial value with bit 2 alone, which belongs to no
                // include and only marks the binding as pending.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        // The rebind is scheduled, not run at once; executeBindings does the work later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock. The includes are asked outside it, so the lock is
        // never held across their checks.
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
        // Returns true for any id, including ones this layout never declared, and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The super call comes first so this binding holds the owner before its includes receive
        // it.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the footer and header registered as local fields; anything else
        // is not tracked and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change (fieldId 0) on the footer sets bit 0x1 and reports true so a rebind
     * follows. Other fields are ignored.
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
    /**
     * Same rule for the header, but it sets bit 0x2.
     */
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
        // Clearing comes before the include executions, so any bit set meanwhile survives for the
        // next pass.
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
