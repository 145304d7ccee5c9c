/*
 * Finishes the activity_hh_listing binding: mapBindings fills a six-slot array, and the private
 * constructor casts the slots into the base fields plus a private root field. Unlike the other
 * layouts, the header include sits inside clHeader rather than directly under the root. The only
 * tracked state is the header: onFieldChange marks it in mDirtyFlags, and invalidateAll,
 * executeBindings and setLifecycleOwner forward to it. The flags are read and written only under
 * synchronized(this).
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

public class ActivityHhListingBindingImpl extends ActivityHhListingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 6 covers slots 0 to 5: root 0, clHeader 1, header include 2 and three views found
        // by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include is registered on slot 1 (clHeader), not on the root, so the header binding
        // is found inside clHeader and returned in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_header"},
            new int[] {2},
            new int[] {R.layout.layout_header});
        // Views found by id: tvProjectName in slot 3, rv_hh_listing in slot 4 and fl_hh_container
        // in slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvProjectName, 3);
        sViewsWithIds.put(R.id.rv_hh_listing, 4);
        sViewsWithIds.put(R.id.fl_hh_container, 5);
    }
    /**
     * The root ConstraintLayout from slot 0, held here because the base class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHhListingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 must equal the IncludedLayouts size, which is the highest slot (5) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityHhListingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the header's observed field; the casts follow the base constructor's order,
        // which is why slot 1 comes first and slot 3 last.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (LayoutHeaderBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // clHeader was found through its tag because it holds the include, so its tag is cleared
        // just like the root's.
        this.clHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so a lookup from that view returns this object.
        setRootTag(root);
        // Replaces the all-ones starting flags and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 (0x2) is set, because the header is invalidated directly below.
                mDirtyFlags = 0x2L;
        }
        llHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending if its own flags are nonzero or the header still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; true is returned for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header include gets the same owner.
        llHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header; any other id returns false without touching the flags.
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader((LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlHeader(LayoutHeaderBinding LlHeader, int fieldId) {
        // Only fieldId 0 (BR._all) marks the header dirty: 0x2 becomes 0x3, and returning true
        // asks the base class to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the header's pass, so a change during it sets its bit
            // again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
