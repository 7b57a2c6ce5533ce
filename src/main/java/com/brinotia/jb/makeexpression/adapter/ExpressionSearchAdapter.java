/*
 * Binds the search-results list. Each item is either a SearchModel of suggested tags or an
 * EmotionBean result, and bindView tells them apart by type. Tag rows fill a FlowLayout with the
 * model's strings. Result rows show the image, GIF or static, in a square cell, along with a
 * favourite icon, the bean's tags and an optional distance label. A tag click goes to
 * TagSearchlistener to start a new search, an image click opens the browse screen through the
 * presenter, and the save icon likes or dislikes the image through the expression model.
 * MonitorHelper reports shows and clicks throughout, using the number taken from the bean's
 * distance text.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.widget.refresh.utils.Utils;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.IExpressionMakePresenter;
import com.brinotia.jb.makeexpression.ui.ExpressionBrowseActivity;

import common.support.base.BaseApp;
import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.model.SearchModel;
import common.support.net.IGetResultListener;
import common.support.utils.DisplayUtil;
import common.support.utils.ResUtil;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.widget.FlowLayout;
import common.support.widget.PowerfulImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情搜索结果页列表
 */
public class ExpressionSearchAdapter extends MsBaseRecycleAdapter {

    /**
     * Used on image clicks without a null check, so the constructor must be given a presenter.
     */
    IExpressionMakePresenter expressionMakePresenter;
    /**
     * May be null; tag clicks then do nothing, not even the click report.
     */
    TagSearchlistener tagSearchlistener;
    /**
     * Passed to each TagSearchAdapter as it is built, so setTag affects only rows bound after the
     * change.
     */
    private String tag;
    private int width;
    public static final int TYPE_FLOW = 5;



    /**
     * 表情搜索列表
     *
     * @param context
     * @param layoutId
     */
    public ExpressionSearchAdapter(Context context, int layoutId,
                                   IExpressionMakePresenter expressionMakePresenter,
                                   String tag) {
        super(context, layoutId);
        this.expressionMakePresenter = expressionMakePresenter;
        this.tag = tag;
        // Sends the like and dislike requests made in EmotionSave.
        expressionModel = new ExpressionModleImpl(context);
        // One of the list's two columns less the item's 4dp margins: images are width by width,
        // and tag rows are width minus dip2px(16).
        width = Utils.getScreenWidth(context) / 2 - DisplayUtil.dip2px(context, 8);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public BaseHolder setViewHolder(View view, int type) {
        return new ExpressHolder(view);
    }

    /**
     * One holder type serves both kinds of row, so it holds both layouts, and bindView shows one
     * and hides the other on every bind.
     */
    class ExpressHolder extends BaseHolder {

        public PowerfulImageView image_expression;
        public FlowLayout view_tag;
        public LinearLayout item_expression;
        public ImageView ic_save;
        public LinearLayout layout_expression;
        public LinearLayout layout_tag;
        public FlowLayout view_search_tag;
        public TextView location;


        public ExpressHolder(View itemView) {
            super(itemView);

            image_expression = (PowerfulImageView) itemView.findViewById(R.id.image_expression);
            view_tag = (FlowLayout) itemView.findViewById(R.id.view_tag);
            item_expression = (LinearLayout) itemView.findViewById(R.id.item_expression);
            ic_save = (ImageView) itemView.findViewById(R.id.ic_save);
            layout_expression = (LinearLayout) itemView.findViewById(R.id.layout_expression);
            layout_tag = (LinearLayout) itemView.findViewById(R.id.layout_tag);
            view_search_tag = (FlowLayout) itemView.findViewById(R.id.view_search_tag);
            // findViewById returns null when the layout has no such id, which is why bindView
            // checks location before using it.
            location = (TextView) itemView.findViewById(R.id.location);
        }

    }

    public void setListener(TagSearchlistener tagSearchlistener) {
        this.tagSearchlistener = tagSearchlistener;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position, Object data) {

        ExpressHolder holder = (ExpressHolder) viewHolder;
        // Anything that is not a SearchModel is cast to EmotionBean, and an item of any other type
        // throws ClassCastException.
        if (data instanceof SearchModel) {
            holder.layout_expression.setVisibility(View.GONE);
            holder.layout_tag.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.view_search_tag.getLayoutParams();
            lp.width = width - DisplayUtil.dip2px(context, 16);
            holder.view_search_tag.setLayoutParams(lp);
            final SearchModel searchModel = (SearchModel) data;
            TagSearchAdapter tagSearchAdapter = new TagSearchAdapter(context, searchModel.data, R.layout.item_search_tag, tag, 1);
            holder.view_search_tag.setAdapter(tagSearchAdapter);
            MonitorHelper.showUpload("", 1274);
            holder.view_search_tag.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Looks up the clicked position in the list the FlowLayout was filled from;
                    // imgId is null because no image started this search.
                    String tag = searchModel.data.get(position);
                    if (tagSearchlistener != null) {
                        MonitorHelper.clickUpload(tag, "1", 1185);
                        tagSearchlistener.searchWithTag(tag,null);
                    }
                }
            });

            try{
                // After 500 ms, reports the tags the FlowLayout says it displays; the try covers
                // only scheduling, not the Runnable itself.
                holder.view_search_tag.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       // The view tag "1" marks this FlowLayout as already reported, so rebinding
                       // the recycled holder doesn't report again. The tag is never reset, so the
                       // holder reports nothing more even when bound to other data.
                       if (!"1".equals(holder.view_search_tag.getTag())){
                           holder.view_search_tag.setTag("1");
                           int displayCount = holder.view_search_tag.getDisplayCount();
                           // Caps the count at the list size so get() stays in range, e.g. 6
                           // display slots with 4 tags reports 4 tags.
                           if (searchModel.data != null && searchModel.data.size() < displayCount) {
                               displayCount = searchModel.data.size();
                           }
                           String tagsParams = "";
                           for (int tagPosition = 0; tagPosition < displayCount; tagPosition++) {
                               // Each tag is followed by a comma, e.g. "cat,dog," keeps the
                               // trailing comma.
                               tagsParams = tagsParams + searchModel.data.get(tagPosition) + ",";
                           }
                           MonitorHelper.showUpload(tagsParams, "1", 1184);
                       }

                    }
                },500);
            }catch (Exception  e){
                e.printStackTrace();
            }

        } else {
            holder.layout_expression.setVisibility(View.VISIBLE);
            holder.layout_tag.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.view_tag.getLayoutParams();
            lp.width = width - DisplayUtil.dip2px(context, 16);
            holder.view_tag.setLayoutParams(lp);
            final EmotionBean emotionBean = (EmotionBean) data;
            //是否为GIF
            if ("1".equals(emotionBean.getIsGif())) {
                holder.image_expression.displayGif(emotionBean.getGifUrl());
            } else {
                holder.image_expression.display(emotionBean.getUrl());
            }
            // The cast requires the image's parent to be a RelativeLayout; the cell becomes width
            // by width.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image_expression.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;

            holder.image_expression.setLayoutParams(layoutParams);

            if (emotionBean.isFavor()) {
                holder.ic_save.setImageResource(R.mipmap.ic_save);
            } else {
                holder.ic_save.setImageResource(R.mipmap.ic_save_not);
            }
            final TagSearchAdapter tagSearchAdapter = new TagSearchAdapter(context, emotionBean.getTags(), R.layout.item_search_tag, tag);
            holder.view_tag.setAdapter(tagSearchAdapter);
            holder.view_tag.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Unlike suggestion rows, this passes the bean's image id along with the tag.
                    String tag = emotionBean.getTags().get(position);
                    String id = emotionBean.getImgId();
                    if (tagSearchlistener != null) {
                        MonitorHelper.clickUpload(tag, "0", 1185);
                        tagSearchlistener.searchWithTag(tag,id);
                    }
                }
            });

            try{

                holder.view_tag.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same once-per-view report as the suggestion rows, sent with "0" in place
                        // of "1".
                        if (!"1".equals(holder.view_tag.getTag())){
                            holder.view_tag.setTag("1");
                            int displayCount = holder.view_tag.getDisplayCount();
                            if (emotionBean.getTags() != null && emotionBean.getTags().size() < displayCount) {
                                displayCount = emotionBean.getTags().size();
                            }
                            String tagsParams = "";
                            for (int tagPosition = 0; tagPosition < displayCount; tagPosition++) {
                                tagsParams = tagsParams + emotionBean.getTags().get(tagPosition) + ",";
                            }
                            MonitorHelper.showUpload(tagsParams, "0", 1184);
                        }

                    }
                },500);
            }catch (Exception  e){
                e.printStackTrace();
            }
            holder.view_tag.getDisplayCount();


            holder.image_expression.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reports the click with the distance number, e.g. "3km" gives 3, before
                    // opening the browse screen.
                    int distance = calculateDistance(emotionBean.getDistance());
                    MonitorHelper.clickSearchTagTemplate(emotionBean.getImgId(),distance);
                    expressionMakePresenter.openExpressionBrowse(context, emotionBean, ExpressionBrowseActivity.FROM_SEARCH);
                }
            });
            // position is captured at bind time; EmotionSave uses it to refresh this row when the
            // request returns.
            holder.ic_save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //监控(收藏，取消收藏)
                    EmotionSave(emotionBean, position);
                }
            });
            // The label shows the raw distance text and is hidden when that text is empty.
            if(holder.location!=null){
                if(!StringUtils.isEmpty(emotionBean.getDistance())){
                    holder.location.setVisibility(View.VISIBLE);
                    holder.location.setText(emotionBean.getDistance());
                }else{
                    holder.location.setVisibility(View.GONE);
                }
            }

            try{
                // Reporting sits in a try so a parse failure doesn't stop the rest of the bind.
                int distance = calculateDistance(emotionBean.getDistance());
                MonitorHelper.showSearchTagTemplate(String.valueOf(emotionBean.getUploadId()),distance);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the first run of digits as an int, e.g. "1.5km" gives 1 and "nearby" gives 0; text
     * judged empty by StringUtils.isEmpty also gives 0. A run of digits too large for an int makes
     * parseInt throw NumberFormatException.
     */
    private int calculateDistance(String distance){
        if(StringUtils.isEmpty(distance)){
            return 0;
        }
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(distance);
        if (m.find()) {
           return Integer.parseInt(m.group(0));
        }
        return 0;
    }


    public interface TagSearchlistener {
        public void searchWithTag(String tag,String imgId);
    }

    /**
     * Left empty; every listener is set in bindView.
     */
    @Override
    public void bindEvent(RecyclerView.ViewHolder viewHolder, int position, Object data) {

    }

    IExpressionModle expressionModel;


    /**
     * A favourite is disliked and any other image is liked, using the image type and the id parsed
     * as a long. The bean's flag changes only in the success callback, which then refreshes the
     * row; a failure leaves the flag and shows a toast. position counts data items, so it is
     * shifted by 1 when the base adapter has a header.
     */
    public void EmotionSave(final EmotionBean emotionBean, final int position) {
        try {
            if (emotionBean.isFavor()) {
                //取消收藏表情样本
                int distance  = calculateDistance(emotionBean.getDistance());
                // The click is reported before the request, with "0" for removing a favourite and
                // "1" for adding one.
                MonitorHelper.clickCollectTemplate(emotionBean.getImgId(),"0", distance);
                expressionModel.dislikeExpressionImage(emotionBean.getImgType(), Long.parseLong(emotionBean.getImgId()),
                        new IGetResultListener() {
                            @Override
                            public void success(Object result) {
                                emotionBean.setIsFavor(false);
                                if(hasHeader()){
                                    notifyItemChanged(position+1);
                                }else {
                                    notifyItemChanged(position);
                                }

                            }

                            @Override
                            public void fial(Object msg) {
                                ToastUtils.showToast(BaseApp.getContext(), ResUtil.getString(BaseApp.getContext(), R.string.cancle_fail));
                            }
                        });
            } else {
                int distance  = calculateDistance(emotionBean.getDistance());
                MonitorHelper.clickCollectTemplate(emotionBean.getImgId(),"1", distance);
                expressionModel.likeExpressionImage(emotionBean.getImgType(), Long.parseLong(emotionBean.getImgId()),
                        new IGetResultListener() {
                            @Override
                            public void success(Object result) {
                                emotionBean.setIsFavor(true);
                                if(hasHeader()){
                                    notifyItemChanged(position+1);
                                }else {
                                    notifyItemChanged(position);
                                }

                            }

                            @Override
                            public void fial(Object msg) {
                                ToastUtils.showToast(BaseApp.getContext(), ResUtil.getString(BaseApp.getContext(), R.string.collect_fail));
                            }
                        });
            }
            // Sent right after the request starts, before its callback, on both branches.
            MonitorHelper.clickUpload(String.valueOf(emotionBean.getUploadId()), 1183);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
