/*
 * Passes collection, recent-use and album-detail requests from callers to an ExpressionModleImpl
 * built from the given Context, and relays each result back. Every method wraps the caller's
 * listener in a new IGetResultListener that forwards success and fial unchanged, so callers may
 * pass null and simply get no callback.
 */
package com.fennetec.presenter.keyboard;

import android.content.Context;

import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;

import common.support.net.IGetResultListener;

public class CollectEmotionPresenterImp implements ICollectEmotionPresenter {

    /**
     * Created once in the constructor and shared by all four requests; every call goes through
     * this one model instance.
     */
    private IExpressionModle iExpressionModle;


    public CollectEmotionPresenterImp(Context context ) {

        iExpressionModle = new ExpressionModleImpl(context);
    }

    @Override
    public void getEmotionAlbumDetail(long albumRecId, final IGetResultListener resultListener) {
        // The wrapper checks the caller's listener for null before each forward, so a request with
        // no listener still runs and its result is dropped.
        iExpressionModle.getEmotionAlbumDetail(albumRecId, new IGetResultListener() {

            @Override
            public void success(Object object) {
                if (resultListener!=null){
                    resultListener.success(object);
                }
            }

            @Override
            public void fial(Object object) {
                if (resultListener!=null){
                    resultListener.fial(object);
                }
            }
        });
    }

    @Override
    public void queryRecentlyUsedEmotions(final IGetResultListener resultListener) {
        iExpressionModle.queryRecentlyUsedEmotions(new IGetResultListener() {
            @Override
            public void success(Object object) {
                if (resultListener!=null){
                    resultListener.success(object);
                }
            }

            @Override
            public void fial(Object object) {
                if (resultListener!=null){
                    resultListener.fial(object);
                }
            }
        });
    }


    @Override
    public void recordUsedEmotion(String imgId, String imgType, final IGetResultListener resultListener) {
        // imgId and imgType go to the model as given; nothing here checks them.
        iExpressionModle.recordUsedEmotion(imgId, imgType, new IGetResultListener() {
            @Override
            public void success(Object object) {
                if (resultListener!=null){
                    resultListener.success(object);
                }
            }

            @Override
            public void fial(Object object) {
                if (resultListener!=null){
                    resultListener.fial(object);
                }
            }
        });
    }

    @Override
    public void getEmotionCollectList(final IGetResultListener resultListener, int pageIndex) {
        // The model takes the listener first and the page index last, the reverse of this method's
        // own parameter order; pageIndex is passed through unchanged.
        iExpressionModle.getEmotionCollectList(new IGetResultListener() {
            @Override
            public void success(Object object) {
                if (resultListener!=null){
                    resultListener.success(object);
                }
            }

            @Override
            public void fial(Object object) {
                if (resultListener!=null){
                    resultListener.fial(object);
                }
            }
        },pageIndex);
    }

}
