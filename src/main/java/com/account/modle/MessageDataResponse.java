/*
 * Response whose data field carries one MessageData page.
 */
package com.account.modle;

import common.support.model.BaseResponse;

public class MessageDataResponse extends BaseResponse{
    public MessageData data;
}
