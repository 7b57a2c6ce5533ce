/*
 * Drives the emotion picker view: it asks EmotionApi or WordEmotionApi for image lists, turns each
 * result status into a showEmotion or showEmpty call on the view, and sends click counts through
 * CountUtil. One page counter, mPageNum, is shared by the general and the word-based lists; the
 * first-load methods and cleanData set it to 1, and the load-more methods add 1 before fetching,
 * so the first further fetch asks for page 2. Results arrive through IFeedback callbacks, which
 * call back into mView.
 */
package com.fennetec.presenter.keyboard;

import com.fennetec.KeyBoardContext;
import com.fennetec.modle.IFeedback;
import com.fennetec.modle.api.EmotionApi;
import com.fennetec.modle.api.WordEmotionApi;
import com.fennetec.modle.bean.EmotionBean;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionPresenter implements EmotionContract.Presenter
{
    EmotionContract.View mView;
    EmotionApi mApiService;
    /**
     * Starts at 1; each load-more call raises it before its request and never lowers it, and only
     * a first-load method or cleanData puts it back to 1.
     */
    private int mPageNum = 1;

    public EmotionPresenter(EmotionContract.View view, EmotionApi api) {
        mView = view;
        mApiService = api;
    }

    @Override public void getEmotions(final boolean isKeyBoard) {
        // Keyboard mode shows the view at once with no data and mode 3, and returns before the
        // page reset, the API call and the click count below.
        if (isKeyBoard) {
            mView.showEmotion(null, true, false, false, 3);
            return;
        }

        IFeedback<List<EmotionBean>> callback = new IFeedback<List<EmotionBean>>() {
            @Override public void feedback(int status, List<EmotionBean> data) {
                // Statuses 0 and 2 go straight to showEmpty with the status passed through; any
                // other status that comes with a null or empty list is shown as empty with code 0.
                if (status == 0 || status == 2) {
                    mView.showEmpty(false, status, false, false);
                } else {
                    if (null == data || data.size() == 0) {
                        mView.showEmpty(false, 0, true, true);
                    } else {
                        mView.showEmotion(data, false, false, true, 0);
                        Map<String, String> map = new HashMap<String, String>();
                        StringBuffer candidateArr = new StringBuffer();
                        StringBuffer imgIdArr = new StringBuffer();
                        // Takes at most the first five items: for three items with ids a, b and c
                        // the buffers hold "0,1,2," and "a,b,c," and the substring drops the
                        // trailing comma. The list is non-empty here, so each buffer has at least
                        // one comma to remove.
                        for (int i = 0; i < 5 && i < data.size(); i++) {
                            candidateArr.append(i).append(",");
                            imgIdArr.append(data.get(i).getImgId()).append(",");
                        }
                        map.put("candidateNo", candidateArr.toString().substring(0, candidateArr.length() - 1));
                        map.put("imgId", imgIdArr.toString().substring(0, imgIdArr.length() - 1));
                    }
                }
            }
        };
        mPageNum = 1;
        // isKeyBoard is always false by this point, since the true case returned above.
        mApiService.getEmotions(isKeyBoard, callback);
        CountUtil.doClick(BaseApp.getContext(), 53, 444);
    }

    @Override
    public void postEmotion(EmotionBean bean, int position) {
        // The click is posted to the API only when word emotions are off; the count and handleBI
        // below run in either case.
        if (!KeyBoardContext.getInstance().isWordEmotionOpen()) {
            mApiService.postEmotionClick(bean.getImgId(), null);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Position is zero-based and reported one-based, so position 0 becomes "1".
        map.put("candidateNo", (position + 1) + "");
        map.put("imgId", bean.getImgId());
        CountUtil.doClick(BaseApp.getContext(), 53, 446, map);
        handleBI(448, "2");
    }

    @Override public void pullDownEmotions() {
        IFeedback<List<EmotionBean>> callback = new IFeedback<List<EmotionBean>>() {
            @Override public void feedback(int status, List<EmotionBean> data) {
                if (status == 0 || status == 2) {
                    mView.showEmpty(true, status, true, false);
                } else {
                    if (null == data || data.size() == 0) {
                        mView.showEmpty(true, 2, true, true);
                    } else {
                        mView.showEmotion(data, true, true, true, 0);
                    }
                }
            }
        };
        mPageNum = 1;
        // Pull-down reloads page 1 with true, unlike getEmotions, and resets mPageNum first so a
        // later load-more continues from page 2.
        mApiService.getEmotions(true, callback);
    }

    @Override public void upDownEmotions() {
        IFeedback<List<EmotionBean>> callback = new IFeedback<List<EmotionBean>>() {
            @Override public void feedback(int status, List<EmotionBean> data) {
                if (status == 0 || status == 2) {
                    mView.showEmpty(true, status, false, false);
                } else {
                    if (null == data || data.size() == 0) {
                        mView.showEmpty(true, 2, false, true);
                    } else {
                        // A status of 4 is passed on as the view's last argument; any other
                        // success status uses 2.
                        if (status == 4) mView.showEmotion(data, true, false, false, 4);
                        else mView.showEmotion(data, true, false, false, 2);
                    }
                }
            }
        };
        // Incremented before the request, so the first load-more after a reset fetches page 2.
        mPageNum++;
        mApiService.getEmotionMore(mPageNum, callback);
    }

    @Override public void expandEmotion() {
    }

    @Override public void getWordEmotions(String word, final boolean isLongClick) {
        IFeedback<List<EmotionBean>> callback = new IFeedback<List<EmotionBean>>() {
            @Override public void feedback(int status, List<EmotionBean> data) {
                // A long click shows results in the expanded form with mode 1; a short click shows
                // them with mode 0 and, from at most four items, builds the same comma-joined
                // candidate and id strings as getEmotions.
                if (status != 0 && status != 2) {
                    if (isLongClick) {
                        if (null == data || data.size() == 0) {
                            mView.showEmpty(isLongClick, 2, true, true);
                        } else {
                            mView.showEmotion(data, true, true, false, 1);
                        }

                    } else {
                        if (null == data || data.size() == 0) {
                            mView.showEmpty(isLongClick, 0, false, true);
                        } else {
                            mView.showEmotion(data, false, true, true, 0);
                            Map<String, String> map = new HashMap<String, String>();
                            StringBuffer candidateArr = new StringBuffer();
                            StringBuffer imgIdArr = new StringBuffer();
                            for (int i = 0; i < 4 && i < data.size(); i++) {
                                candidateArr.append(i).append(",");
                                imgIdArr.append(data.get(i).getImgId()).append(",");
                            }
                            map.put("candidateNo", candidateArr.toString().substring(0, candidateArr.length() - 1));
                            map.put("imgId", imgIdArr.toString().substring(0, imgIdArr.length() - 1));
                        }
                    }
                } else {
                    mView.showEmpty(isLongClick, status, false, false);
                }
            }
        };
        mPageNum = 1;
        // Always requests page 1 of the word's results, in step with the reset above.
        WordEmotionApi.getWordEmotions(word, 1, callback);
    }

    @Override public void cleanData() {
        mPageNum = 1;
    }

    @Override public void pullDownWordEmotion(String word) {
        IFeedback<List<EmotionBean>> callback = new IFeedback<List<EmotionBean>>() {
            @Override public void feedback(int status, List<EmotionBean> data) {
                if (status == 0 || status == 2) {
                    mView.showEmpty(true, status, true, true);
                } else {
                    if (null == data || data.size() == 0) {
                        mView.showEmpty(true, 2, true, true);
                    } else {
                        mView.showEmotion(data, true, true, false, 1);
                    }
                }
            }
        };
        mPageNum++;
        // Pull-down on word results moves forward a page instead of reloading, unlike
        // pullDownEmotions.
        WordEmotionApi.getWordEmotions(word, mPageNum, callback);
    }

    @Override public void upDownWordEmotion(String word) {
        IFeedback<List<EmotionBean>> callback = new IFeedback<List<EmotionBean>>() {
            @Override public void feedback(int status, List<EmotionBean> data) {
                if (status == 0 || status == 2) {
                    mView.showEmpty(true, status, false, false);
                } else {
                    if (null == data || data.size() == 0) {
                        mView.showEmpty(true, 2, false, true);
                    } else {
                        if (status == 4) mView.showEmotion(data, true, false, false, 4);
                        else mView.showEmotion(data, true, false, false, 2);
                    }
                }
            }
        };

        mPageNum++;
        WordEmotionApi.getWordEmotions(word, mPageNum, callback);
    }

    /**
     * Codes 447 and 448 each read params[0] as the type, so callers must pass at least one value
     * for them; any other code builds an empty map and sends nothing.
     */
    @Override public void handleBI(int biCode, String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        switch (biCode) {
            case 447:
                map.put("type", params[0]);
                CountUtil.doClick(BaseApp.getContext(), 53, 447, map);
                break;
            case 448:
                map.put("type", params[0]);
                CountUtil.doClick(BaseApp.getContext(), 53, 448, map);
                break;
        }
    }

    @Override
    public void recordUsedEmotion(final String imageId, final String imageType) {
        // Posts the image id and type to the recently-used record; onParams adds both to the
        // request map it is handed, and both success and failure are ignored.
        CQRequestTool.recordEmotionRecentlyUsed(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("imgId", imageId);
                params.put("imgType", imageType);
                return params;
            }
            @Override
            public void onSuccess(Object data) {
            }
            @Override
            public void onFail(int netStatus, String netMessage, Object data) {
            }
        });

    }
}
