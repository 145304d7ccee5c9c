/*
 * Declares the view handles for the login screen and the static factories that inflate or bind
 * activity_login into them. The fields cover two EditText inputs, a CheckBox, several TextViews,
 * the root LinearLayout and the included header. The constructor stores each value as passed and
 * links the header binding to this one. ActivityLoginBindingImpl supplies the values from its
 * twelve mapped slots, with llMainView being the root view. Non-deprecated factories supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which do the
 * work.
 */
package org.bralaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.bralaza.R;

    public abstract class ActivityLoginBinding extends ViewDataBinding {

        @NonNull
        public final CheckBox checkBoxRememberMe;
        @NonNull
        public final EditText etPassword;
        @NonNull
        public final EditText etUserName;
        /**
         * A binding of the included header layout rather than a View; the header's views are
         * reached through it.
         */
        @NonNull
        public final org.bralaza.databinding.LayoutHeaderBinding llHeader;
        @NonNull
        public final LinearLayout llMainView;
        @NonNull
        public final TextView tvAppVersion;
        @NonNull
        public final TextView tvAppVersionName;
        @NonNull
        public final TextView tvLogin;
        @NonNull
        public final TextView tvPassword;
        @NonNull
        public final TextView tvServer;
        @NonNull
        public final TextView tvServerName;
        @NonNull
        public final TextView tvUsername;
    /**
     * ActivityLoginBindingImpl passes 1 here, for the header. The twelve arguments that follow
     * must come in this exact order: seven share the TextView type and two the EditText type, so a
     * swap would still compile and wire the wrong view.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBoxRememberMe
        , EditText etPassword
        , EditText etUserName
        , org.bralaza.databinding.LayoutHeaderBinding llHeader
        , LinearLayout llMainView
        , TextView tvAppVersion
        , TextView tvAppVersionName
        , TextView tvLogin
        , TextView tvPassword
        , TextView tvServer
        , TextView tvServerName
        , TextView tvUsername
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBoxRememberMe = checkBoxRememberMe;
        this.etPassword = etPassword;
        this.etUserName = etUserName;
        this.llHeader = llHeader;
        // Links the header binding to this one. It runs after the assignment because it passes the
        // stored field.
        setContainedBinding(this.llHeader);
        this.llMainView = llMainView;
        this.tvAppVersion = tvAppVersion;
        this.tvAppVersionName = tvAppVersionName;
        this.tvLogin = tvLogin;
        this.tvPassword = tvPassword;
        this.tvServer = tvServer;
        this.tvServerName = tvServerName;
        this.tvUsername = tvUsername;
    }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This passes DataBindingUtil.getDefaultComponent() as the component, so callers need not use the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, root only lends layout parameters.
    return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is not attached and gets no parent-derived layout
    // parameters.
    return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
    @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view through this layout id and casts the result to this type.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }

}
