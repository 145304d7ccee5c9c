/*
 * Finishes the activity_form_confirmation binding: two static tables tell mapBindings where each
 * view sits in a five-slot array, and the constructors hand those slots to the base class.
 * executeBindings binds nothing of its own; the dirty-flag cycle only tracks the included header
 * and footer. onFieldChange sets their bits, while invalidateAll, executeBindings and
 * setLifecycleOwner are forwarded to both, and hasPendingBindings also asks both. mDirtyFlags is
 * shared between these methods and is always read or written under synchronized(this).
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

public class ActivityFormConfirmationBindingImpl extends ActivityFormConfirmationBinding  {

    /**
     * The root (slot 0) holds the two includes, header in slot 1 and footer in slot 2, so
     * bindings[1] and bindings[2] come back as binding objects rather than views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header,
                R.layout.layout_footer});
        // Views found by id rather than by tag: tvGoToNext goes to slot 3 and tvGoToStakeHolder to
        // slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvGoToNext, 3);
        sViewsWithIds.put(R.id.tvGoToStakeHolder, 4);
    }

    public ActivityFormConfirmationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 passed here must equal the IncludedLayouts size, which is the highest slot used plus
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityFormConfirmationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field 0 is the footer and field 1 the header, matching the cases in onFieldChange; the
        // casts follow the base constructor's parameter order, not the slot order.
        super(bindingComponent, root, 2
            , (LayoutFooterBinding) bindings[2]
            , (LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings found the root LinearLayout through its tag; the tag is cleared now that the
        // binding holds the view.
        this.llMainView.setTag(null);
        // Records this binding on the root view so a later lookup from that view returns this same
        // object.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 is set, because both children are invalidated directly below. After
                // this call the flags are 0x4, and a later header change makes them 0x6.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags first, then each include, so a child with work still waiting
            // keeps this binding reporting pending.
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
        // Nothing is stored; the method returns true for any id and any value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded to both included bindings so they share this owner.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects the include (0 footer, 1 header); any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
        // fieldId 0 is BR._all, a change to the whole included binding. Only that case sets bit
        // 0x1, and returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
        // Same rule as the footer, using bit 0x2.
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
            // Flags are cleared under the lock before the children run, so a change that arrives
            // during the pass sets its bit again.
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
