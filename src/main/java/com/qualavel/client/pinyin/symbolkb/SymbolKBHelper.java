/*
 * One shared helper that the keyboard binds to its container and input mode switcher. Other code
 * then asks it whether the symbol or number layout is up and, if it is, switches back to the
 * previous keyboard. Until bind is called, the check answers false and dismiss does nothing.
 */
package com.qualavel.client.pinyin.symbolkb;

import com.qualavel.client.pinyin.InputModeSwitcher;
import com.qualavel.client.pinyin.SkbContainer;

/**
 * Closes the symbol (or number) keyboard when another panel opens over the keyboard, going back to
 * the keyboard it was opened from.
 */
public class SymbolKBHelper {

    private static final SymbolKBHelper INSTANCE = new SymbolKBHelper();

    private SkbContainer skbContainer;
    private InputModeSwitcher inputModeSwitcher;

    private SymbolKBHelper() {
    }

    public static SymbolKBHelper getInstance() {
        return INSTANCE;
    }

    public void bind(SkbContainer skbContainer, InputModeSwitcher inputModeSwitcher) {
        this.skbContainer = skbContainer;
        this.inputModeSwitcher = inputModeSwitcher;
    }

    public boolean isSymbolKbShowing() {
        if (inputModeSwitcher == null) {
            return false;
        }
        // Only the layout bits of the mode are compared, so other bits set in the input mode do
        // not change the answer.
        int layout = inputModeSwitcher.getInputMode() & InputModeSwitcher.MASK_SKB_LAYOUT;
        return layout == InputModeSwitcher.MASK_SKB_LAYOUT_SYMBOL || layout == InputModeSwitcher.MASK_SKB_LAYOUT_NUMBER;
    }

    public void dismissSymbolKb() {
        if (isSymbolKbShowing()) {
            inputModeSwitcher.requestBackToPreviousSkb();
            // The container rebuilds its keys after the switcher changes mode. With no container
            // bound, only the mode changes.
            if (skbContainer != null) {
                skbContainer.updateInputMode();
            }
        }
    }
}
