/*
 * Shows a row of payout channels for cash withdrawal and, for the selected channel, either the
 * bound account or a tappable prompt to bind one. setData or onRefreshBindInfo builds the channel
 * list and runs handleBindChannel. That method looks up the binding for the chosen type and
 * records the current type and bound flag, which the host reads through the getters. Tapping the
 * unbound prompt starts the matching bind flow. WeChat and QQ go through BindUtil, while Alipay
 * first fetches a token, runs the SDK auth in AuthAsyncTask, then sends the auth code; bind
 * results reach the host through its IBindListener.
 */
package com.business.carry.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.listener.OnOtherLoginListener;
import com.business.R;
import com.business.carry.CashCarryHelper;
import com.business.carry.adapter.CashChannelAdapter;
import com.business.carry.api.CashApiService;
import com.business.carry.api.IAliPayTokenListener;
import com.business.carry.api.IBindListener;
import com.business.getcash.AuthResult;
import com.business.modle.AliResponse;
import com.business.modle.carry.CashChannelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.support.base.BaseApp;
import common.support.model.BindsInfo;
import common.support.model.LoginAccountItem;
import common.support.model.LoginExtInfo;
import common.support.model.response.BindAccountResponse;
import common.support.net.CQRequestTool;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.utils.AppUtils;
import common.support.utils.BindUtil;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;
import common.support.utils.UserUtils;
import common.support.widget.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashChannelWidget extends RelativeLayout implements OnItemClickListener {
    private RecyclerView cashChannelRecyclerView;
    /**
     * Backs the adapter; setData clears and refills it, so after setData it holds the two channels
     * added by addChanelCash.
     */
    private List<CashChannelBean> cashChannelBeans;
    private CashChannelAdapter cashChannelAdapter;
    private RelativeLayout layoutPaymentTip;
    private RelativeLayout unBindRelayout;
    private TextView tvPaymentTip;
    private TextView payAccountTv;
    /**
     * Optional; when null the Alipay flow runs without this loading indicator.
     */
    private LoadingDialog loadingDialog;
    /**
     * Whether the current channel has a binding; set by handleBindChannel and overwritten by the
     * bind callbacks.
     */
    private boolean isBindChannelType;
    /**
     * Set before the binding lookup, so it holds the chosen type even when that channel is
     * unbound.
     */
    private int currentCashChannelType;
    /**
     * Filled only after a successful Alipay auth; reset to an empty string when the token request
     * or the auth fails.
     */
    private String aliUserId;
    private static final int DEFAULT_INSERT_QQ_INDEX = 1;
    /**
     * When null, getPayBindInfo reads the user's stored binds instead.
     */
    private List<BindsInfo> bindsInfoList;
    /**
     * Host callback for bind results; it stays null until setData runs, so every use checks it.
     */
    private IBindListener bindListener;

    public CashChannelWidget(Context context) {
        this(context, null);
    }

    public CashChannelWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashChannelWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(context);
    }

    public int getCurrentCashChannelType() {
        return currentCashChannelType;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public boolean isBindChannelType() {
        return isBindChannelType;
    }

    private void loadView(Context context) {
        View.inflate(context, R.layout.layout_cash_channel_widget, this);
        cashChannelRecyclerView = findViewById(R.id.cashChannelRecyclerView);
        layoutPaymentTip = findViewById(R.id.layoutPaymentTip);
        unBindRelayout = findViewById(R.id.unBindRelayout);
        tvPaymentTip = findViewById(R.id.tvPaymentTip);
        payAccountTv = findViewById(R.id.payAccountTv);
        cashChannelBeans = new ArrayList<>();
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Must run before any item click or bind flow. The click listener is set only after
     * addChanelCash, because the adapter exists only once that method has run. Clearing the list
     * first keeps repeated calls from stacking duplicate channels.
     */
    public void setData(boolean isShowQQCashChannel, List<BindsInfo> bindsInfos, int defaultSelectCashChannelType, IBindListener bindListener) {
        this.bindListener = bindListener;
        this.bindsInfoList = bindsInfos;

        if (cashChannelBeans == null) {
            cashChannelBeans = new ArrayList<>();
        }
        if(cashChannelBeans.size()>0){
            cashChannelBeans.clear();
        }
        addChanelCash(isShowQQCashChannel, defaultSelectCashChannelType);

        cashChannelAdapter.setOnItemClickListener(this);
        handleBindChannel(defaultSelectCashChannelType);

    }

    /**
     * Appends WeChat (type 2) then Alipay (type 1) and selects whichever matches the default type;
     * any other default leaves both unselected. The grid's span count is the size taken after both
     * adds, so the two channels sit side by side in one row. The RecyclerView is set up only on
     * the first call; later calls hand the refilled list to the existing adapter.
     */
    private void addChanelCash(boolean isShowQQCashChannel, int defaultSelectCashChannelType) {
        //微信
        CashChannelBean wechatChannel = new CashChannelBean();
        wechatChannel.cashChannelType = 2;
        wechatChannel.isSelected = defaultSelectCashChannelType == 2;
        wechatChannel.channelName = "微信";
        wechatChannel.channelIcon = R.mipmap.ic_h_wx;
        wechatChannel.isShowLabel = true;
        cashChannelBeans.add(wechatChannel);
        //支付宝
        CashChannelBean alipayChannel = new CashChannelBean();
        alipayChannel.cashChannelType = 1;
        alipayChannel.isSelected = defaultSelectCashChannelType == 1;
        alipayChannel.channelName = "支付宝";
        alipayChannel.channelIcon = R.mipmap.ic_h_zfb;
        cashChannelBeans.add(alipayChannel);

        int size = cashChannelBeans.size();
        if (cashChannelAdapter == null) {
            cashChannelAdapter = new CashChannelAdapter(R.layout.item_cash_channel, cashChannelBeans);
            cashChannelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), size));
            // The offset is a quarter of 15dp in pixels: where 15dp is 45px, 45 >> 2 gives 11.
            cashChannelRecyclerView.addItemDecoration(new ItemOffsetDecoration(UIUtils.dipToPx(15) >> 2));
            cashChannelRecyclerView.setAdapter(cashChannelAdapter);
        } else {
            cashChannelAdapter.setNewData(cashChannelBeans);
        }
    }

    //刷新绑定后态
    public void onRefreshBindInfo(boolean isShowQQCashChannel, List<BindsInfo> bindsInfos, int defaultSelectCashChannelType) throws Exception{
        // Rebuilds the channel list only if it is empty, so an existing selection is left in
        // place. The binding display is always redrawn for the given type from the new bind list.
        this.bindsInfoList = bindsInfos;
        if (cashChannelBeans == null || cashChannelBeans.size() == 0) {
            addChanelCash(isShowQQCashChannel, defaultSelectCashChannelType);
        }
        handleBindChannel(defaultSelectCashChannelType);
    }

    private boolean isHaveQQChannel() {
        if (cashChannelBeans == null || cashChannelBeans.isEmpty()) {
            return false;
        }

        for (CashChannelBean bean : cashChannelBeans) {
            if ("QQ".equals(bean.channelName)) {
                return true;
            }
        }
        return false;
    }

    private void removeQQ() {
        for (int i = 0; i < cashChannelBeans.size(); i++) {
            if (cashChannelBeans.get(i).channelName.equals("QQ")) {
                cashChannelBeans.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the first bind whose type matches, or null. The stored user binds are consulted only
     * when no list was given, so a given but empty list yields null without that fallback.
     */
    public BindsInfo getPayBindInfo(int type) {
        if (bindsInfoList == null) {
            List<BindsInfo> userBinds = UserUtils.getUserBinds();
            if (userBinds != null && userBinds.size() > 0) {
                for (BindsInfo bindsInfo : userBinds) {
                    if (bindsInfo.type == type) {
                        return bindsInfo;
                    }
                }
            }
        } else {
            for (BindsInfo bindsInfo : bindsInfoList) {
                if (bindsInfo.type == type) {
                    return bindsInfo;
                }
            }
        }
        return null;
    }

    /**
     * Switches the tip area between two states. When unbound, it shows the bind prompt and the
     * whole tip becomes tappable. When bound, it shows the account text and clears the click
     * handler, so a tap does nothing.
     */
    private void handleBindChannel(final int type) {
        currentCashChannelType = type;
        BindsInfo payBindInfo = getPayBindInfo(type);
        if (payBindInfo == null) {
            isBindChannelType = false;
            payAccountTv.setVisibility(GONE);
            unBindRelayout.setVisibility(VISIBLE);
            tvPaymentTip.setText(CashCarryHelper.getUnBindMessage(type));
            layoutPaymentTip.setVisibility(VISIBLE);

            // The lambda captures the type from this call, so a channel switch must call
            // handleBindChannel again to rebind the handler. Types other than 1, 2 and 3 start no
            // flow but are still counted.
            layoutPaymentTip.setOnClickListener(view -> {
                    switch (type) {
                        case 1:
                            aliPayBind();
                            break;

                        case 2: //微信
                            weiXinBind();
                            break;

                        case 3: //qq
                            QQBind();
                            break;
                    }
                bindClickCount(0,type);
            });
            //提示去绑定账户
        } else {
            isBindChannelType = true;
            layoutPaymentTip.setOnClickListener(null);
            layoutPaymentTip.setVisibility(VISIBLE);
            unBindRelayout.setVisibility(GONE);
            //提示已绑定的账户
            payAccountTv.setText(CashCarryHelper.getBindMessage(type, payBindInfo));
            payAccountTv.setVisibility(VISIBLE);
        }
    }

    //0待绑定去绑定
    private void bindClickCount(int where, int type) {
        Map map = new HashMap();
        map.put("where",where+"");
        map.put("type",type+"");
        CountUtil.doClick(2,135, map);
    }

    private void weiXinBind() {
        // The installed check comes first, so a missing WeChat app ends in a toast rather than a
        // bind attempt.
        if (!AppUtils.isInstalledApk(getContext(), "com.tencent.mm")) {
            ToastUtils.showCustomToast(getContext(), "微信未安装");
            return;
        }

        // The context is cast to Activity, so the widget must be hosted directly by an Activity.
        // An empty code from the bind callback is dropped without feedback.
        BindUtil.bindForCash(2, (Activity) getContext(), code -> {
            if (!TextUtils.isEmpty(code)) {
                requestBind(code, String.valueOf(2));
            }
        });
    }

    /**
     * Updates the bound flag before forwarding each result, so the host sees a current
     * isBindChannelType inside its callback. The widget's own views are not redrawn here;
     * onRefreshBindInfo redraws them.
     */
    private void requestBind(String code, String type) {
        CashApiService.requestBind(code, type, new IBindListener() {
            @Override
            public void onBindSuccess(BindAccountResponse loginResponse, int type) {
                isBindChannelType = true;
                if (bindListener != null) {
                    bindListener.onBindSuccess(loginResponse, type);
                }
            }

            @Override
            public void onBindFail(int code, String msg, Object response, int type) {
                isBindChannelType = false;
                if (bindListener != null) {
                    bindListener.onBindFail(code, msg, response, type);
                }
            }
        });
    }

    private void QQBind() {
        BindUtil.otherLogin(3, (Activity) getContext(), new OnOtherLoginListener() {
            @Override
            public void onComplete(LoginExtInfo loginExtInfo) {
                CQRequestTool.bindOtherLogin(BaseApp.getContext(), BindAccountResponse.class, new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap<String, Object> onParams(HashMap<String, Object> parmMap) {
                        parmMap.put("openType", 3);
                        parmMap.put("extInfo", loginExtInfo);
                        return parmMap;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        BindAccountResponse resp = (BindAccountResponse) response;
                        // Only a non-null response with the success code changes state: the cached
                        // account is marked as bound and written back as JSON before the host is
                        // told. Any other response reaching onSuccess fires neither callback.
                        if (resp != null && resp.getCode() == NetUtils.CODE_SUCCESS) {
                            LoginAccountItem accountObject = UserUtils.getAccountObject();
                            accountObject.setHasBind(1);
                            UserUtils.setAccount(JsonUtil.jsonFromObject(accountObject));
                            isBindChannelType = true;
                            if (bindListener != null) {
                                bindListener.onBindSuccess(resp, 3);
                            }
                        }
                    }

                    @Override
                    public void onFail(int status, String msg, Object response) {
                        isBindChannelType = false;
                        if (bindListener != null) {
                            bindListener.onBindFail(status, msg, response, 3);
                        }
                    }
                });
            }
        });
    }

    private void aliPayBind() {
        // This dialog is dismissed in AuthAsyncTask.onPostExecute, or here when no task runs.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        CashApiService.getAliPayToken(new IAliPayTokenListener() {
            @Override
            public void onGetPayTokenSuccess(AliResponse aliResponse) {
                // The response's data string is the only input the auth task reads, and the
                // loading dialog stays up until that task finishes.
                if (aliResponse != null) {
                    String s = aliResponse.getData();
                    new AuthAsyncTask().execute(s);
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showCustomToast(getContext(), "授权失败!");
                }
            }

            @Override
            public void onGetPayTokenFail(int code, String msg, Object response) {
                // Clears the user id left by an earlier Alipay auth, so the host does not read an
                // old one after this failure.
                aliUserId = "";
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showCustomToast(BaseApp.getContext(), "授权失败 " + msg);
            }
        });
    }


    //=======================================================================  点击条目 ============
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CashChannelBean item = cashChannelAdapter.getItem(position);
        // Tapping the channel that is already selected returns early, skipping the redraw and the
        // binding lookup.
        if (item.isSelected) {
            return;
        }

        // Selection is updated before the binding check, so the highlighted item and the tip below
        // it describe the same type.
        updateCashChannelSelectStatus(item.cashChannelType);
        handleBindChannel(item.cashChannelType);
    }

    private void updateCashChannelSelectStatus(int type) {
        if (cashChannelBeans != null && cashChannelBeans.size() > 0) {
            for (CashChannelBean bean : cashChannelBeans) {
                // Every bean is rewritten, so the previously selected channel is cleared and only
                // the tapped type stays selected.
                bean.isSelected = bean.cashChannelType == type;
            }
            cashChannelAdapter.notifyDataSetChanged();
        }
    }

    //=======================================================================  以下支付宝授权 ============

    private class AuthAsyncTask extends AsyncTask<String, Integer, Map<String, String>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<String, String> doInBackground(String... values) {
            // Runs off the main thread because payV2 blocks until the Alipay flow returns;
            // values[0] is the token string from the server. A null return is reported as a failed
            // auth in onPostExecute.
            if (getContext() == null) {
                return null;
            }

            PayTask payTask = new PayTask((Activity) getContext());
            String str = values[0];
            /**
             *  isShowLoading参数：是否在调用方法的时候显示默认loading.
             */
            return payTask.payV2(str, true);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // Dismisses the dialog first, so it closes on every outcome, including a null result.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (result == null) {
                ToastUtils.showCustomToast(BaseApp.getContext(), "授权未成功");
                return;
            }

            Logger.i("authAsycTask: " + result.toString());
            AuthResult authResult = new AuthResult(result, true);

            String resultStatus = authResult.getResultStatus();
            String resultCode = authResult.getResultCode();
            // Success needs both the status "9000" and the code "200". TextUtils.equals treats a
            // missing value as unequal, so if either is absent the result falls to the failure
            // branch.
            if (TextUtils.equals(resultStatus, "9000") &&
                    TextUtils.equals(resultCode, "200")) {
                // The user id is kept for the host, and the auth code is sent as a bind with type
                // "1". From there it follows the same listener path as WeChat.
                aliUserId = authResult.getUserId();
                String authCode = authResult.getAuthCode(); //授权码
                Logger.i("aliUserId: " + aliUserId);
                //授权成功，请求后台绑定
                requestBind(authCode, String.valueOf(1));

            } else {
                aliUserId = "";
                ToastUtils.showCustomToast(BaseApp.getContext(), "授权未成功");
            }
        }
    }
}
