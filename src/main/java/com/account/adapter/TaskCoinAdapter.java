/*
 * Shows reward tasks as rows, each with a title and an icon: a bundled image for types 1 and 2, or
 * a network image for any other type. Tapping a row whose coin task has the code "G8_WATCH_VIDEO"
 * is handled here. It checks the network, enforces a five-minute gap between starts through the
 * "key_me_video_play_time" stored time, calls watchVideo and records a click statistic. A tap on
 * any other row goes to the IEncourageTaskClickItem listener, if one is set.
 */
package com.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.account.R;
import com.account.modle.Encourage;

import common.support.base.BaseApp;
import common.support.model.UserTask;
import common.support.net.NetUtils;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.CountUtil;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskCoinAdapter extends RecyclerView.Adapter<TaskCoinAdapter.TaskViewHolder> {

    private Context context;

    private List<Encourage> encourages;

    private IEncourageTaskClickItem iClickItem;

    public TaskCoinAdapter(Context context) {
        this.context = context;
        encourages = new ArrayList<>();
    }

    public void setVideoCountTimer(){
        // Only rebinds every row; no data changes.
        notifyDataSetChanged();
    }

    public void setiClickItem(IEncourageTaskClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }

    public void setTaskData(List<Encourage> encourages) {
        // The caller's list is kept by reference, not copied, so the caller's later changes to it
        // reach the adapter directly.
        this.encourages = encourages;
        notifyDataSetChanged();
    }

    public Encourage getItemAt(int position) {
        // An index outside the list throws from List.get.
        return encourages.get(position);
    }


    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.me_encourage_task_item, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder taskViewHolder, int i) {
        // Every bind makes the row visible again, whatever its item.
        taskViewHolder.itemView.setVisibility(View.VISIBLE);
        final Encourage encourage = encourages.get(i);
        if (encourage != null) {
            taskViewHolder.taskDesc.setText(encourage.getTitle());
            if(encourage.getType() == 1){
                taskViewHolder.simpleImage.setImageResource(R.mipmap.me_collect_express);
            }else if(encourage.getType() == 2){
                taskViewHolder.simpleImage.setImageResource(R.mipmap.me_make_express);
            }else {
                taskViewHolder.simpleImage.display(encourage.getImage());
            }

            taskViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null coin task, or any other code, goes to the listener instead, together
                    // with the position captured when the row was bound.
                    if (encourage.getCoinTask() != null && encourage.getCoinTask().code.equals("G8_WATCH_VIDEO")) {
                        if(!NetUtils.isInternetUseable(BaseApp.getContext())){
                            ToastUtils.showToast(BaseApp.getContext(), "网络异常，请加载重试");
                            return;
                        }
                        // 两次观看视频至少间隔5分钟
                        long lastPlayTime = (long) SPUtils.get(BaseApp.getContext(), "key_me_video_play_time", 0L);
                        long mCurrentPlayTime = System.currentTimeMillis();
                        // A stored time of 0 means no video has been started yet, so the task
                        // starts at once.
                        if (lastPlayTime > 0) {
                            if (mCurrentPlayTime - lastPlayTime > 300000) {
                                watchVideo(taskViewHolder,encourage.getCoinTask());
                                SPUtils.put(BaseApp.getContext(), "key_me_video_play_time", mCurrentPlayTime);
                            } else {
                                // For example, a last start at 100000 and a tap at 220000 leave
                                // 180000 ms; integer division gives 3, plus 1, so the toast says 4
                                // minutes.
                                ToastUtils.showCustomToast(BaseApp.getContext(), "稍等！" + ((300000 - (mCurrentPlayTime - lastPlayTime)) / 60000 + 1) + "分钟后可再次开始任务！");
                            }
                        } else {
                            watchVideo(taskViewHolder,encourage.getCoinTask());
                            SPUtils.put(BaseApp.getContext(), "key_me_video_play_time", mCurrentPlayTime);
                        }
                        // The statistic is sent after both branches, so a tap refused by the
                        // five-minute gap is counted too, while a tap refused for lack of network
                        // is not.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("taskId", String.valueOf(encourage.getCoinTask().id));
                        CountUtil.doClick(BaseApp.getContext(), 1, 117, hashMap);
                    } else if (iClickItem != null) {
                        iClickItem.onEncourageTaskClickItem(view, i, encourage);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return encourages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView taskDesc;
        NetImageView simpleImage;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskDesc = (TextView) itemView.findViewById(R.id.taskDesc);
            simpleImage = (NetImageView) itemView.findViewById(R.id.simpleImage);
        }
    }

    public interface IEncourageTaskClickItem {
        void onEncourageTaskClickItem(View view, int postion, Encourage encourage);
    }

    public void watchVideo(TaskViewHolder taskViewHolder, UserTask taskResult){

    }
}
