/*
 * Binds a layout whose root LinearLayout holds an included footer binding and a RecyclerView, and
 * keeps the footer in step with this binding. The static tables tell mapBindings where each of the
 * three views sits. The constructor then casts them into the parent's fields and calls
 * invalidateAll. mDirtyFlags records pending work: invalidateAll and footer changes set bits, and
 * executeBindings clears them and rebinds the footer. Because the footer is a binding of its own,
 * its pending state also counts in hasPendingBindings.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.R;

public class FragmentCollectorSelectProjectBindingImpl extends FragmentCollectorSelectProjectBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the three binding slots. setIncludes says the footer layout is included inside
        // the view in slot 0 and that its binding goes to slot 1.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(
            0, new String[] {"layout_footer"}, new int[] {1}, new int[] {R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView is found by its id and stored in slot 2, the last of the three slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.rv_collector_select_project, 2);
    }

    public FragmentCollectorSelectProjectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCollectorSelectProjectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Local field 0 is the footer binding, which
        // onFieldChange casts back to LayoutFooterBinding.
        super(bindingComponent, root, 1
            , (LayoutFooterBinding) bindings[1]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[2]
            );
        // Clears the tag that mapping used on the root view; setRootTag then ties root to this
        // binding.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x2 alone. The footer is invalidated next so that
                // its own bindings rerun too.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the included footer counts as pending here, even when this binding's own
        // flags are 0.
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the footer so that the included binding observes the same
        // lifecycle.
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((LayoutFooterBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks this binding dirty and returns true. For example, flags of 0x2 after
     * invalidateAll become 0x3. Any other id returns false and leaves the flags alone.
     */
    private boolean onChangeLlFooter(LayoutFooterBinding LlFooter, int fieldId) {
        // field id 0 means every property of the included footer changed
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
            // Flags are cleared before the footer is rebound. This binding has no expressions of
            // its own, so its only work is the footer's.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFooter
        flag 1 (0x2L): null
    flag mapping end*/
}
