/*
 * Lazily inflates and caches three candidate-area views in one process-wide instance, selected by
 * the integer type constants. createCandidateView inflates a layout only when its cached field is
 * null and stores the result, so later calls with the same type return that same view.
 * getCandidateView only reads the cache and yields null until creation. resetViewLayout drops all
 * cached references, so the next create call inflates fresh views.
 */
package com.qualavel.client.pinyin;

import android.view.LayoutInflater;
import android.view.View;

import com.brinotia.inputmethod.R;

public class CandidateViewManager {
    public View candidateToolBarView;
    public View candidateWordsView;
    public View expressionPopView;
    public View goldView;
    public View searchView;

    private CandidateViewManager() {
    }

    public static final CandidateViewManager getInstance() {
        return CandidateViewHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class, and so builds INSTANCE, only when getInstance first
     * reads it.
     */
    public static class CandidateViewHolder {
        private static final CandidateViewManager INSTANCE = new CandidateViewManager();
    }

    public static final int CANDIDATE_TOOLBAR_VIEW = 1;
    public static final int CANDIDATE_WORDS_VIEW = 2;
    public static final int EXPRESSION_POPWINDOW_VIEW = 3;

    public View getCandidateView(int type) {
        switch (type) {
            case CANDIDATE_TOOLBAR_VIEW:
                return candidateToolBarView;
            case CANDIDATE_WORDS_VIEW:
                return candidateWordsView;
            case EXPRESSION_POPWINDOW_VIEW:
                return expressionPopView;
            // Any other type, including 0, gets null.
            default:
                return null;
        }
    }

    public View createCandidateView(LayoutInflater inflater, int type) {
        View view = null;
        switch (type) {
            case CANDIDATE_TOOLBAR_VIEW:
                view = candidateToolBarView;
                if (view == null) {
                    // Inflated with a null root, so the view is not attached to any parent here.
                    view = inflater.inflate(R.layout.floating_business, null);
                    candidateToolBarView = view;
                }
                break;
            case CANDIDATE_WORDS_VIEW:
                view = candidateWordsView;
                if (view == null) {
                    view = inflater.inflate(R.layout.candidates_container_list, null);
                    candidateWordsView = view;
                }
                break;
            case EXPRESSION_POPWINDOW_VIEW:
                view = expressionPopView;
                if (view == null) {
                    view = inflater.inflate(R.layout.qbime_expression_layout, null);
                    expressionPopView = view;
                }
                break;
        }

        return view;
    }

    public void resetViewLayout() {
        candidateToolBarView = null;
        candidateWordsView = null;
        expressionPopView = null;
        goldView = null;
        searchView = null;
    }
}
