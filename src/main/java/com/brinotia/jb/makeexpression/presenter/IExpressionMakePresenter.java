package com.brinotia.jb.makeexpression.presenter;

import android.app.Activity;
import android.content.Context;

import com.fennetec.modle.bean.EmotionBean;

/** Moves between the expression maker's screens. */
public interface IExpressionMakePresenter {
    /** Starts making an expression: the photo album. */
    void openExpressionMake(Context context);

    /** Shows a made expression; from is the entry (browse_from), -1 when unknown. */
    void openExpressionBrowse(Context context, EmotionBean emotionBean, int from);

    /** Searches expressions by a tag, from the expression imageId. */
    void openExpressionSearch(Context context, String tag, String imageId);

    /** The recommended expressions for a search text. */
    void jumpToRecommonExpression(Context context, String searchText);

    /** Returns to the screen (class name) the maker was opened from, and closes this one. */
    void jumpBackToSourceActivity(Activity activity, String source);

    /** Closes the current maker screen. */
    void finishCurrentTask(Activity activity);
}
