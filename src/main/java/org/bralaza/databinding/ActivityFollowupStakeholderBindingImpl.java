/*
 * Concrete binding for the follow-up stakeholder layout. At construction it maps the inflated tree
 * into an 8-slot array, where slot 0 is the root, slots 1 and 2 are the included header and
 * footer, and slots 3 to 7 are the views with ids. It then passes the slots to the parent
 * constructor, tags the root and schedules a first bind. The class holds no variables or
 * expressions, so a bind pass only clears mDirtyFlags and runs the header and footer bindings.
 * mDirtyFlags is read and written under the object lock; bit 0x1 marks the footer, 0x2 the header
 * and 0x4 a full invalidation.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.BR;
import org.bralaza.R;

public class ActivityFollowupStakeholderBindingImpl extends ActivityFollowupStakeholderBinding {
    /**
     * Slot 0 holds two includes: layout_header goes to slot 1 and layout_footer to slot 2. The
     * size 8 matches the array mapBindings builds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * -1L sets every bit, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"layout_header", "layout_footer"}, new int[] {1, 2}, new int[] {R.layout.layout_header, R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvProjectName, 3);
        sViewsWithIds.put(R.id.ivSearchView, 4);
        sViewsWithIds.put(R.id.rvForm, 5);
        sViewsWithIds.put(R.id.tvHousehold, 6);
        sViewsWithIds.put(R.id.tvRefused, 7);
    }

    public ActivityFollowupStakeholderBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the tree once and places each view by index; for example
        // R.id.ivSearchView lands in slot 4, which the private constructor casts to the
        // SearchView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityFollowupStakeholderBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 2 is the local field count: field 0 is the footer and field 1 the header, the same ids
        // onFieldChange switches on.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag the mapping pass read on the root LinearLayout; setRootTag then stores
        // this binding on root so later bind calls on that view can find it.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set here because the two includes are invalidated directly
                // below; requestRebind schedules executeBindings rather than running it now.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first, then each include, so a pending change in either included
        // layout keeps this binding pending too.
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
        // Stores nothing; every call returns true whatever the id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the included bindings follow the same lifecycle as this one.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only a change of the whole child binding (BR._all) sets bit 0x1 and returns true; any
        // other field id leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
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
            // Flags are cleared under the lock before the child passes run, so a change arriving
            // during them sets a fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        // The header is bound before the footer; executeBindingsOn runs each child's pending
        // bindings in place.
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
