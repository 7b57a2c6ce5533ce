package common.biz.service;

/** Told when an ad popup has closed. */
public interface AdCallback {
    void OnAdClosed();
}
