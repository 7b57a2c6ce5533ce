/*
 * Response type that carries a JddGuideInfo in its data field.
 */
package common.support.jddguide;

import common.support.model.BaseResponse;

public class JddGuideInfoResponse extends BaseResponse {
    public JddGuideInfo data;
}
