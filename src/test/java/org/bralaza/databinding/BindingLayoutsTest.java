package org.bralaza.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.bralaza.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layouts the first screens open: their bindings find every view, of the type the code uses. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /** Login (an include), the dashboard (drawer, toolbar include), a form screen, a fragment with a RecyclerView. */
    @Test
    public void bindingsOfTheFirstScreensHoldEveryView() throws Exception {
        assertAllBound(ActivityLoginBinding.inflate(inflater));
        assertAllBound(ActivityDashboardOneBinding.inflate(inflater));
        assertAllBound(ActivityFormBaseBinding.inflate(inflater));
        assertAllBound(ActivityAllQuestionWiseFormBinding.inflate(inflater));
        assertAllBound(FragmentProjectListBinding.inflate(inflater));
    }

    /** The dashboard's scan check dialog is inflated without binding and looked up by id. */
    @Test
    public void dialogLayoutWithoutBindingHoldsTheViewsTheDashboardLooksUp() {
        Dialog dialog = new Dialog(inflater.getContext());
        dialog.setContentView(R.layout.dialog_scan_verification);
        assertTrue(dialog.findViewById(R.id.etUserName) instanceof EditText);
        assertTrue(dialog.findViewById(R.id.tvSubmit) instanceof TextView);
        assertTrue(dialog.findViewById(R.id.tvCancel) instanceof TextView);
    }

    private static void assertAllBound(ViewDataBinding binding) throws IllegalAccessException {
        for (Field f : binding.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object v = f.get(binding);
            assertNotNull(binding.getClass().getSimpleName() + "." + f.getName(), v);
            if (v instanceof ViewDataBinding) assertAllBound((ViewDataBinding) v);
            else assertTrue(v instanceof View);
        }
    }
}
