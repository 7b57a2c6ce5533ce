package common.biz.service;

/** Listener of a loading native render ad. */
public interface CatAdLoadListener {
}
