/*
 * Declares the view handles for the internet speed check screen as public final fields, along with
 * the static factories that build them from activity_internet_speed_check. The constructor only
 * stores views handed in by a subclass such as ActivityInternetSpeedCheckBindingImpl, which
 * resolves them from its mapped slots, and it links the included header to this binding. Each
 * non-deprecated factory fills in DataBindingUtil.getDefaultComponent() and delegates to a
 * deprecated overload, which does the actual inflate or bind.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

    public abstract class ActivityInternetSpeedCheckBinding extends ViewDataBinding {

        @NonNull
        public final TextView connectionClass;
        /**
         * A binding of the included header layout rather than a View; the header's own views are
         * reached through it.
         */
        @NonNull
        public final org.bralaza.databinding.LayoutHeaderBinding llHeader;
        @NonNull
        public final ProgressBar runningBar;
        @NonNull
        public final Button testBtn;
        @NonNull
        public final TextView tvInstruction;
        @NonNull
        public final TextView tvStatus;
    /**
     * _localFieldCount sizes the observed local fields in ViewDataBinding;
     * ActivityInternetSpeedCheckBindingImpl passes 1, for the header.
     */
    protected ActivityInternetSpeedCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView connectionClass
        , org.bralaza.databinding.LayoutHeaderBinding llHeader
        , ProgressBar runningBar
        , Button testBtn
        , TextView tvInstruction
        , TextView tvStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectionClass = connectionClass;
        this.llHeader = llHeader;
        // Makes llHeader a child of this binding, so rebind requests from the header go through
        // this one. The call runs after the assignment because it passes the stored field.
        setContainedBinding(this.llHeader);
        this.runningBar = runningBar;
        this.testBtn = testBtn;
        this.tvInstruction = tvInstruction;
        this.tvStatus = tvStatus;
    }

  @NonNull
  public static ActivityInternetSpeedCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes DataBindingUtil.getDefaultComponent() as the component, so callers avoid the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityInternetSpeedCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, root only lends layout parameters.
    return (ActivityInternetSpeedCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_internet_speed_check, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityInternetSpeedCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityInternetSpeedCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the view is neither attached nor given parent-derived layout parameters.
    return (ActivityInternetSpeedCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_internet_speed_check, null, false, component);
  }
  @NonNull
  public static ActivityInternetSpeedCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityInternetSpeedCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, looking it up by this layout id and casting the
    // result.
    return (ActivityInternetSpeedCheckBinding)bind(component, view, R.layout.activity_internet_speed_check);
  }

}
