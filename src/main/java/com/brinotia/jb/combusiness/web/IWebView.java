package com.brinotia.jb.combusiness.web;

import common.support.base.IBaseView;

/** The web page shell its presenter reports back to. */
public interface IWebView extends IBaseView {
}
