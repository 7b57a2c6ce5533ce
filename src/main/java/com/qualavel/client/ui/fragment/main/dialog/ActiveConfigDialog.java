/*
 * Shows one server-configured popup as a dialog and turns taps on it into navigation. newInstance
 * stores the PopConfig as a Serializable argument and sets the dialog's dim and dismiss options.
 * convertView reads the config back each time the view is built and wires the clicks. Tapping the
 * image area logs a click, dismisses, routes through ScreenPopHelper.jumpToPage and bumps the
 * popup's click count in HomePopWindowManager. The close button dismisses and notifies an optional
 * listener, and a popup with business code ALIPAY also sends a report request when shown.
 */
package com.qualavel.client.ui.fragment.main.dialog;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.App;
import com.qualavel.client.R;
import com.qualavel.client.home.HomePopWindowManager;
import com.qualavel.client.ui.business.ScreenPopHelper;

import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewHolder;
import common.support.model.AlipaModel;
import common.support.model.response.PopConfigResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;

import java.util.HashMap;

public class ActiveConfigDialog extends NiceDialog {


    /**
     * Filled from the arguments in convertView; it stays null if no arguments were set, which
     * skips the image and click setup.
     */
    private PopConfigResponse.PopConfig mPopConfig;

    /**
     * Optional; notified only after the close button's dismiss, not when the image is tapped or
     * back dismisses the dialog.
     */
    private OnClickCloseListener onClickCloseListener;

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }

    public static ActiveConfigDialog newInstance(PopConfigResponse.PopConfig popConfig) {
        ActiveConfigDialog activeDialogFragment = new ActiveConfigDialog();
        Bundle bundle = new Bundle();
        // Keeping the config in the arguments rather than in a field lets it be restored when the
        // fragment is recreated.
        bundle.putSerializable("configData", popConfig);
        activeDialogFragment.setDimAmount(0.8F);
        activeDialogFragment.setOutCancel(false);
        activeDialogFragment.setBackDismiss(true);
        activeDialogFragment.setAnimStyle(R.style.EnterExitAnimation);
        activeDialogFragment.setArguments(bundle);
        return activeDialogFragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Returning here leaves every listener unset, the close button's included.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (getArguments() != null) {
            mPopConfig = (PopConfigResponse.PopConfig) getArguments().getSerializable("configData");
        }
        setView(holder);
    }

    private void setView(ViewHolder holder) {
        try {
            if (mPopConfig != null && getActivity() != null) {
                NetImageView simpleImage = (NetImageView) holder.getView(R.id.simpleImage);
                RelativeLayout relayoutJinbi = (RelativeLayout) holder.getView(R.id.relayoutJinbi);
                // Loads the background image with a size of 264 dp converted to pixels for this
                // screen.
                simpleImage.display(mPopConfig.getBackImg(), DisplayUtil.dip2px(getActivity(), 264), false);
                relayoutJinbi.setOnClickListener(v -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", mPopConfig.getId());
                    CountUtil.doClick(App.getInstance(), 66,
                            419, map);
                    // Dismisses before jumping; jumpToPage then records its own show count,
                    // separate from the click count logged just above.
                    dismiss();
                    ScreenPopHelper.jumpToPage(getActivity(), mPopConfig);
                    HomePopWindowManager.getInstance().addClickCount(mPopConfig.getId());
                });
                //返回的事支付宝红包，调用上报的接口
                if ("ALIPAY".equals(mPopConfig.getBusinessCode())) {
                    uploadAlipayReport();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wired outside the try, so the close button still works when mPopConfig is null or the
        // image setup throws.
        holder.setOnClickListener(R.id.ivChaiClose, view -> {
            dismiss();
            if (onClickCloseListener != null) {
                onClickCloseListener.onClickClose();
            }
        });
    }

    private void uploadAlipayReport() {
        // Fire-and-forget: the params go out unchanged, and both success and failure are ignored.
        CQRequestTool.reportAlipay(getContext(), AlipaModel.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object model) {

            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }

            @Override
            public void onFail(int errCode, String errDesc, Object model) {

            }
        });
    }

    /**
     * Implemented by the caller to react when the user closes the popup with the close button.
     */
    public interface OnClickCloseListener {
        void onClickClose();
    }

    @Override
    public int intLayoutId() {
        return R.layout.layout_config_pop_dialog;
    }
}
