/*
 * Fills the fields of ActivityScreeningFormBinding from the inflated screening-form views and
 * keeps the included header and footer bindings in step with it. The static tables tell
 * mapBindings which of 22 slots each view fills, and the private constructor casts those slots in
 * the base constructor's parameter order. The constructor ends by calling invalidateAll, which
 * schedules the first pass. A dirty-flag word, guarded by the instance lock, records pending work.
 * The two change callbacks set bits in it, executeBindings clears it, and the rebind,
 * pending-check and lifecycle calls are passed on to the header and footer.
 */
package org.bralaza.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.bralaza.R;

public class ActivityScreeningFormBindingImpl extends ActivityScreeningFormBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 22 slots: 0 is the root LinearLayout, 1 and 2 are the header and footer
        // included under it, and 3 to 21 are the views listed in sViewsWithIds.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0,
            new String[] {"layout_header", "layout_footer"},
            new int[] {1, 2},
            new int[] {R.layout.layout_header, R.layout.layout_footer});
        // Maps a view id to its slot. For example, R.id.iv_view goes to slot 6, which the
        // constructor passes fifth, as ivView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.iv_view, 6);
        sViewsWithIds.put(R.id.tv_submit_partially, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.ll_bg, 9);
        sViewsWithIds.put(R.id.tvQuesKey, 10);
        sViewsWithIds.put(R.id.tvQuestionTitle, 11);
        sViewsWithIds.put(R.id.ivQuestionImage, 12);
        sViewsWithIds.put(R.id.llAnswer, 13);
        sViewsWithIds.put(R.id.ivAddMore, 14);
        sViewsWithIds.put(R.id.ivSubMore, 15);
        sViewsWithIds.put(R.id.tvInst, 16);
        sViewsWithIds.put(R.id.tvInstruction, 17);
        sViewsWithIds.put(R.id.ivInstructionImage, 18);
        sViewsWithIds.put(R.id.llMultiField, 19);
        sViewsWithIds.put(R.id.tvBackQuestion, 20);
        sViewsWithIds.put(R.id.tvNext, 21);
    }

    // bit 0x1: footer changed, bit 0x2: header changed, 0x4: full rebind pending
    private long mDirtyFlags = -1L;
    public ActivityScreeningFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 must match the IncludedLayouts size above and exceed the highest slot read, which
        // is 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityScreeningFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not the slot order. For
        // example, slot 14 (ivAddMore) comes first and slot 0, the root, tenth; a swapped index
        // would put a view in the wrong field or fail the cast.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag on the root LinearLayout after mapping. setRootTag then records this
        // binding on the root view, so bind on that view can find it later.
        this.llMainView.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 outright, so any header or footer bits set earlier are dropped.
                mDirtyFlags = 0x4L;
        }
        // The header and footer keep separate flags, so each is invalidated as well.
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's flags are checked under the lock; the children are asked after
            // the lock is released.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner so both included layouts share this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llHeader.setLifecycleOwner(lifecycleOwner);
        llFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the footer and 1 the header; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true; any other field id changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        // Same rule as the footer, but it sets bit 0x2.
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
            // The flags are reset before the header and footer execute, and no bit is read here,
            // because this binding has no expressions of its own.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
