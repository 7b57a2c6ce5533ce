package common.support.model;

/**
 * Account-deletion countdown: data is the remaining time in ms (0 = none pending).
 */
public class CancellationStatus extends BaseResponse {
    public long data;
}
