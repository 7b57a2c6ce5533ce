/*
 * Lazily created singleton that hands out the "me" page menu component and looks up the common
 * business service.
 */
package com.account.factory;

import common.biz.ServiceManager;
import common.biz.service.CommonBizService;

public class MeWidgetFactory {
    private MeWidgetFactory() {}

    /**
     * Holder class: INSTANCE is built on the first getInstance() call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class Inner {
        private static final MeWidgetFactory INSTANCE = new MeWidgetFactory();
    }

    public static MeWidgetFactory getInstance() {
        return Inner.INSTANCE;
    }

    public IMeComponent getMeComponent() {
        // Returns a new component on every call; nothing is cached.
        return new MeComponentImpl();
    }

    public CommonBizService getCommonService() {
        return ServiceManager.getService(CommonBizService.class);
    }
}
