/*
 * Wraps the keyboard service's current editor connection so that typed text, deletions and key
 * events can be sent to in-keyboard search fields before they reach the editor. Each
 * InputConnection method fetches the service's current connection on every call, forwards to it
 * when one exists, and otherwise returns null, 0 or false. The editing methods first ask
 * emotionSearchManager.interceptInput() and then expressionService.getExpressionModel(). When the
 * first is true or the second is false, the input goes to that search field and the editor gets
 * nothing. Typed text is counted in the SDK input-count repository, and in game apps it is wrapped
 * in a fixed-size span.
 */
package com.qualavel.client.pinyin;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import com.mc.input.InputMethodSdk;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;
import com.qualavel.client.pinyin.helper.InputServiceHelper;

/**
 * Holds no connection of its own; every call resolves against whatever connection the service
 * returns at that moment, so one instance keeps following the service as editors change.
 */
public class WrapperInputConnection implements InputConnection {

    /**
     * The owning service, used as the source of the current connection and of the two search
     * components. It is assigned only in the constructor.
     */
    private PinyinIME inputMethodService;

    /**
     * Stores the service only. No connection is fetched here, so the wrapper can be built before
     * any editor is bound.
     */
    public WrapperInputConnection(PinyinIME inputMethodService) {
        this.inputMethodService = inputMethodService;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        // Fetched fresh on each call because the service may be unbound from an editor at any
        // time, in which case this is null and the method reports no text with null.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.getTextBeforeCursor(n, flags);
        }
        return null;
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.getTextAfterCursor(n, flags);
        }
        return null;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.getSelectedText(flags);
        }
        return null;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.getCursorCapsMode(reqModes);
        }
        // With no editor, 0 means no capitalization mode is requested.
        return 0;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.getExtractedText(request, flags);
        }
        return null;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // The emotion search is checked before the expression search, so when both would claim the
        // delete only the emotion field loses a character. Returning false tells the caller the
        // editor text was not changed.
        if(inputMethodService.emotionSearchManager.interceptInput()){
            inputMethodService.emotionSearchManager.delete();
            return false;
        }

        if(!inputMethodService.expressionService.getExpressionModel()){
            inputMethodService.expressionService.deleteSearchEditeText();
            return false;
        }
        // Marked only on the path that reaches the editor, and before the null check, so the flag
        // is set even when no connection exists.
        InputEveryStatusMananger.getInstance().isDeleteText = true;
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.deleteSurroundingText(beforeLength, afterLength);
        }
        return false;
    }

    /**
     * Routes deletions the same way as deleteSurroundingText but never sets isDeleteText, so
     * deletions made through this method are not flagged as ordinary deletes.
     */
    public boolean deleteVoiceText(int beforeLength, int afterLength) {
        if(inputMethodService.emotionSearchManager.interceptInput()){
            inputMethodService.emotionSearchManager.delete();
            return false;
        }

        if(!inputMethodService.expressionService.getExpressionModel()){
            inputMethodService.expressionService.deleteSearchEditeText();
            return false;
        }
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.deleteSurroundingText(beforeLength, afterLength);
        }
        return false;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // No search routing here: a code-point deletion goes straight to the editor even while a
        // search field is active.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
        }
        return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Counted before the search checks, so composing text that is later dropped for an active
        // search still adds to the count.
        InputMethodSdk.INSTANCE.getInputCountRepo().addInputCount(text.length());
        // Composing text is dropped rather than inserted into the search field, unlike commitText,
        // which hands it over.
        if(this.inputMethodService.emotionSearchManager.interceptInput()){
            return false;
        }

        if(!this.inputMethodService.expressionService.getExpressionModel()){
            return false;
        }
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();

        if (inputConnection != null) {
            // Game apps get the text with a fixed 16dp size
            if (InputServiceHelper.isInGameApp(inputMethodService, inputMethodService.getCurrentInputEditorInfo())) {
                // The span covers offsets 0 to length, for example 0..2 for "ni".
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking on the size.
                SpannableString textSpan = new SpannableString(text);
                textSpan.setSpan(new android.text.style.AbsoluteSizeSpan(16, true), 0, textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return inputConnection.setComposingText(textSpan, newCursorPosition);
            } else
                return inputConnection.setComposingText(text, newCursorPosition);
        }

        return false;
    }

    /**
     * Passes through without the search checks that setComposingText applies.
     */
    @Override
    public boolean setComposingRegion(int start, int end) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.setComposingRegion(start, end);
        }
        return false;
    }

    @Override
    public boolean finishComposingText() {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.finishComposingText();
        }
        return false;
    }

    /**
     * Not part of InputConnection; the service's own key-character path. A newline runs the search
     * action of the active search field, emotion first. Any other character goes into the emotion
     * field, or into the expression field when that accepts it. Only input left over reaches the
     * editor.
     */
    public void sendKeyChar(char content) {
        InputMethodSdk.INSTANCE.getInputCountRepo().addInputCount(1);
        if(content == '\n' && this.inputMethodService.emotionSearchManager.interceptInput()){
            this.inputMethodService.emotionSearchManager.onActionSearch();
            return;
        }

        if(content == '\n' && !this.inputMethodService.expressionService.getExpressionModel()){
            this.inputMethodService.expressionService.onActionSearch();
            return;
        }

        // A newline cannot reach here while emotion search is active, since it returned earlier,
        // so this only inserts ordinary characters.
        if(this.inputMethodService.emotionSearchManager.interceptInput()){
            this.inputMethodService.emotionSearchManager.insert(String.valueOf(content));
            return;
        }
        // editSearchTextIfSearchModel returns true when it took the character. The newline is
        // excluded because the search action above already handled it.
        if (content != '\n' && this.inputMethodService.expressionService.editSearchTextIfSearchModel(String.valueOf(content))) {
            return;
        }
        // Set only once no search field took the character, unlike commitText, which sets it
        // before routing.
        InputEveryStatusMananger.getInstance().isCommitScreen = true;
        // In a game app an ordinary character is committed as sized text with cursor position 1,
        // which puts the cursor after it. If no connection exists the character is dropped. A
        // newline always goes through the service's sendKeyChar so the editor gets a real Enter.
        if (content != '\n' && InputServiceHelper.isInGameApp(inputMethodService, inputMethodService.getCurrentInputEditorInfo())) {
            InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
            if (inputConnection != null) {
                SpannableString text = new SpannableString(String.valueOf(content));
                text.setSpan(new android.text.style.AbsoluteSizeSpan(16, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputConnection.commitText(text, 1);
            }
        } else inputMethodService.sendKeyChar(content);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Counting, clearing the pre-input string and setting isCommitScreen all happen before
        // routing, so they also apply to text that ends up in a search field.
        InputMethodSdk.INSTANCE.getInputCountRepo().addInputCount(text.length());
        InputEveryStatusMananger.getInstance().clearPreInputStr();
        InputEveryStatusMananger.getInstance().isCommitScreen = true;
        if(this.inputMethodService.emotionSearchManager.interceptInput()){
            this.inputMethodService.emotionSearchManager.insert(text.toString());
            return false;
        }
        // There is no newline exception here, unlike sendKeyChar, so a committed "\n" is offered
        // to the expression search text as well.
        if (this.inputMethodService.expressionService.editSearchTextIfSearchModel(text.toString())) {
            return false;
        }
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            if (InputServiceHelper.isInGameApp(inputMethodService, inputMethodService.getCurrentInputEditorInfo())) {
                SpannableString textSpan = new SpannableString(text);
                textSpan.setSpan(new android.text.style.AbsoluteSizeSpan(16, true), 0, textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return inputConnection.commitText(textSpan, newCursorPosition);
            } else
                return inputConnection.commitText(text, newCursorPosition);
        }
        return false;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        // Completions are forwarded unchanged, without counting or search routing.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.commitCompletion(text);
        }
        return false;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.commitCorrection(correctionInfo);
        }
        return false;
    }

    @Override
    public boolean setSelection(int start, int end) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.setSelection(start, end);
        }
        return false;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.performEditorAction(editorAction);
        }
        return false;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.performContextMenuAction(id);
        }
        return false;
    }

    @Override
    public boolean beginBatchEdit() {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.beginBatchEdit();
        }
        return false;
    }

    @Override
    public boolean endBatchEdit() {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.endBatchEdit();
        }
        return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only ACTION_UP acts on a search field. The matching ACTION_DOWN of DEL, BACK or ENTER is
        // dropped while a search field is active, so it does not reach the editor.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DEL || event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && (this.inputMethodService.emotionSearchManager.interceptInput()
                    || !this.inputMethodService.expressionService.getExpressionModel())) {
            return false;
        }
        // On release, DEL and BACK delete from the active search field and ENTER runs its search,
        // with emotion search first. Returning false keeps the up event from the editor. For
        // example, DEL with emotion search active: the down event is dropped above, and the up
        // event calls delete(). With no search active, both events are forwarded.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL || event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                if(this.inputMethodService.emotionSearchManager.interceptInput()){
                    this.inputMethodService.emotionSearchManager.delete();
                    return false;
                }

                if(!this.inputMethodService.expressionService.getExpressionModel()){
                    this.inputMethodService.expressionService.deleteSearchEditeText();
                    return false;
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                if(this.inputMethodService.emotionSearchManager.interceptInput()){
                    this.inputMethodService.emotionSearchManager.onActionSearch();
                    return false;
                }

                if(!this.inputMethodService.expressionService.getExpressionModel()){
                    this.inputMethodService.expressionService.onActionSearch();
                    return false;
                }
            }

            // Only DEL marks a text deletion, and only on release once no search field has taken
            // it. BACK events reach the editor unflagged.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                InputEveryStatusMananger.getInstance().isDeleteText = true;
            }
        }
        // Everything else falls through here, including down events of other keys and up events
        // not claimed above.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.sendKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.clearMetaKeyStates(states);
        }
        return false;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.reportFullscreenMode(enabled);
        }
        return false;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.performPrivateCommand(action, data);
        }
        return false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.requestCursorUpdates(cursorUpdateMode);
        }
        return false;
    }

    @Override
    public Handler getHandler() {
        // With no editor there is no handler; null tells the caller to use its own thread.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.getHandler();
        }
        return null;
    }

    @Override
    public void closeConnection() {
        // Closes the service's underlying connection, not this wrapper. Later calls fetch whatever
        // connection the service returns next.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.closeConnection();
        }
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Rich content such as images bypasses counting and search routing, so it always goes to
        // the editor while one is bound.
        InputConnection inputConnection = inputMethodService.getCurrentInputConnection();
        if (inputConnection != null) {
            return inputConnection.commitContent(inputContentInfo, flags, opts);
        }
        return false;
    }

}
