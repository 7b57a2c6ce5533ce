package com.qualavel.client.pinyin.personal.dict;

import java.util.List;

import common.support.model.BaseResponse;

/**
 * The server's answer to /get/personalized/dict: the personal dictionaries for this user.
 */
public class PersonalDictResponse extends BaseResponse {
    public List<PersonalDict> data;
}
