/*
 * Forwards hot-word, search, intervene, placeholder and camera-effect requests to CQRequestTool,
 * naming the class each response is parsed into. The first three methods use BaseApp's context and
 * ignore the one passed in; the last two use the passed context. getCameraEffectList adapts the
 * network callback to IGetResultListener.
 */
package com.brinotia.jb.makeexpression.model;

import android.content.Context;

import com.brinotia.jb.makeexpression.model.response.CameraEffectResponse;
import com.brinotia.jb.makeexpression.model.response.GetExpressionResponse;
import com.brinotia.jb.makeexpression.model.response.PalaceHolderResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.net.CQRequestTool;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;

public class ExpressionMakeModelImpl implements IExpressionMakeModel {
    @Override
    public void getExpressionHotWord(Context context, NetUtils.OnGetNetDataListener callback) {
        CQRequestTool.getExpressionHotWord(BaseApp.getContext(), callback);
    }

    @Override
    public void searchExpression(Context context, boolean isTag, NetUtils.OnPostNetDataListener callback) {
        // isTag chooses the tag search request; both branches parse into GetExpressionResponse and
        // share the same callback.
        if (isTag) {
            CQRequestTool.searchExpressionTag(BaseApp.getContext(), GetExpressionResponse.class, callback);
        } else {
            CQRequestTool.searchExpression(BaseApp.getContext(), GetExpressionResponse.class, callback);
        }
    }

    @Override
    public void searchIntervene(Context context, NetUtils.OnGetNetDataListener callback) {
        CQRequestTool.searchIntervene(BaseApp.getContext(), GetExpressionResponse.class, callback);
    }

    @Override
    public void getPalaceHolder(Context context, NetUtils.OnGetNetDataListener callback) {
        CQRequestTool.getPalaceHolder(context, PalaceHolderResponse.class, callback);
    }

    @Override
    public void getCameraEffectList(Context context, IGetResultListener listener) {
        // The listener is null-checked in each callback, so a null listener lets the request run
        // and drops its result.
        CQRequestTool.getCameraEffectList(context, CameraEffectResponse.class, new NetUtils.OnGetNetDataListener<CameraEffectResponse>() {

            @Override
            public void onSuccess(CameraEffectResponse obj) {
                if (listener != null) {
                    listener.success(obj);
                }
            }

            @Override
            public void onFail(int code, String message, CameraEffectResponse obj) {
                if (listener != null) {
                    // Only the parsed response object is passed on failure; the code and message
                    // are not forwarded.
                    listener.fial(obj);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                // No parameters are added, so the request goes out with those CQRequestTool
                // supplies.
                return params;
            }
        });
    }
}
