/*
 * Builds service objects for the input method and is reached through one lazily created shared
 * instance. Each getter returns a newly constructed implementation on every call, and the factory
 * itself keeps no state.
 */
package com.qualavel.client.pinyin.factory;

import com.qualavel.client.pinyin.express.ExpressionServiceImp;
import com.qualavel.client.pinyin.express.ExpressionServiceInterface;
import com.qualavel.client.pinyin.toolbar.QmimeToolBarServiceImp;
import com.qualavel.client.pinyin.toolbar.QmimeToolBarServiceInterface;

public class ComponentFactory {

    /**
     * Holder idiom: the JVM initializes this class, and so creates INSTANCE, only on the first
     * getInstance call, and class-initialization locking makes that creation happen once even
     * across threads.
     */
    private static class Inner{
        private static final ComponentFactory INSTANCE = new ComponentFactory();
    }

    private ComponentFactory(){}

    public static ComponentFactory getInstance(){
        return Inner.INSTANCE;
    }

    public ExpressionServiceInterface getExpressionService(){
        return new ExpressionServiceImp();
    }

    public QmimeToolBarServiceInterface getToolBarService() {
        return new QmimeToolBarServiceImp();
    }
}
