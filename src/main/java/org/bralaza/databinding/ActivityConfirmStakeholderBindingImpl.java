/*
 * Concrete binding for activity_confirm_stakeholder. It maps the root, the two included layouts
 * and four views with ids into one array and passes them to the abstract parent. It then keeps the
 * header and footer bindings in step with its own dirty bitmask. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on this binding and then on
 * both includes. Header and footer changes set bits 0x2 and 0x1, and invalidateAll sets 0x4.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class ActivityConfirmStakeholderBindingImpl extends ActivityConfirmStakeholderBinding {

    @androidx.annotation.Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 7 matches the length of the bindings array. The root (index 0) contains
        // layout_header and layout_footer, whose bindings fill slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
            0, new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // The views with ids fill slots 3 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.lvList, 3);
        sViewsWithIds.put(org.bralaza.R.id.tvState, 4);
        sViewsWithIds.put(org.bralaza.R.id.tvNext, 5);
        sViewsWithIds.put(org.bralaza.R.id.tvSubjectNotTracked, 6);
    }

    public ActivityConfirmStakeholderBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings returns an Object[7]: [0] the root LinearLayout, [1] the header binding, [2]
        // the footer binding, [3] lvList, [4] tvState, [5] tvNext and [6] tvSubjectNotTracked.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityConfirmStakeholderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts follows the parent's parameters, not the slot numbers. For
        // example, tvNext is bindings[5] but comes before tvState, which is bindings[4].
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ListView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is this binding's own bit. The includes are invalidated separately below.
                mDirtyFlags = 0x4L;
        }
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
        // Pending work in either include counts as pending here, even with a zero mask.
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives both includes the same owner as this binding.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the footer and slot 1 is the header. Any other slot returns false, and no
        // rebind is asked for.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only fieldId 0 sets a bit; other ids return false. For example, after invalidateAll
        // (0x4), a footer change gives 0x4 | 0x1 = 0x5.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        // A header change sets 0x2, so the header's bit is kept apart from the footer's.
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
        // The mask is cleared before the includes execute, so a change raised while they run
        // leaves a fresh bit for the next pass.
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
