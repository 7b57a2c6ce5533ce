/*
 * Supplies the watermark text and style, keeping the current WatermarkData in memory, in SPUtils
 * storage under the key "watermark", and as a built-in default. updateCurrentWatermark fetches the
 * latest data over the network and, on success, stores it in both memory and storage through
 * saveData. getCurrentWatermark reads memory first, then storage, and falls back to the default.
 * getStyle parses the chosen record's style JSON into whatever class the caller names.
 */
package com.fennetec.utily;

import android.content.Context;

import com.fennetec.modle.response.WatermarkData;
import com.fennetec.modle.response.WatermarkResponse;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;

/**
 * 水印管理
 */
public class WatermarkManager {

    private static volatile WatermarkManager INSTANCE;

    private WatermarkData data;
    //没有可用水印数据时使用的默认值
    private WatermarkData DEFAULT = new WatermarkData();

    private Gson gson = new Gson();

    /**
     * The default style is a JSON string like a fetched one, so getStyle parses both the same way.
     */
    private WatermarkManager(){
        //默认值
        DEFAULT.setWatermarkStyle("{\n" +
                "\t\"fontAlpha\": 204,\n" +
                "\t\"fontColor\": -1,\n" +
                "\t\"fontSize\": 33.0,\n" +
                "\t\"fontTypeface\": 0,\n" +
                "\t\"gravity\": 8388693,\n" +
                "\t\"height\": 624,\n" +
                "\t\"marginBottom\": 24,\n" +
                "\t\"marginLeft\": 24,\n" +
                "\t\"marginRight\": 24,\n" +
                "\t\"marginTop\": 24,\n" +
                "\t\"paddingBottom\": 15,\n" +
                "\t\"paddingLeft\": 30,\n" +
                "\t\"paddingRight\": 30,\n" +
                "\t\"paddingTop\": 15,\n" +
                "\t\"width\": 624\n" +
                "}");
        DEFAULT.setWatermarkText("萌宠键盘");
    }

    synchronized public static WatermarkManager getInstance(){
        if(INSTANCE == null){
            INSTANCE = new WatermarkManager();
        }
        return INSTANCE;
    }

    /**
     * 预先下载使用的水印数据
     */
    public void updateCurrentWatermark(Context context){
        CQRequestTool.getCurrentWatermark(context, WatermarkResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object object) {
                // Other response types and null data are ignored, as are failures, leaving the
                // earlier memory and stored values in place.
                if(object instanceof WatermarkResponse){
                    WatermarkData data = ((WatermarkResponse) object).getData();
                    if(data != null){
                        saveData(context,data);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object object) {

            }
        });
    }

    /**
     * 保存到内存和缓存
     */
    private void saveData(Context context,WatermarkData data){
        // Memory is set before the write, so the new data is served even if storage throws.
        this.data = data;
        try {
            SPUtils.putString(context, "watermark", gson.toJson(data, WatermarkData.class));
        }catch (Exception e){
            //容错
        }
    }

    public <T> T getStyle(Context context,Class<T> cla){
        // Malformed style JSON makes Gson throw here, and nothing catches it.
        String json = getCurrentWatermark(context).getWatermarkStyle();
        return gson.fromJson(json,cla);
    }

    /**
     * 优先从内存和缓存中读取，若没有则使用默认值
     */
    public WatermarkData getCurrentWatermark(Context context){
        //从缓存中读
        String json = null;
        try {
            // Storage is read only while memory is empty, so after one load later calls skip it.
            if(data == null) {
                json = SPUtils.getString(context, "watermark", null);
                if(!StringUtils.isEmpty(json)){
                    data = gson.fromJson(json, WatermarkData.class);
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        // An incomplete record is replaced wholesale; because DEFAULT then fills memory, storage
        // is not read again until saveData runs.
        if(data == null || data.getWatermarkText() == null || data.getWatermarkStyle() == null){
            //使用默认值
            data = DEFAULT;
        }

        return data;
    }

}
