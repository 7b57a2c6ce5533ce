/*
 * Holds typed references to the layout_input_method views under a RelativeLayout root:
 * candidatesArea, extractArea and llExtractArea, inputArea, llInput, keyboardContainer, an
 * EmotionBrainWidget and an EmotionSearchWidget. inflate builds the layout, optionally attaches it
 * to a parent, then calls bind. bind looks up the eight children by id in a fixed order and either
 * returns a fully filled binding or throws, naming the first child it could not find. The object
 * keeps no state beyond these final references.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.ui.keyboard.EmotionBrainWidget;
import com.fennetec.ui.keyboard.EmotionSearchWidget;
import com.brinotia.inputmethod.R;

public final class LayoutInputMethodBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout candidatesArea;

    @NonNull
    public final EmotionBrainWidget emotionBrainWidget;

    @NonNull
    public final EmotionSearchWidget emotionSearchWidget;

    @NonNull
    public final FrameLayout extractArea;

    @NonNull
    public final RelativeLayout inputArea;

    @NonNull
    public final FrameLayout keyboardContainer;

    @NonNull
    public final LinearLayout llExtractArea;

    @NonNull
    public final LinearLayout llInput;

    /**
     * Private, so bind is the only way in, and every argument has passed its null check before
     * assignment.
     */
    private LayoutInputMethodBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout candidatesArea, @NonNull EmotionBrainWidget emotionBrainWidget,
            @NonNull EmotionSearchWidget emotionSearchWidget, @NonNull FrameLayout extractArea,
            @NonNull RelativeLayout inputArea, @NonNull FrameLayout keyboardContainer,
            @NonNull LinearLayout llExtractArea, @NonNull LinearLayout llInput) {
        this.rootView = rootView;
        this.candidatesArea = candidatesArea;
        this.emotionBrainWidget = emotionBrainWidget;
        this.emotionSearchWidget = emotionSearchWidget;
        this.extractArea = extractArea;
        this.inputArea = inputArea;
        this.keyboardContainer = keyboardContainer;
        this.llExtractArea = llExtractArea;
        this.llInput = llInput;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInputMethodBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent. The root's own layout_ attributes get no container to apply to,
        // and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_input_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputMethodBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.candidatesArea;
            // findViewById returns a match from the root or any descendant. The cast assumes the
            // layout declares candidatesArea as a FrameLayout; a different widget class throws
            // ClassCastException here instead of producing the missing-view error.
            FrameLayout candidatesArea = (FrameLayout) rootView.findViewById(id);
            if (candidatesArea == null) {
                break missingId;
            }

            id = R.id.emotionBrainWidget;
            EmotionBrainWidget emotionBrainWidget = (EmotionBrainWidget) rootView.findViewById(id);
            if (emotionBrainWidget == null) {
                break missingId;
            }

            id = R.id.emotionSearchWidget;
            EmotionSearchWidget emotionSearchWidget = (EmotionSearchWidget) rootView.findViewById(id);
            if (emotionSearchWidget == null) {
                break missingId;
            }

            id = R.id.extractArea;
            FrameLayout extractArea = (FrameLayout) rootView.findViewById(id);
            if (extractArea == null) {
                break missingId;
            }

            id = R.id.inputArea;
            RelativeLayout inputArea = (RelativeLayout) rootView.findViewById(id);
            if (inputArea == null) {
                break missingId;
            }

            // Field names come from ids by dropping underscores and capitalizing the next letter:
            // keyboard_container becomes keyboardContainer, and ll_extractArea becomes
            // llExtractArea.
            id = R.id.keyboard_container;
            FrameLayout keyboardContainer = (FrameLayout) rootView.findViewById(id);
            if (keyboardContainer == null) {
                break missingId;
            }

            id = R.id.ll_extractArea;
            LinearLayout llExtractArea = (LinearLayout) rootView.findViewById(id);
            if (llExtractArea == null) {
                break missingId;
            }

            id = R.id.llInput;
            LinearLayout llInput = (LinearLayout) rootView.findViewById(id);
            if (llInput == null) {
                break missingId;
            }

            return new LayoutInputMethodBinding((RelativeLayout) rootView, candidatesArea,
                    emotionBrainWidget, emotionSearchWidget, extractArea, inputArea,
                    keyboardContainer, llExtractArea, llInput);
        }
        // Reached only through a break, when id holds the first absent view. getResourceName gives
        // the package-qualified name, such as <package>:id/llInput, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
