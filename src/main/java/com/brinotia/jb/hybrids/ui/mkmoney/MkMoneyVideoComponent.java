/*
 * Shows the video reward tasks as a fixed four-column grid that does not scroll, inside a
 * RelativeLayout. setVideoCoinData hides the whole component when the list is null or empty, and
 * otherwise passes the list to MkVideoAdapter. When an item has runs left (finishTimes below
 * timesLimit), a tap sets a flag in ProcessKVHelper, builds a TaskInfo from the item id, asks
 * FastAppAdService to show an ad, and records a click event with the tapped position.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinotia.jb.hybrids.R;

import common.biz.ServiceManager;
import common.biz.service.FastAppAdService;
import common.support.helper.ProcessKVHelper;
import common.support.model.TaskInfo;
import common.support.model.VideoMakeMoney;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.widget.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MkMoneyVideoComponent extends RelativeLayout {

    private View mRootView;
    private RecyclerView mkVideoRecycler;

    private MkVideoAdapter mkVideoAdapter;

    public MkMoneyVideoComponent(Context context) {
        this(context, null);
    }

    public MkMoneyVideoComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MkMoneyVideoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadLayoutView();
    }

    private void loadLayoutView() {

        mRootView = View.inflate(getContext(), R.layout.layout_mk_video_widget, this);
        mkVideoRecycler = mRootView.findViewById(R.id.mkVideoRecycler);
        // canScrollVertically returns false, so every row is laid out and the enclosing screen
        // does the scrolling. Disabling nested scrolling below supports the same behavior.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mkVideoRecycler.setNestedScrollingEnabled(false);

        mkVideoRecycler.setLayoutManager(manager);

        int spacing = DisplayUtil.dip2px(25);
        // The column count of 4 must match the GridLayoutManager, or the spacing would be computed
        // for the wrong number of columns.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, spacing, false);
        mkVideoRecycler.addItemDecoration(decoration);

        mkVideoAdapter = new MkVideoAdapter(R.layout.mk_item_video);

        mkVideoRecycler.setAdapter(mkVideoAdapter);

        mkVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoMakeMoney item = mkVideoAdapter.getItem(position);
                if (item != null) {
                    // Items that have reached their limit ignore taps. For example, finishTimes 3
                    // and timesLimit 3 launch nothing and log nothing.
                    if (item.finishTimes < item.timesLimit) {
                        lookVideoForMK(item);
                        Map param = new HashMap<>();
                        // The logged "type" is the adapter position, not the item id, so its
                        // meaning depends on the list order.
                        param.put("type", position);
                        CountUtil.doClick(13, 873, param);
                    }
                }
            }
        });

    }

    public void setVideoCoinData(List<VideoMakeMoney> data) {
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // setNewData replaces the whole list rather than appending to it.
            mkVideoAdapter.setNewData(data);
        }

    }

    private void lookVideoForMK(VideoMakeMoney videoMakeMoney) {
        // The flag is written before the ad is requested.
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        TaskInfo taskInfo = new TaskInfo();
        // The item id is used for both taskId and eventId.
        taskInfo.taskId = videoMakeMoney.id;
        taskInfo.eventId = videoMakeMoney.id;
        taskInfo.isGoldDouble = false;
        taskInfo.adPositionId = "task_money_addcoin_2";
        ServiceManager.getService(FastAppAdService.class).showAd(2, 29, taskInfo, null, null);
    }

}
