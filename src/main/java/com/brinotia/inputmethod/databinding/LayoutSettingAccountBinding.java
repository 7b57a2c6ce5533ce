/*
 * Maps the layout_setting_account views to fields: two LinearLayouts (accountQqLayout,
 * accountWxLayout), three TextViews and a ViewStub, vLgOut. inflate creates the views and defers
 * to bind. bind checks each id in declaration order and builds the instance only when all six
 * lookups succeed. The root needs no lookup and is stored twice, once privately and once as
 * rootContent.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;

public final class LayoutSettingAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout accountQqLayout;

    @NonNull
    public final TextView accountSettingLoginOut;

    @NonNull
    public final TextView accountSettingQqName;

    @NonNull
    public final TextView accountSettingWxName;

    @NonNull
    public final LinearLayout accountWxLayout;

    @NonNull
    public final LinearLayout rootContent;

    /**
     * Keeps pointing at the stub itself. Once a ViewStub is inflated it removes itself from the
     * hierarchy, so code that needs the inflated content must use the view returned by the stub's
     * inflate call, not this field.
     */
    @NonNull
    public final ViewStub vLgOut;

    private LayoutSettingAccountBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout accountQqLayout, @NonNull TextView accountSettingLoginOut,
            @NonNull TextView accountSettingQqName, @NonNull TextView accountSettingWxName,
            @NonNull LinearLayout accountWxLayout, @NonNull LinearLayout rootContent,
            @NonNull ViewStub vLgOut) {
        this.rootView = rootView;
        this.accountQqLayout = accountQqLayout;
        this.accountSettingLoginOut = accountSettingLoginOut;
        this.accountSettingQqName = accountSettingQqName;
        this.accountSettingWxName = accountSettingWxName;
        this.accountWxLayout = accountWxLayout;
        this.rootContent = rootContent;
        this.vLgOut = vLgOut;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSettingAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters, and attaching happens afterwards
        // through addView. This way bind always receives the inflated root rather than the parent,
        // which the inflater would return if attach were true.
        View root = inflater.inflate(R.layout.layout_setting_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSettingAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_qq_layout;
            LinearLayout accountQqLayout = (LinearLayout) rootView.findViewById(id);
            if (accountQqLayout == null) {
                break missingId;
            }

            id = R.id.account_setting_login_out;
            TextView accountSettingLoginOut = (TextView) rootView.findViewById(id);
            if (accountSettingLoginOut == null) {
                break missingId;
            }

            id = R.id.account_setting_qq_name;
            TextView accountSettingQqName = (TextView) rootView.findViewById(id);
            if (accountSettingQqName == null) {
                break missingId;
            }

            id = R.id.account_setting_wx_name;
            TextView accountSettingWxName = (TextView) rootView.findViewById(id);
            if (accountSettingWxName == null) {
                break missingId;
            }

            id = R.id.account_wx_layout;
            LinearLayout accountWxLayout = (LinearLayout) rootView.findViewById(id);
            if (accountWxLayout == null) {
                break missingId;
            }

            // Taken by cast between lookups. A root that is not a LinearLayout fails with
            // ClassCastException, not with the missing-view message.
            LinearLayout rootContent = (LinearLayout) rootView;

            // Checked last, so a missing stub is reported only when all five earlier lookups
            // succeeded.
            id = R.id.vLgOut;
            ViewStub vLgOut = (ViewStub) rootView.findViewById(id);
            if (vLgOut == null) {
                break missingId;
            }

            return new LayoutSettingAccountBinding((LinearLayout) rootView, accountQqLayout,
                    accountSettingLoginOut, accountSettingQqName, accountSettingWxName,
                    accountWxLayout, rootContent, vLgOut);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
