/*
 * Concrete binding for the form base layout. Its constructor maps the inflated tree into an 8-slot
 * array, where slot 0 is the root, slots 1 and 2 are the included header and footer, and slots 3
 * to 7 are the views with ids. It passes the slots to the parent constructor, keeps the root
 * privately, tags it and schedules a first bind. The class holds no variables or expressions, so a
 * bind pass clears mDirtyFlags and runs the two included bindings. mDirtyFlags is guarded by the
 * object lock; bit 0x1 marks the footer, 0x2 the header and 0x4 a full invalidation.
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

public class ActivityFormBaseBindingImpl extends ActivityFormBaseBinding {
    /**
     * Slot 0 holds layout_header in slot 1 and layout_footer in slot 2; the size 8 matches the
     * array mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * -1L sets every bit, so the binding reports pending work until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"layout_header", "layout_footer"}, new int[] {1, 2}, new int[] {R.layout.layout_header, R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayoutForm, 3);
        sViewsWithIds.put(R.id.ll_proj, 4);
        sViewsWithIds.put(R.id.tvId, 5);
        sViewsWithIds.put(R.id.tvProjectName, 6);
        sViewsWithIds.put(R.id.viewPagerForm, 7);
    }
    /**
     * The root LinearLayout has no public field on the parent class, so it is kept here from slot
     * 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFormBaseBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // For example, R.id.tabLayoutForm maps to slot 3, which the private constructor casts to
        // the TabLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityFormBaseBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Field count 2 gives the footer local field id 0 and the header id 1, matching
        // onFieldChange; the arguments follow the parent's parameter order, not the slot order.
        super(bindingComponent, root, 2
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the mapping pass read on the root; setRootTag then stores this binding on
        // root so bind calls on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set since the includes are invalidated directly below; requestRebind
                // schedules executeBindings for later.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding's own flags or either include still has work.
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
        // The included bindings get the same lifecycle owner as this one.
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field id other than 0 or 1 reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only a change of the whole footer binding (BR._all) sets bit 0x1; other field ids return
        // false.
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
            // Clearing before the child passes means a change during them sets a new bit instead
            // of being wiped.
            mDirtyFlags = 0;
        }
        // The header is bound first, then the footer, each through its own pending bindings.
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
