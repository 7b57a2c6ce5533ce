package com.brinotia.jb.makeexpression.model.response;

import common.support.model.BaseResponse;

/**
 * 占位Bean
 */
public class PalaceHolderResponse extends BaseResponse {

    /**
     * 变量名跟随服务器
     */
    public String data;
}
