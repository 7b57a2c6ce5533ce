package common.biz.service;

/** Listener of a shown native render ad. */
public interface CatAdListener {
}
