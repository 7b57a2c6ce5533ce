package com.business.modle;

import common.support.model.BaseResponse;

/**
 * Answer of a file upload: data is the URL the uploaded file is served under.
 */
public class UploadFileResponse extends BaseResponse {
    public String data;
}
