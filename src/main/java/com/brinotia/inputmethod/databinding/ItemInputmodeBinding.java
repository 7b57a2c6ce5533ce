/*
 * Gives typed, non-null handles to the item_inputmode row, whose LinearLayout root holds two
 * ImageViews and a TextView. Both inflate overloads end in bind. bind looks up each child by id,
 * stops at the first one it cannot find, and otherwise passes everything to the private
 * constructor. Only bind calls that constructor, so every field of a returned instance refers to a
 * view that was found.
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

public final class ItemInputmodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconModeIv;

    @NonNull
    public final ImageView ivSelectedStatus;

    /**
     * Refers to the same object as the private root. bind fills it by casting the root, not by an
     * id lookup.
     */
    @NonNull
    public final LinearLayout modeLayout;

    @NonNull
    public final TextView modeName;

    private ItemInputmodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconModeIv,
            @NonNull ImageView ivSelectedStatus, @NonNull LinearLayout modeLayout,
            @NonNull TextView modeName) {
        this.rootView = rootView;
        this.iconModeIv = iconModeIv;
        this.ivSelectedStatus = ivSelectedStatus;
        this.modeLayout = modeLayout;
        this.modeName = modeName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInputmodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInputmodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given, so the parent only
        // supplies layout parameters and the addView below does the attaching. A true flag with a
        // null parent throws at that addView.
        View root = inflater.inflate(R.layout.item_inputmode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInputmodeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching. A break out of this block therefore
        // leaves id naming the view that was not found, and the code after the block turns it into
        // the error message.
        missingId: {
            id = R.id.iconModeIv;
            ImageView iconModeIv = (ImageView) rootView.findViewById(id);
            if (iconModeIv == null) {
                break missingId;
            }

            id = R.id.ivSelectedStatus;
            ImageView ivSelectedStatus = (ImageView) rootView.findViewById(id);
            if (ivSelectedStatus == null) {
                break missingId;
            }

            LinearLayout modeLayout = (LinearLayout) rootView;

            id = R.id.modeName;
            TextView modeName = (TextView) rootView.findViewById(id);
            if (modeName == null) {
                break missingId;
            }

            return new ItemInputmodeBinding((LinearLayout) rootView, iconModeIv, ivSelectedStatus,
                    modeLayout, modeName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
