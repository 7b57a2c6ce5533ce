package common.support.net;

/**
 * Result callback of the model layers: success with the answer, fial (sic, as the callers spell
 * it) with the failed answer or message.
 */
public interface IGetResultListener {
    void success(Object result);

    void fial(Object error);
}
