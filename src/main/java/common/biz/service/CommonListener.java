package common.biz.service;

/** Listener a service hands on to the dialog it opens. */
public interface CommonListener {
}
