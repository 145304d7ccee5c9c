/*
 * Concrete binding for the main form layout. Its constructor maps the inflated tree into a 22-slot
 * array, where slot 0 is the main LinearLayout, slots 1 and 2 are the included header and footer,
 * and slots 3 to 21 are the views with ids. It casts each slot into the parent constructor, tags
 * the root and schedules a first bind. The class holds no variables or expressions, so a bind pass
 * only clears mDirtyFlags and runs the header and footer bindings. mDirtyFlags is guarded by the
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

public class ActivityFormBindingImpl extends ActivityFormBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * -1L sets every bit, so hasPendingBindings stays true until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1L;

    static {
        // 22 slots: 0 for the root, 1 and 2 for layout_header and layout_footer, and 3 to 21 for
        // the 19 id entries below.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, new String[] {"layout_header", "layout_footer"}, new int[] {1, 2}, new int[] {R.layout.layout_header, R.layout.layout_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_proj, 3);
        sViewsWithIds.put(R.id.tvId, 4);
        sViewsWithIds.put(R.id.tvProjectName, 5);
        sViewsWithIds.put(R.id.iv_view, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.ll_bg, 8);
        sViewsWithIds.put(R.id.tvQuesKey, 9);
        sViewsWithIds.put(R.id.tvQuestionTitle, 10);
        sViewsWithIds.put(R.id.ivQuestionImage, 11);
        sViewsWithIds.put(R.id.llAnswer, 12);
        sViewsWithIds.put(R.id.ivAddMore, 13);
        sViewsWithIds.put(R.id.ivSubMore, 14);
        sViewsWithIds.put(R.id.llMultiField, 15);
        sViewsWithIds.put(R.id.tvInst, 16);
        sViewsWithIds.put(R.id.tvInstruction, 17);
        sViewsWithIds.put(R.id.ivInstructionImage, 18);
        sViewsWithIds.put(R.id.pbStudyForm, 19);
        sViewsWithIds.put(R.id.tvBackQuestion, 20);
        sViewsWithIds.put(R.id.tvNext, 21);
    }

    public ActivityFormBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings places each view by index; for example R.id.tvNext goes to slot 21, which
        // the private constructor casts to the TextView for tvNext.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ActivityFormBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The arguments follow the parent's parameter order, so slot numbers jump: ivAddMore comes
        // first from slot 13 and tvQuestionTitle last from slot 10. Field count 2 gives the footer
        // local id 0 and the header id 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (org.bralaza.databinding.LayoutFooterBinding) bindings[2]
            , (org.bralaza.databinding.LayoutHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tag the mapping pass read on the root LinearLayout; setRootTag then stores
        // this binding on root for later bind calls.
        this.llMainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set because both includes are invalidated directly below;
                // requestRebind schedules executeBindings rather than running it now.
                mDirtyFlags = 0x4L;
        }
        llHeader.invalidateAll();
        llFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags first, then each include, so pending work in either included layout keeps
            // this binding pending.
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
        // The ids match the constructor's field count: 0 is the footer, 1 the header, and anything
        // else reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLlFooter((org.bralaza.databinding.LayoutFooterBinding) object, fieldId);
            case 1 :
                return onChangeLlHeader((org.bralaza.databinding.LayoutHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlFooter(org.bralaza.databinding.LayoutFooterBinding LlFooter, int fieldId) {
        // Only a change of the whole footer binding (BR._all) sets bit 0x1 and returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLlHeader(org.bralaza.databinding.LayoutHeaderBinding LlHeader, int fieldId) {
        // Only a change of the whole header binding (BR._all) sets bit 0x2 and returns true.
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
            // Flags are cleared before the child passes, so a change arriving during them sets a
            // new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        // The header is bound before the footer, each running its own pending bindings in place.
        executeBindingsOn(llHeader);
        executeBindingsOn(llFooter);
    }
}
