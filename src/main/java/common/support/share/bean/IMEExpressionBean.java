package common.support.share.bean;

import common.support.model.BaseResponse;
import java.util.List;

/**
 * Expressions suggested for the typed text.
 */
public class IMEExpressionBean extends BaseResponse {
    public List<IMEExpressionData> data;
}
