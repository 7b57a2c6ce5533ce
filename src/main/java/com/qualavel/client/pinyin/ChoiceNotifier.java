/*
 * Drives the expression suggestion panel shown above the pinyin keyboard and handles the candidate
 * bar's toolbar and gesture callbacks. Text changes schedule handler message 0 after 300 ms.
 * Message 0 reads the editor text, drops empty text, text over 14 characters and unchanged text,
 * then posts message 1. Message 1 asks expressionService for images matching currentText and fills
 * or hides the candidate view, and message 2 re-enables clicks 800 ms later. currentText,
 * lastPrompt and lastPromptText are shared by these messages and the asynchronous search callback.
 * Each toolbar callback shows its own popup and, 100 ms later, dismisses the others.
 */
package com.qualavel.client.pinyin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.fennetec.KeyBoardContext;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;
import com.qualavel.client.pinyin.helper.InputMethodPopHelper;
import com.qualavel.client.pinyin.helper.InputServiceHelper;
import com.qualavel.client.pinyin.pic.AccessibilityResultListener;
import com.qualavel.client.pinyin.pic.MakeExpressionProgressListener;
import com.qualavel.client.pinyin.symbolkb.SymbolKBHelper;
import com.qualavel.client.popwindow.PopWindowsUtils;

import common.support.base.BaseApp;
import common.support.model.config.ParameterConfig;
import common.support.share.bean.IMEExpressionData;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.UserModeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前任务下键盘其他任务的处理
 */
public class ChoiceNotifier extends Handler implements CandidateViewListener,
        AccessibilityResultListener, MakeExpressionProgressListener {
    /**
     * Both this field and pinyinIME come from the constructor, and the methods use them
     * interchangeably, so both must be non-null before any callback or message arrives.
     */
    private PinyinIME mIme;

    /**
     * Text of the last accepted search. Message 0 compares against it to drop repeats and to
     * choose message 1's delay, and the search callback drops its result if it has been cleared.
     */
    private String currentText = null;
    private PinyinIME pinyinIME;
    /**
     * Together with lastPromptText, records that a banner popup or redirect was already shown for
     * that text, so the same text does not prompt twice in a row.
     */
    private boolean lastPrompt;
    private String lastPromptText = null;


    /**
     * Gate for onTextChange. onExpressionClose clears it and setShowExpression sets it again;
     * while it is false no search is scheduled.
     */
    private boolean showExpression = true;

    ChoiceNotifier(PinyinIME pinyinIME, PinyinIME ime) {
        this.pinyinIME = pinyinIME;
        this.mIme = ime;
    }

    //选中字符串
    @Override
    public void onClickChoice(int choiceId) {
        // Negative ids are ignored and never reach onChoiceTouched.
        if (choiceId >= 0) {
            mIme.onChoiceTouched(choiceId);
        }
    }

    public void setShowExpression() {
        showExpression = true;
    }

    /**
     * 显示或关闭智能表情图库
     */
    public void onTextChange() {
        ParameterConfig config = ConfigUtils.getConfig();
        // A search is scheduled only if every gate holds: the flag, an existing candidate
        // container, a loaded config with bqTemplateShow equal to 1, complete user mode, the
        // setting switched on, and an editor in an IM app.
        if (showExpression && mIme.candidateRelative != null && config != null &&
                config.bqTemplateShow == 1
                && UserModeUtils.isCompleteUserMode(mIme)
                && Settings.getSetting("setting_expression_new_2") &&
                InputServiceHelper.isInIMApp(mIme.getCurrentInputEditorInfo())) {
            // Landscape handwriting mode is the one layout excluded. Each call queues its own
            // message 0, and later ones with unchanged text stop at the equality check in
            // handleMessage.
            if (Environment.getInstance().isPortrait() || KeyboardManager.getInstance().getKeyBoardMode(pinyinIME) != KeyboardManager.MODE_HW) {
                sendEmptyMessageDelayed(0, 300);
                return;
            }
        }
        try {
            // Reached when no search is scheduled. If the expression model is active, the
            // candidate bar is hidden; any exception is only printed.
            if (pinyinIME.expressionService != null) {
                boolean isExpressionShown = pinyinIME.expressionService.getExpressionModel();
                if (isExpressionShown) {
                    pinyinIME.setCandidatesViewShown(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void clearInputContent() {
        // Without a connection nothing is logged or deleted.
        InputConnection inputConnection = pinyinIME.getWrapperInputConnection();
        if (inputConnection == null) {
            return;
        }
        LogInputUtil.INSTANCE.logEnd(pinyinIME);
        CharSequence inputContent = InputServiceHelper.getCurrentEditTextForFilter(pinyinIME);
        if (inputContent != null) {
            // Deletes only before the cursor. For example, if the filter returns "hello", five
            // characters before the cursor are removed and none after, which assumes the text ends
            // at the cursor.
            inputConnection.deleteSurroundingText(inputContent.length(), 0);
        }
    }

    @Override
    public void onFinishDismissProgress() {
        // Also reached through onFinishMake after the share panel completes.
        clearInputContent();
    }


    /**
     * 非完全模式下 固定模板、上屏联动的表情
     */

    private void updateCandidateView() {
        // Runs after a search or fixed request returns a non-empty image list.
        if (pinyinIME.expressionService == null) {
            return;
        }
        pinyinIME.expressionService.isExpressionShown();
        // The candidate bar is shown only while the input view is visible.
        if (pinyinIME.isInputViewShown()) {
            pinyinIME.setCandidatesViewShown(true);
        }
        if (pinyinIME.expressionService != null) {
            // The returned array must hold at least two entries: index 0 is the template id and
            // index 1 the page type. The map gets its fields only when that id is non-empty and
            // the input view is shown.
            String[] tpgIdAndTypes = pinyinIME.expressionService.tpgIdAndTypesOnShow();
            String tpgId = tpgIdAndTypes[0];
            String uploadIds = pinyinIME.expressionService.uploadIdsOnShow();
            final Map<String, String> map = new HashMap<>();
            CharSequence txt = InputServiceHelper.getCurrentEditTextForFilter(pinyinIME);
            if (!TextUtils.isEmpty(tpgId) && pinyinIME.isInputViewShown()) {
                map.put("type", "0");
                if (txt != null) {
                    // Content is the text's bytes in the platform default charset, Base64-encoded
                    // on one line.
                    map.put("content", Base64.encodeToString(txt.toString().getBytes(), Base64.NO_WRAP));
                } else {
                    map.put("content", "");
                }
                map.put("TpgId", tpgId);
                map.put("uploadId", uploadIds);
                map.put("pgtype", tpgIdAndTypes[1]);
                // ClientId is "1" when isInWeiXin is true, "2" when isInQQ is true, and "3" for
                // any other editor.
                if (InputServiceHelper.isInWeiXin(pinyinIME.getCurrentInputEditorInfo())) {
                    map.put("ClientId", "1");
                } else if (InputServiceHelper.isInQQ(pinyinIME.getCurrentInputEditorInfo())) {
                    map.put("ClientId", "2");
                } else {
                    map.put("ClientId", "3");
                }
            }
            map.put("defaulttype", pinyinIME.expressionService.defaultType());

        }

        //表情持久引导框只需要提示一次 提示过一次这里就不会提示了
        boolean shouldShowIntroPop = (boolean) SPUtils.get(pinyinIME, "expression_introduction_pop", true);
        if (shouldShowIntroPop) {
            PopWindowsUtils.showExpressionIntroductionPop(pinyinIME, pinyinIME.expressionService.getExpressionContainer());
            SPUtils.put(pinyinIME, "expression_introduction_pop", false);
        }
    }


    @Override
    public void onToLeftGesture() {
        // Both horizontal gestures only leave the composing state; in other states they do
        // nothing.
        if (PinyinIME.ImeState.STATE_COMPOSING == pinyinIME.mImeState) {
            pinyinIME.changeToStateInput(true);
        }
    }


    @Override
    public void onToRightGesture() {
        if (PinyinIME.ImeState.STATE_COMPOSING == pinyinIME.mImeState) {
            pinyinIME.changeToStateInput(true);
        }
    }

    @Override
    public void onClickEmotion(boolean shown) {
    }


    @Override
    public void onMoreWordList(View view) {
        try {
            // Cancels any pending floating-window display. Failures are logged, not rethrown.
            pinyinIME.mFloatingWindowTimer.cancelShowing();
        } catch (Exception e) {
            Logger.e("PinyinIME", "Fail to show the PopupWindow.");
        }
    }


    @Override
    public void onToTopGesture() {
    }


    @Override
    public void onToBottomGesture() {
    }


    @Override
    public void onKBSetting() {
        // Toggles the settings popup first. After 100 ms it closes the symbol keyboard and the
        // other three popups, so at most this one stays open. The next three callbacks follow the
        // same pattern, each leaving its own popup out of the dismiss list.
        InputMethodPopHelper.getInstance().showOrDismissSettingPop();
        postDelayed(() -> {
            SymbolKBHelper.getInstance().dismissSymbolKb();
            InputMethodPopHelper.getInstance().dismissKBModePw();
            InputMethodPopHelper.getInstance().dismissEmotionCollectWindow();
            InputMethodPopHelper.getInstance().dismissMcFastReplayPop();
        }, 100);
    }

    @Override
    public void onKBModeChange() {
        InputMethodPopHelper.getInstance().showKBModePw();
        postDelayed(() -> {
            SymbolKBHelper.getInstance().dismissSymbolKb();
            InputMethodPopHelper.getInstance().dismissSettingPop();
            InputMethodPopHelper.getInstance().dismissEmotionCollectWindow();
            InputMethodPopHelper.getInstance().dismissMcFastReplayPop();
        }, 100);
    }

    @Override
    public void forceCloseWordEmotion() {
        // Marks the word-emotion view closed, clears the expression data and hides the candidate
        // bar. expressionService must already exist.
        KeyBoardContext.getInstance().setWordEmotionOpen(false);
        mIme.expressionService.clearData();
        mIme.setCandidatesViewShown(false);
    }

    @Override
    public void onKBEmotion() {
        InputMethodPopHelper.getInstance().showOrDismissEmotionCollectWindow();
        postDelayed(() -> {
            SymbolKBHelper.getInstance().dismissSymbolKb();
            InputMethodPopHelper.getInstance().dismissSettingPop();
            InputMethodPopHelper.getInstance().dismissKBModePw();
            InputMethodPopHelper.getInstance().dismissMcFastReplayPop();
        }, 100);
    }

    @Override
    public void onClickFastReply() {
        InputMethodPopHelper.getInstance().showMcFastReplyPop();
        postDelayed(() -> {
            SymbolKBHelper.getInstance().dismissSymbolKb();
            InputMethodPopHelper.getInstance().dismissSettingPop();
            InputMethodPopHelper.getInstance().dismissKBModePw();
            InputMethodPopHelper.getInstance().dismissEmotionCollectWindow();
        }, 100);
    }


    @Override
    public void accessiblityResult(boolean isOpenAccessibilityService, IMEExpressionData expressionData,
                                   String keyWord, float limitSize) {
        // The accessibility flag is not used. When the share panel finishes, onFinishMake deletes
        // the typed text and resets currentText.
        InputServiceHelper.showSharePanel(pinyinIME, expressionData, keyWord, limitSize, () -> onFinishMake());
    }

    @Override
    public void onExpressionClose() {
        // Cleared before hiding, so later onTextChange calls schedule no search until
        // setShowExpression runs.
        showExpression = false;
        try {
            if (pinyinIME.expressionService != null) {
                boolean isExpressionShown = pinyinIME.expressionService.getExpressionModel();
                if (isExpressionShown) {
                    pinyinIME.setCandidatesViewShown(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishMake() {
        // The text is deleted first and currentText cleared after, so the next non-empty text is
        // not treated as a repeat.
        onFinishDismissProgress();
        //不判断完成情况，先清空数据
        currentText = null;
    }

    /**
     * 如果表情键盘打开了，将列表和所有表情搜索结构什么的都关掉。
     */
    public void setWordEmotionOpenStatus(boolean open) {
        // Only true acts; false leaves the current state unchanged.
        if (open) {
            forceCloseWordEmotion();
        }
    }

    @Override
    public void refreshNewData() {

    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Message 0: with no connection, the recorded text is dropped, the candidates are
                // hidden and word emotion is marked closed.
                InputConnection inputConnection = mIme.getWrapperInputConnection();
                if (inputConnection == null) {
                    currentText = null;
                    mIme.setCandidatesViewShown(false);
                    KeyBoardContext.getInstance().setWordEmotionOpen(false);
                    return;
                }
                // Flags 0 request the field's text.
                ExtractedText eText = inputConnection.getExtractedText(
                        new ExtractedTextRequest(), 0);
                // Unavailable, empty or too-long text ends the search. For example, a 15-character
                // entry reports "1" if the last change was a backspace flagged as cursor movement,
                // else "0", then resets that flag and currentText.
                if (eText == null || TextUtils.isEmpty(eText.text) || eText.text.length() > 14) {
                    mIme.expressionService.hideContainerTrack(
                            InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor ? "1" : "0");
                    InputEveryStatusMananger.getInstance().isBackDeleteForMoveCursor = false;
                    currentText = null;
                    KeyBoardContext.getInstance().setWordEmotionOpen(false);


                    // When other modes are disabled, control passes to KeyBoardContext with the
                    // now-null text, and the expression data is not cleared.
                    if (KeyBoardContext.getInstance().isOtherModeDisabled()) {
                        KeyBoardContext.getInstance().hockWordEmotionView(currentText);
                        return;
                    }
                    mIme.expressionService.clearData();
                    mIme.setCandidatesViewShown(false);

                    return;
                }
                // The same text as the last accepted search produces no new request.
                if (String.valueOf(eText.text).equals(currentText)) {//重复字符
                    return;
                }
                mIme.switch2DoneModel(false);
                // Evaluated before currentText is overwritten. Typing "a" into an empty field
                // posts message 1 at once; changing "a" to "ab" delays it 10 ms.
                boolean lastRecordEmpty = TextUtils.isEmpty(currentText);
                currentText = String.valueOf(eText.text);
                // The service gets the connection and this listener before searching, so share
                // results come back to accessiblityResult.
                mIme.expressionService.setInputConnection(inputConnection);
                mIme.expressionService.setAccessibilityResultListener(this);
                Message message = new Message();
                message.what = 1;
                // The snapshot travels with the message, so message 1 can tell whether a newer
                // message 0 has replaced currentText.
                message.obj = String.valueOf(eText.text);
                sendMessageDelayed(message, lastRecordEmpty ? 0 : 10);
                break;
            case 1:
                inputConnection = mIme.getWrapperInputConnection();
                if (inputConnection == null) {
                    return;
                }
                // The editor is re-read only to check that it still has text; the keyword searched
                // is currentText.
                eText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                Logger.d("SKB", "searchEditText：" + currentText);
                if (eText != null) {
                    String editText = String.valueOf(msg.obj);
                    if (KeyBoardContext.getInstance().isOtherModeDisabled()) {
                        KeyBoardContext.getInstance().hockWordEmotionView(currentText);
                        return;
                    }
                    // Word emotion is marked open unless Settings.isOpenEnojiMode() returns true.
                    KeyBoardContext.getInstance().setWordEmotionOpen(!Settings.isOpenEnojiMode());

                    // Searches only if the snapshot still equals currentText, the editor is
                    // non-empty and the expression model is active; otherwise a newer message will
                    // handle it.
                    boolean isSearchExpression =
                            editText.equals(currentText) && !TextUtils.isEmpty(eText.text) &&
                                    mIme.expressionService.getExpressionModel();
                    if (!isSearchExpression) {
                        return;
                    }
                    // Clicks stay disabled while the request runs. Message 2 re-enables them 800
                    // ms later whether or not the callback has arrived.
                    mIme.expressionService.setCanClick(false);

                    // Start time for the elapsed search time reported in the count event below.
                    final long start = System.currentTimeMillis();

                    mIme.expressionService.setKeyWordAndRequestData(currentText, data -> {
                        // The gates are checked again because settings or text can change while
                        // the request is pending. A result for text cleared in the meantime is
                        // dropped.
                        if (KeyBoardContext.getInstance().isOtherModeDisabled()) {
                            return;
                        }

                        if (Settings.isOpenEnojiMode()) {
                            return;
                        }

                        if (TextUtils.isEmpty(currentText) ||
                                !Settings.getSetting("setting_expression_new_2")) {
                            return;
                        }

                        if (data != null) {
                            // Persists the corpus-search flag; a value of 1 also switches the IME
                            // to done mode.
                            SPUtils.put(pinyinIME, "SHOULD_SEARCH_CORPUS",
                                    data.shouldSearchCorpus == 1);
                            if (data.shouldSearchCorpus == 1) {
                                mIme.switch2DoneModel(true);
                            }

                            // The banner step is skipped only when a prompt was already shown for
                            // exactly this text. An image banner takes precedence over a bare
                            // redirect URL, and having neither resets the record.
                            if (!lastPrompt || !currentText.equals(lastPromptText)) {
                                if (!TextUtils.isEmpty(data.bannerImageUrl)) {
                                    mIme.expressionService.
                                            showExpressionPop(data.bannerImageUrl,
                                                    data.bannerRedirectUrl);
                                    lastPrompt = true;
                                    lastPromptText = currentText;
                                } else if (!TextUtils.isEmpty(data.bannerRedirectUrl)) {
                                    mIme.expressionService.
                                            openRedirectUrl(data.bannerRedirectUrl);
                                    lastPrompt = true;
                                    lastPromptText = currentText;
                                } else {
                                    lastPrompt = false;
                                    lastPromptText = null;
                                }
                            }

                            // Non-empty images are set with type 1, whereas fixed templates use 0.
                            // The elapsed milliseconds are counted, the scroll guide appears only
                            // when the server asks, and then the candidate view is refreshed.
                            if (data.images != null && !data.images.isEmpty()) {
                                mIme.expressionService.setData(data.images, 1);
                                long time = System.currentTimeMillis() - start;
                                Map<String, String> countParams = new HashMap<>();
                                countParams.put("totalTime", time + "");
                                CountUtil.doCount(BaseApp.getContext(), 27, 1372, countParams);

                                if (data.shouldPromptTemplate == 1) {
                                    mIme.expressionService.showExpressionScrollGuide();
                                }

                                updateCandidateView();
                                InputServiceHelper.updateFixedTemplateVersionCode(mIme);
                            } else {
                                mIme.setCandidatesViewShown(false);
                                pinyinIME.refreshExpressSwitch();
                            }
                        } else {
                            // A null result resets the corpus flag, done mode, the candidate bar
                            // and the prompt record.
                            SPUtils.put(pinyinIME, "SHOULD_SEARCH_CORPUS",
                                    false);
                            mIme.switch2DoneModel(false);
                            mIme.setCandidatesViewShown(false);
                            pinyinIME.refreshExpressSwitch();
                            lastPrompt = false;
                            lastPromptText = null;
                        }
                    });
                    sendEmptyMessageDelayed(2, 800);
                }
                break;
            case 2:
                // Message 2 only restores clicking after the 800 ms window.
                mIme.expressionService.setCanClick(true);
                break;
        }
    }


    public void resetInfo(boolean requestFixTemplate) {
        // true requests fixed templates. false clears currentText to "", so the same text is
        // searched again with no delay, and it re-runs onTextChange only if the editor has text.
        if (requestFixTemplate) {
            requestFixCandidate();
        } else {
            currentText = "";
            CharSequence inputText = InputServiceHelper.getCurrentEditTextForFilter(pinyinIME);
            if (!TextUtils.isEmpty(inputText)) {
                onTextChange();
            }
        }
    }

    public void resetInfoOnWindowHidden() {
        // Clearing the record makes the text still in the editor count as new the next time the
        // keyboard appears.
        currentText = "";
    }

    private void requestFixCandidate() {
        // Uses the same user-mode, setting and IM-app gates as onTextChange, but without the
        // config or orientation checks.
        if (UserModeUtils.isCompleteUserMode(mIme) &&
                Settings.getSetting("setting_expression_new_2") && InputServiceHelper.isInIMApp(mIme.getCurrentInputEditorInfo())) {
            mIme.expressionService.setAccessibilityResultListener(this);
            mIme.expressionService.requestDataFixed(result -> {
                if (result != null) {
                    Log.d("ChoiceNotifier", String.format("onResult: result size = %s", result.size()));
                }
                // setData runs even for a null result, with type 0. A null or empty result hides
                // the candidate bar.
                mIme.expressionService.setData(result, 0);
                if (result == null || result.isEmpty()) {
                    mIme.setCandidatesViewShown(false);
                } else {
                    updateCandidateView();
                }
            });
            // Clicks are enabled right after the request is issued, not in its callback.
            mIme.expressionService.setCanClick(true);
        }
    }
}
