package common.biz.service.ad;

/** Runs when the ad of a task has been watched and closed. */
public interface AdListener {
    void onAdClose();
}
