/*
 * Binds the item_setting_mode layout, a LinearLayout row with an icon and a name, to typed fields.
 * Both inflate overloads funnel into bind, which resolves the two children by id and wraps them
 * together with the root. The resulting object holds only those references and keeps no other
 * state.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;

public final class ItemSettingModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconModeIv;

    @NonNull
    public final TextView modeName;

    /**
     * Same LinearLayout as the private root, filled by a cast in bind rather than by an id lookup.
     */
    @NonNull
    public final LinearLayout rootContent;

    private ItemSettingModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconModeIv,
            @NonNull TextView modeName, @NonNull LinearLayout rootContent) {
        this.rootView = rootView;
        this.iconModeIv = iconModeIv;
        this.modeName = modeName;
        this.rootContent = rootContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_setting_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingModeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run icon first, then name. If both are absent, the error names iconModeIv,
            // because the block is left at the first failure.
            id = R.id.iconModeIv;
            ImageView iconModeIv = (ImageView) rootView.findViewById(id);
            if (iconModeIv == null) {
                break missingId;
            }

            id = R.id.modeName;
            TextView modeName = (TextView) rootView.findViewById(id);
            if (modeName == null) {
                break missingId;
            }

            LinearLayout rootContent = (LinearLayout) rootView;

            return new ItemSettingModeBinding((LinearLayout) rootView, iconModeIv, modeName,
                    rootContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports absence as a NullPointerException carrying the full resource name. For example,
        // a missing name view gives a message ending in :id/modeName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
