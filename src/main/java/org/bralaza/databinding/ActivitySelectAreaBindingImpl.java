/*
 * Builds the area-selection binding by mapping one view tree into twenty-three slots and passing
 * those slots, cast, to the abstract parent's constructor. The header and footer includes fill
 * slots 1 and 2, and the nineteen views with ids fill slots 3 to 22. No variables or expressions
 * are bound: the dirty flags record only full invalidation, or whole-binding changes from the
 * header or footer. A rebind clears the flags and runs the included bindings, header first.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.bralaza.BR;

public class ActivitySelectAreaBindingImpl extends ActivitySelectAreaBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 23 must match the count given to mapBindings: one root, two includes, and
        // twenty ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The includes sit inside slot 0, the root LinearLayout, and become slots 1 (header) and 2
        // (footer).
        sIncludes.setIncludes(0,
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {org.bralaza.R.layout.layout_header,
                org.bralaza.R.layout.layout_footer});
        // Slots 3 to 22 follow the order in which the ids appear here. For example, rb_both gets
        // slot 9, and the constructor reads bindings[9] for the rbBoth parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(org.bralaza.R.id.tvProjectName, 3);
        sViewsWithIds.put(org.bralaza.R.id.tv_cluster, 4);
        sViewsWithIds.put(org.bralaza.R.id.sp_cluster, 5);
        sViewsWithIds.put(org.bralaza.R.id.rg_cluster, 6);
        sViewsWithIds.put(org.bralaza.R.id.rb_location, 7);
        sViewsWithIds.put(org.bralaza.R.id.rb_facility, 8);
        sViewsWithIds.put(org.bralaza.R.id.rb_both, 9);
        sViewsWithIds.put(org.bralaza.R.id.tv_facility, 10);
        sViewsWithIds.put(org.bralaza.R.id.sp_facility, 11);
        sViewsWithIds.put(org.bralaza.R.id.tv_state, 12);
        sViewsWithIds.put(org.bralaza.R.id.sp_state, 13);
        sViewsWithIds.put(org.bralaza.R.id.tv_district, 14);
        sViewsWithIds.put(org.bralaza.R.id.sp_district, 15);
        sViewsWithIds.put(org.bralaza.R.id.tv_block, 16);
        sViewsWithIds.put(org.bralaza.R.id.sp_block, 17);
        sViewsWithIds.put(org.bralaza.R.id.tv_village, 18);
        sViewsWithIds.put(org.bralaza.R.id.sp_village, 19);
        sViewsWithIds.put(org.bralaza.R.id.tv_subunit, 20);
        sViewsWithIds.put(org.bralaza.R.id.sp_subunit, 21);
        sViewsWithIds.put(org.bralaza.R.id.tvSubmit, 22);
    }

    public ActivitySelectAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Any id missing from the view tree leaves a null slot, and that null then becomes a field
        // annotated @NonNull.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivitySelectAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's alphabetical parameter order. For instance, spBlock is
        // read from bindings[17] because sp_block was registered at 17, and spCluster from
        // bindings[5]. A mismatch would cause a ClassCastException or put the wrong view in a
        // field.
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.Spinner) bindings[17]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Spinner) bindings[15]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.Spinner) bindings[21]
            , (android.widget.Spinner) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            );
        // Clears the binding tag left on the root LinearLayout by inflation.
        this.llMainView.setTag(null);
        // Associates this binding with the root view so later lookups return it.
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidateAll bit and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the field to only bit 0x4, dropping any header or footer bits, because a
                // full pass covers them.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock; the children are then asked outside it.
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
        // Since the layout declares no variables, any id is accepted and ignored, and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The header and footer get the same owner, so their observers share this screen's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids match the order of the included layouts: 0 for the footer, 1 for the header.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only BR._all counts as a change to the footer, and it sets bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        // The header follows the same rule, setting bit 0x2.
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
            // Clearing before the child passes means a change reported in the middle of the pass
            // requests another rebind instead of being wiped.
            mDirtyFlags = 0;
        }
        // The header runs before the footer; neither depends on the other's result here.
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
