/*
 * Shows FastReplyPaletteView in a popup window sized by the caller, with a close button, and
 * dismisses it when an OnSoftVisibleEvent reports that the soft keyboard is hidden. The window
 * subscribes to EventBus on construction and unsubscribes in its dismiss listener, so it receives
 * events only until it is dismissed.
 */
package com.norvotro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.java.fast_reply.R;

import common.support.base.BasePopupWindow;
import common.support.model.event.OnSoftVisibleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快捷短语弹框view
 */
public class FastReplyPopWindow extends BasePopupWindow {
    private Context mContext;
    private FastReplyPaletteView myFastReplyView;
    private View ivClose;
    public FastReplyPopWindow(Context context, int width, int height) {
        super();
        this.mContext = context;
        //软键盘不会挡着popupwindow
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        //去除popupwindow的一些背景处理
        setBackgroundDrawable(null);
        //这个属性，如果不设置，PopupWindow 显示在屏幕中超过屏幕会被遮挡
        setClippingEnabled(false);
        setOutsideTouchable(false);

        initView();
        setWidth(width);
        setHeight(height);
        EventBus.getDefault().register(this);
        setOnDismissListener(() ->{
            EventBus.getDefault().unregister(FastReplyPopWindow.this);
        });
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_fastreply_view, null);
        // The palette loads its data while this layout is inflated, so refreshData is only needed
        // to reload later; the null checks below cover a layout without this ID.
        myFastReplyView = view.findViewById(R.id.fastreply_palettes_view);
        ivClose = view.findViewById(R.id.iv_close_pop);
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(view);
    }

    //刷新调色板数据
    public void refreshData(){
        if(myFastReplyView != null){
            myFastReplyView.refreshData();
        }
    }

    public void setFastReplyItemClick(FastReplyItemClick fastReplyItemClick){
        if(myFastReplyView != null){
            myFastReplyView.setFastReplyItemClick(fastReplyItemClick);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVisible(OnSoftVisibleEvent event){
        // Only a hide event closes the window, and only while it is showing; show events are
        // ignored.
        if(!event.isShow && isShowing()){
            dismiss();
        }
    }
}
