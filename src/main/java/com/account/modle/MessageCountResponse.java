/*
 * Response carrying a single integer in data, on top of BaseResponse's fields.
 */
package com.account.modle;

import common.support.model.BaseResponse;

public class MessageCountResponse extends BaseResponse{
    public int data;
}
