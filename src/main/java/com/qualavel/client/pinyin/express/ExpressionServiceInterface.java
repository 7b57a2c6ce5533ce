/*
 * Declares the expression-panel operations the IME uses and supplies EMPTY, a no-op implementation
 * for when no real panel is wanted. EMPTY inflates a placeholder layout once and keeps it together
 * with the last IME it was given. Its one method with real behaviour is changeFullScreenHeight.
 * That method reconfigures the IME window and makes the placeholder's grandparent layout fill the
 * remaining space at the bottom, with a transparent background. All other EMPTY methods do
 * nothing, or return false, "", or a zero-length array.
 */
package com.qualavel.client.pinyin.express;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.pic.AccessibilityResultListener;
import com.qualavel.client.pinyin.pic.IMEBusinessHelper;

import common.support.share.bean.IMEExpressionData;

import java.util.List;

public interface ExpressionServiceInterface {
    View initExpressionContainer(PinyinIME pinyinIME);

    View getExpressionContainer();

    void changeFullScreenHeight();

    void changeExpressionHeight();

    boolean isExpressionShown();

    String[] tpgIdAndTypesOnShow();

    String uploadIdsOnShow();
    String defaultType();

    void clearData();

    void setCanClick(boolean canClick);

    void setKeyWordAndRequestData(String keyword, IMEBusinessHelper.TemplateListResultListener dataResultListener);

    void requestDataFixed(IMEBusinessHelper.TempletDataResultListener dataResultListener);

    void setData(List<IMEExpressionData> data, int type);

    void showExpressionScrollGuide();

    void setInputConnection(InputConnection inputConnection);

    void setAccessibilityResultListener(AccessibilityResultListener resultListener);

    void hideContainerTrack(String type);

    boolean addSpaceIfSearchMode();

    boolean getExpressionModel();

    void onActionSearch();

    boolean editSearchTextIfSearchModel(String searchText);

    void setExpressMode(boolean expressMode);

    void hideInputView();

    void deleteSearchEditeText();

    String getKeyword();

    void showExpressionPop(String imageUrl, String redirectUrl);

    void openRedirectUrl(String redirectUrl);

    void setFirstShow();

    boolean shouldSearchCorpus();

    void actionExpressSearch();

    /**
     * An interface field is implicitly public static final, so EMPTY is one shared instance. Its
     * pinyinIME and emptyView fields are shared by every caller that uses it.
     */
    ExpressionServiceInterface EMPTY = new ExpressionServiceInterface() {
        PinyinIME pinyinIME;
        View emptyView;
        @Override
        public View initExpressionContainer(PinyinIME pinyinIME) {
            this.pinyinIME = pinyinIME;
            // Inflated only on the first call. Later calls reuse the same view but still replace
            // the stored IME. The view is inflated with a null root, so it takes no layout params
            // from a parent at this point.
            if (emptyView == null) {
                emptyView = pinyinIME.getLayoutInflater().inflate(R.layout.layout_empty_view, null);
            }
            return emptyView;
        }

        @Override
        public View getExpressionContainer() {
            return emptyView;
        }

        @Override
        public void changeFullScreenHeight() {
            // Does nothing until initExpressionContainer has stored an IME.
            if (pinyinIME != null) {
                pinyinIME.onConfigureWindow(null, true, false);
                // Walks two levels up from the placeholder. The layout changes below run only when
                // that grandparent is a LinearLayout.
                if (emptyView != null && emptyView.getParent().getParent() instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) emptyView.getParent().getParent();
                    layout.setGravity(Gravity.BOTTOM);
                    // A colour value of 0x00000000 has zero alpha, so the layout is fully
                    // transparent.
                    layout.setBackgroundColor(0x00000000);
                    // Both instanceof checks guard the casts that follow, so the params update
                    // runs only inside a ViewGroup parent with LinearLayout params.
                    if (layout.getParent() instanceof ViewGroup && layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                        // A height of 0 with weight 1.0 lets a vertical LinearLayout parent give
                        // this layout all the leftover space. updateViewLayout then applies the
                        // changed params to the parent.
                        params.height = 0;
                        params.weight = 1.0f;
                        ((ViewGroup) layout.getParent()).updateViewLayout(layout, params);
                    }
                }

            }
        }

        @Override
        public void changeExpressionHeight() {

        }

        @Override
        public boolean isExpressionShown() {
            return false;
        }

        @Override
        public String[] tpgIdAndTypesOnShow() {
            // Zero-length, unlike ExpressionServiceImp, whose fallback holds two empty strings.
            return new String[0];
        }

        @Override
        public String uploadIdsOnShow() {
            return "";
        }

        @Override
        public String defaultType() {
            return "";
        }


        @Override
        public void clearData() {

        }

        @Override
        public void setCanClick(boolean canClick) {

        }

        @Override
        public void setKeyWordAndRequestData(String keyword, IMEBusinessHelper.TemplateListResultListener dataResultListener) {

        }

        @Override
        public void requestDataFixed(IMEBusinessHelper.TempletDataResultListener dataResultListener) {

        }

        @Override
        public void setData(List<IMEExpressionData> data, int type) {

        }

        @Override
        public void showExpressionScrollGuide() {

        }

        @Override
        public void setInputConnection(InputConnection inputConnection) {

        }

        @Override
        public void setAccessibilityResultListener(AccessibilityResultListener resultListener) {

        }

        @Override
        public void hideContainerTrack(String type) {

        }

        @Override
        public boolean addSpaceIfSearchMode() {
            return false;
        }

        @Override
        public boolean getExpressionModel() {
            return false;
        }

        @Override
        public void onActionSearch() {

        }

        @Override
        public boolean editSearchTextIfSearchModel(String searchText) {
            return false;
        }

        @Override
        public void setExpressMode(boolean expressMode) {

        }

        @Override
        public void hideInputView() {

        }

        @Override
        public void deleteSearchEditeText() {

        }

        @Override
        public String getKeyword() {
            return "";
        }

        @Override
        public void showExpressionPop(String imageUrl, String redirectUrl) {

        }

        @Override
        public void openRedirectUrl(String redirectUrl) {

        }

        @Override
        public void setFirstShow() {

        }

        @Override
        public boolean shouldSearchCorpus() {
            return false;
        }

        @Override
        public void actionExpressSearch() {

        }
    };
}
