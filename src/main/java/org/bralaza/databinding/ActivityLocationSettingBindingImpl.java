/*
 * Concrete binding for the location setting layout: mapBindings fills six slots, the header and
 * footer bindings plus four views go to ActivityLocationSettingBinding, and the root LinearLayout
 * doubles as llMainView. The two included layouts are observed as local fields, footer as 0 and
 * header as 1. Each has its own dirty bit, and invalidateAll sets a separate catch-all bit.
 * Because executeBindings writes no view of its own, each invalidate, pending check, lifecycle
 * change and bind pass is applied to this binding, then llHeader, then llFooter.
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

public class ActivityLocationSettingBindingImpl extends ActivityLocationSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
   @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

      // Six slots: 0 is the root, 1 the header, 2 the footer, and 3 to 5 the id-mapped views.
      sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Both includes sit directly under the root (index 0). Names, slot numbers and layout ids
        // line up by position, so layout_footer lands in slot 2.
        sIncludes.setIncludes(0, new String[] {"layout_header", "layout_footer"}, new int[] {1, 2},
                new int[] {R.layout.layout_header,
                R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.tvProjectName, 3);
      sViewsWithIds.put(R.id.btnAllClear, 4);
      sViewsWithIds.put(R.id.rgLocation, 5);
    }

    public ActivityLocationSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLocationSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, one per include. Their ids (footer 0, header 1) differ from
        // their slot order (header 1, footer 2).
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root doubles as llMainView, so there is no separate root field; its tag is cleared
        // through that field.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, the catch-all. Assigning it drops any pending 0x1 or 0x2 while
                // still marking work pending.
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
        if (llHeader.hasPendingBindings()) {
            return true;
        }
        // The footer is checked only when neither this binding nor the header has anything
        // pending.
        if (llFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids route to the include they track: 0 to the footer, 1 to the header. An
        // unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter(((org.bralaza.databinding.LayoutFooterBinding) object), fieldId);
            case 1 :
                return onChangeLlHeader(((org.bralaza.databinding.LayoutHeaderBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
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
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Header changes set 0x2, not 0x1; bit 0x1 belongs to the footer.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and ignored, and true is returned.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the nested passes, so a change during them re-marks a bit instead of
            // being lost.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(llHeader);
        androidx.databinding.ViewDataBinding.executeBindingsOn(llFooter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llFooter
        flag 1 (0x2L): llHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
