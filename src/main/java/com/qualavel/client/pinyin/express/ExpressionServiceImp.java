/*
 * Forwards every expression-panel call to one QMIMEExpressionContainer, which
 * initExpressionContainer creates through CandidateViewManager and stores in a field. Until that
 * method runs the field is null. Every other method except getExpressionContainer first checks the
 * field, so calls made before initialisation do nothing and return a neutral value: false, "", or
 * a pair of empty strings. setData is the only method that makes two calls on the container.
 * Calling initExpressionContainer again replaces the stored container with a newly created one.
 */
package com.qualavel.client.pinyin.express;

import android.view.View;
import android.view.inputmethod.InputConnection;

import com.qualavel.client.pinyin.CandidateViewManager;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.pic.AccessibilityResultListener;
import com.qualavel.client.pinyin.pic.IMEBusinessHelper;
import com.qualavel.client.pinyin.widiget.QMIMEExpressionContainer;

import common.support.share.bean.IMEExpressionData;

import java.util.List;

public class ExpressionServiceImp implements ExpressionServiceInterface {
    /**
     * Null until initExpressionContainer runs, and each later call to it overwrites this
     * reference. The null checks in the methods below depend on this field.
     */
    QMIMEExpressionContainer qmimeExpressionContainer;

    @Override
    public View initExpressionContainer(PinyinIME  pinyinIME) {
        // The cast assumes the manager returns a QMIMEExpressionContainer for the
        // EXPRESSION_POPWINDOW_VIEW key. If it returns something else, a ClassCastException is
        // thrown before the assignment, so the field keeps its previous value.
        qmimeExpressionContainer = (QMIMEExpressionContainer) CandidateViewManager.getInstance().createCandidateView(pinyinIME.getLayoutInflater(), CandidateViewManager.EXPRESSION_POPWINDOW_VIEW);
        // The view is initialised first, then given the IME. The same instance is returned so the
        // caller can attach it to its layout.
        qmimeExpressionContainer.initView();
        qmimeExpressionContainer.setPinyinIME(pinyinIME);
        return qmimeExpressionContainer;
    }

    @Override
    public View getExpressionContainer() {
        // Not guarded: this returns null if initExpressionContainer has not been called yet.
        return qmimeExpressionContainer;
    }

    @Override
    public void changeFullScreenHeight() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.changeFullScreenHeight();
        }
    }

    @Override
    public void changeExpressionHeight() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.changeExpressionHeight();
        }
    }


    @Override
    public boolean isExpressionShown() {
        if (qmimeExpressionContainer != null) {
            // Reports the container's isShown result, and false when no container exists yet.
            return qmimeExpressionContainer.isShown();
        }
        return false;
    }

    @Override
    public String[] tpgIdAndTypesOnShow() {
        if (qmimeExpressionContainer != null) {
            return qmimeExpressionContainer.tpgIdAndTypesOnShow();
        }
        // With no container, callers still get two elements, so indexes 0 and 1 can be read. The
        // EMPTY implementation returns a zero-length array here instead.
        return new String[]{"", ""};
    }


    @Override
    public String uploadIdsOnShow() {
        if (qmimeExpressionContainer != null) {
            return qmimeExpressionContainer.uploadIdOnShow();
        }
        return "";
    }
    @Override
    public String defaultType() {
        if (qmimeExpressionContainer != null) {
            // The container's default type is turned into text with String.valueOf, so a type of 3
            // comes back as "3". With no container the result is "" rather than a number.
            return String.valueOf(qmimeExpressionContainer.getDefaulttype());
        }
        return "";
    }

    @Override
    public void clearData() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.clearData();
        }
    }

    @Override
    public void setCanClick(boolean canClick) {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.setCanClick(canClick);
        }
    }

    @Override
    public void setKeyWordAndRequestData(String keyword, IMEBusinessHelper.TemplateListResultListener dataResultListener) {
        if (qmimeExpressionContainer != null) {
            // The listener is passed on only when a container exists. Before initialisation it is
            // dropped, so it is never invoked by this class.
            qmimeExpressionContainer.setKeyWordAndRequestData(keyword, dataResultListener);
        }
    }

    @Override
    public void requestDataFixed(IMEBusinessHelper.TempletDataResultListener dataResultListener) {
        if (qmimeExpressionContainer != null) {
            // As with the keyword request, a missing container means the listener is dropped and
            // never invoked here.
            qmimeExpressionContainer.requestDataFixed(dataResultListener);
        }
    }

    @Override
    public void setData(List<IMEExpressionData> data, int type) {
        if (qmimeExpressionContainer != null) {
            // The type is stored on the container before the list is handed over. When no
            // container exists, both the type and the list are discarded, not kept for later.
            qmimeExpressionContainer.setDefaulttype(type);
            qmimeExpressionContainer.setData(data);
        }
    }

    @Override
    public void showExpressionScrollGuide() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.showScrollGuide();
        }
    }

    @Override
    public void setInputConnection(InputConnection inputConnection) {
        if (qmimeExpressionContainer != null) {
            // The connection is not kept by this class. One set before initialisation is lost, and
            // this must be called again after the container exists.
            qmimeExpressionContainer.setMInputConnection(inputConnection);
        }
    }

    @Override
    public void setAccessibilityResultListener(AccessibilityResultListener resultListener) {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.setAccessibilityResultListener(resultListener);
        }
    }

    @Override
    public void hideContainerTrack(String type) {
        if (qmimeExpressionContainer != null) {
            // Only the type is forwarded. The container's two other arguments are always passed as
            // empty strings from here.
            qmimeExpressionContainer.hideContainerTrack(type, "", "");
        }
    }

    @Override
    public boolean addSpaceIfSearchMode() {
        if (qmimeExpressionContainer != null) {
            // False when no container exists, so callers treat the panel as not being in search
            // mode.
            return qmimeExpressionContainer.addSpaceIfSearchMode();
        }
        return false;
    }

    @Override
    public boolean getExpressionModel() {
        if (qmimeExpressionContainer != null) {
            return qmimeExpressionContainer.getExpressionModel();
        }
        return false;
    }

    @Override
    public void onActionSearch() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.onActionSearch();
        }
    }

    @Override
    public boolean editSearchTextIfSearchModel(String searchText) {
        if (qmimeExpressionContainer != null) {
            // Returns the container's answer. Before initialisation it is false, and the search
            // text is ignored.
            return qmimeExpressionContainer.editSearchTextIfSearchModel(searchText);
        }
        return false;
    }

    @Override
    public void setExpressMode(boolean expressMode) {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.setExpressMode(expressMode);
        }
    }

    @Override
    public void hideInputView() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.hideInputView();
        }
    }

    @Override
    public void deleteSearchEditeText() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.deleteSearchEditeText();
        }
    }
    @Override
    public String getKeyword() {
        if (qmimeExpressionContainer != null) {
            // Empty string when no container exists. This is the same default used by
            // uploadIdsOnShow and defaultType.
            return qmimeExpressionContainer.getKeyword();
        }
        return "";
    }

    @Override
    public void showExpressionPop(String imageUrl, String redirectUrl) {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.showExpressionPop(imageUrl, redirectUrl);
        }
    }

    @Override
    public void openRedirectUrl(String redirectUrl) {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.openRedirectUrl(redirectUrl);
        }
    }
    @Override
    public void setFirstShow() {
        if (qmimeExpressionContainer != null) {
            qmimeExpressionContainer.setFirstShow();
        }
    }
    @Override
    public boolean shouldSearchCorpus() {
        if (qmimeExpressionContainer != null) {
            // Before initialisation this always answers false.
            return qmimeExpressionContainer.shouldSearchCorpus();
        }
        return false;
    }
    @Override
    public void actionExpressSearch() {
        if (qmimeExpressionContainer != null) {
            // Like the other void calls, this is ignored until a container exists.
            qmimeExpressionContainer.actionExpressSearch();

        }
    }
}
