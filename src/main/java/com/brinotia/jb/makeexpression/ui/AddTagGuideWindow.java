/*
 * Popup that shows the add-tag guide view. Tapping the guide dismisses it, and both showing and
 * tapping are reported to MonitorHelper. Callers place the guide's indicator with
 * setIndicatorLeft.
 */
package com.brinotia.jb.makeexpression.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.ui.widget.AddTagGuideView;

import common.support.base.BasePopupWindow;

public class AddTagGuideWindow extends BasePopupWindow {

    private AddTagGuideView addTagGuideView;

    public AddTagGuideWindow(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.add_tag_guide_popup, null);
        setContentView(view);
        addTagGuideView = (AddTagGuideView) view.findViewById(R.id.guide);
        addTagGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MonitorHelper.clickAddTagGuideText();
            }
        });

        // Clears the popup's background drawable.
        setBackgroundDrawable(null);

        // Reported when the window is constructed, not when it is shown.
        MonitorHelper.showAddTagGuideText();
    }

    /**
     * Passes the indicator's left position to the guide view unchanged.
     */
    public void setIndicatorLeft(int left) {
        addTagGuideView.setIndicatorLeft(left);
    }
}
