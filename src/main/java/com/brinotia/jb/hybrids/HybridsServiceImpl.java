/*
 * Implements HybridsService. It shows the time-reward dialog through its builder and keeps a click
 * counter in preferences. saveClickGoldNumber adds one per call, and isShowTimeRewardRed compares
 * the count with the config's keyboardTimeRewardOpenNum, provided keyboardTimeRewardStatus is not
 * 0.
 */
package com.brinotia.jb.hybrids;

import android.content.Context;
import android.view.View;

import com.brinotia.jb.hybrids.ui.TimeRewardRedDialog;

import common.biz.service.CommonListener;
import common.biz.service.HybridsService;
import common.support.base.BaseApp;
import common.support.constant.ConstantLib;
import common.support.model.config.ParameterConfig;
import common.support.utils.ConfigUtils;
import common.support.utils.Logger;
import common.support.utils.SPUtils;

/**
 * 服务提供
 */
public class HybridsServiceImpl implements HybridsService {
    @Override
    public void showTimeRewardRedDialog(Context context,int from,View view,CommonListener listener) {
        // The dialog is bound to the passed view by create before show, and the listener receives
        // its callbacks.
        new TimeRewardRedDialog.Builder(context)
                .setFrom(from)
                .setBaseListener(listener)
                .create(view)
                .show();
    }

    @Override
    public boolean isShowTimeRewardRed() {
        try {
            if (ConfigUtils.getConfig()!=null){
                ParameterConfig parameterConfig = ConfigUtils.getConfig();
                int goldStatus = 1;
                // Only status 0 turns the feature off; any other value counts as on.
                goldStatus = parameterConfig.keyboardTimeRewardStatus==0?0:1;
                int goldApplyNum = parameterConfig.keyboardTimeRewardOpenNum;
                if(goldStatus==0){
                 return false;
                }else{
                    // An absent counter defaults to 0. Any exception here, such as the cast, is
                    // caught and the method returns false.
                    int localNum = (int) SPUtils.get(BaseApp.getContext(), ConstantLib.GOLD_IS_CLICK_COUNT_KEY, 0);
                    Logger.i("KeyBoardTimeReward","localNum:"+localNum+";limitNum:"+goldApplyNum);
                    // The comparison is strictly greater: with a limit of 3, true first comes when
                    // the stored count is 4.
                    if(localNum>goldApplyNum){
                        return true;
                    }else{
                        return false;
                    }
                }
            }else{
                return false;
            }
        }catch (Exception e){

        }return false;

    }

    @Override
    public void saveClickGoldNumber() {
        try {
            // Read, increment and write back. If any step throws, the error is ignored and the
            // stored count stays unchanged.
            int localNum = (int) SPUtils.get(BaseApp.getContext(), ConstantLib.GOLD_IS_CLICK_COUNT_KEY, 0);
            localNum++;
            SPUtils.put(BaseApp.getContext(), ConstantLib.GOLD_IS_CLICK_COUNT_KEY,localNum);
        }catch (Exception e){

        }
    }
}
