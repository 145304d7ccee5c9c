/*
 * Builds the concrete binding for activity_dashboard_one. It walks the inflated tree once into a
 * six-slot array, hands the slots to the parent constructor and then schedules a first binding
 * pass. The layout declares no variables, so a binding pass only forwards to the included toolbar
 * binding. One long, mDirtyFlags, is guarded by synchronizing on this. invalidateAll and
 * onFieldChange set bits in it, executeBindings clears it, and hasPendingBindings reads it
 * together with the toolbar's own pending state.
 */
package org.bralaza.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import org.bralaza.R;

public class ActivityDashboardOneBindingImpl extends ActivityDashboardOneBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in all. Slot 0 is the drawer root, 1 the frame that holds the include, 2 the
        // toolbar binding, and 3 to 5 the views found by id. setIncludes records that the view in
        // slot 1 contains one include whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvHeader_static, 3);
        sViewsWithIds.put(R.id.content_frame, 4);
        sViewsWithIds.put(R.id.left_drawer, 5);
    }
    // views
    private final FrameLayout mboundView1;

    public ActivityDashboardOneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the array in the slot order set up in the static block, so every cast
        // in the private constructor depends on those indices matching.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityDashboardOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: a single observed field, the toolbar binding, which
        // onFieldChange handles as field 0.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[4]
            , (DrawerLayout) bindings[0]
            , (ListView) bindings[5]
            , (ToolbarBinding) bindings[2]
            , (TextView) bindings[3]
            );
        // Only the drawer root and the slot 1 frame are found by tag rather than by id, so only
        // these two views have their tags cleared after mapping.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Leaves a nonzero flag and requests a pass, so the toolbar gets bound at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a 0x1 set earlier is dropped; hasPendingBindings and
                // executeBindings care only that the value is nonzero.
                mDirtyFlags = 0x2L;
        }
        llHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        // The layout has no variables, so every id is accepted, nothing is stored, and true is
        // returned.
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeader((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlHeader(ToolbarBinding LlHeader, int fieldId) {
        // Only fieldId 0 sets the bit and returns true. Any other id returns false, and so asks
        // for no rebind.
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
            // Flags are cleared under the lock before the toolbar is bound, so a change that
            // arrives during the pass sets a fresh bit and is not lost.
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
