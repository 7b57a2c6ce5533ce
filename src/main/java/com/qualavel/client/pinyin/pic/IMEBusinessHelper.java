/*
 * Fetches expression template lists for the input method, merges locally stored pictures into
 * them, and turns a chosen item into a file that is shared to a platform or committed into the
 * editor. getTempletList and getTempletListFixed send requests through CQRequestTool and hand the
 * result, or null on failure, to a listener, reporting analytics and sensitive words through
 * CountUtil along the way. Local pictures come from a '|'-separated path list kept in SPUtils
 * under one key; handleLocalEmotionData reads it, prunes missing files and inserts the rest as
 * type-3 items behind title rows. sendExpressionForIME builds the output file in a background
 * task, then in onDone opens a link, shares through ShareHelper, or commits a content URI into the
 * input field.
 */
package com.qualavel.client.pinyin.pic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.fennetec.KeyBoardContext;
import com.jk.lgxs.PlatformType;
import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.express.Config;
import com.qualavel.client.pinyin.express.RsenAccessibilityService;
import com.qualavel.client.pinyin.helper.InputServiceHelper;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.model.event.OpenUrlEvent;
import common.support.model.response.IMETemplateData;
import common.support.model.response.IMETemplateResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.route.ARouterManager;
import common.support.share.ShareHelper;
import common.support.share.bean.ExpressionXY;
import common.support.share.bean.IMEExpressionBean;
import common.support.share.bean.IMEExpressionData;
import common.support.thrid.img.ImageLoaderManager;
import common.support.thrid.img.ImageLoaderOptions;
import common.support.tools.giftools.BitmapMaker;
import common.support.utils.AppModule;
import common.support.utils.AppUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.MD5Util;
import common.support.utils.RxTools;
import common.support.utils.SPUtils;
import common.support.widget.dialog.PermissionTipDialog;
import common.support.widget.dialog.PermissionTipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields of its own; all shared state lives in SPUtils, the static flags on
 * RsenAccessibilityService and Config, and the sendPic directory under the app storage directory.
 */
public class IMEBusinessHelper {

    /**
     * Requests one page of templates for keyWord and delivers IMETemplateData, or null, to the
     * listener. The request duration from begin to the success callback is reported as totalTime.
     * Only page 1 gets local pictures merged in, so later pages are never prefixed with the local
     * block again.
     */
    public static void getTempletList(Context context, String keyWord, int page, int size, TemplateListResultListener templetDataResultListener) {
        long begin = System.currentTimeMillis();
        NetUtils.OnGetNetDataListener onGetNetDataListener = new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("keyword", keyWord);
                params.put("page", page);
                params.put("size", size);
                // needUserImage is 0 only when local emotions are enabled and the stored local
                // path list is non-empty; in every other case it is 1. Example: local emotions
                // enabled and no stored paths gives 1, and local emotions disabled gives 1
                // whatever is stored.
                params.put("needUserImage", ConfigUtils.isOpenLocalEmotion() ? TextUtils.isEmpty((String) SPUtils.get(BaseApp.getContext(), "common.support.utils.LOCAL_EXPRESSION_DATA", "")) ? 1 : 0 : 1);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                IMETemplateResponse templateResponse = (IMETemplateResponse) response;

                // The listener is told first, before any empty-result or sensitive-word reporting,
                // so those counts never delay the caller.
                if (null != templetDataResultListener) {
                    if (templateResponse != null) {
                        long end = System.currentTimeMillis();
                        long totalTime = end - begin;
                        Map<String, String> properties = new HashMap<>();
                        properties.put("totalTime", totalTime + "");
                        CountUtil.doCount(BaseApp.getContext(), 27, 1371, properties);

                        if (page == 1 && ConfigUtils.isOpenLocalEmotion()) {
                            handleLocalEmotion(templateResponse, keyWord, templetDataResultListener);
                        } else {
                            templetDataResultListener.onResult(templateResponse.data);
                        }
                    } else {
                        templetDataResultListener.onResult(null);
                    }
                }

                // A null response has already been reported to the listener as null, and nothing
                // else below can run without it.
                if (templateResponse == null) {
                    return;
                }

                // An empty result still counts as success at the HTTP level, so it is reported
                // under the same event as failures, with code fixed to "200" and the keyword, so
                // empty searches can be told apart from errors.
                if (templateResponse.data == null || templateResponse.data.images == null || templateResponse.data.images.isEmpty()) {
                    Map<String, String> countProperties = new HashMap<>();
                    countProperties.put("code", "200");
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        countProperties.put("message", baseResponse.getMessage());
                    }
                    countProperties.put("keyword", keyWord);
                    CountUtil.doCount(BaseApp.getContext(), 27, 424, countProperties);
                }

                // Sensitive words are reported whether or not a listener was given.
                if (templateResponse.data != null && templateResponse.data.sensitiveWords != null && templateResponse.data.sensitiveWords.size() > 0) {
                    handleSensitiveWordResponse(keyWord, templateResponse.data.sensitiveWords);
                }
            }

            @Override
            public void onFail(int code, String errorMsg, Object response) {
                if (null != templetDataResultListener) {
                    templetDataResultListener.onResult(null);
                }
                if (response != null) {
                    Map<String, String> countProperties = new HashMap<>();
                    BaseResponse baseResponse = (BaseResponse) response;
                    countProperties.put("code", String.valueOf(baseResponse.getCode()));
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        countProperties.put("message", baseResponse.getMessage());
                    }
                    countProperties.put("keyword", keyWord);
                    CountUtil.doCount(BaseApp.getContext(), 27, 424, countProperties);
                }
                if (response != null && response instanceof IMETemplateResponse) {
                    IMETemplateResponse templateResponse = (IMETemplateResponse) response;
                    if (templateResponse.data != null && templateResponse.data.sensitiveWords != null && templateResponse.data.sensitiveWords.size() > 0) {
                        handleSensitiveWordResponse(keyWord, templateResponse.data.sensitiveWords);
                    }
                }
            }
        };
        CQRequestTool.requestTemplateList(context, IMETemplateResponse.class, onGetNetDataListener);
    }

    /**
     * Holds the class lock so two merges that arrive through here at once do not interleave their
     * read and rewrite of the stored path list. The server data is mutated in place and then
     * passed on, so the listener sees the merged list.
     */
    private synchronized static void handleLocalEmotion(IMETemplateResponse templateResponse, String keyWord, TemplateListResultListener templetDataResultListener) {
        boolean isSensitive;
        if (templateResponse.data.sensitiveWords != null && !templateResponse.data.sensitiveWords.isEmpty()) {
            isSensitive = true;
        } else {
            isSensitive = false;
        }
        handleLocalEmotionData(templateResponse.data.images, keyWord, isSensitive);
        templetDataResultListener.onResult(templateResponse.data);
    }

    /**
     * Builds one type-3 item per stored path that still exists and splices them, wrapped in title
     * rows, into expressionDataList in place. Returns early when the keyword was sensitive, when
     * nothing is stored, when no stored file survives, or when there is no server list to insert
     * into.
     */
    private static void handleLocalEmotionData(List<IMEExpressionData> expressionDataList, String keyWord, boolean isSensitive) {
        if (isSensitive) {
            return;
        }
        String filePaths = (String) SPUtils.get(BaseApp.getContext(), "common.support.utils.LOCAL_EXPRESSION_DATA", "");
        if (TextUtils.isEmpty(filePaths)) {
            return;
        }
        // Paths are split on '|' and walked in reverse, so the last stored path appears first.
        // Example: "a|b|c" is visited as c, b, a.
        String[] strings = filePaths.split("\\|");
        List<String> fileList = Arrays.asList(strings);
        Collections.reverse(fileList);
        List<IMEExpressionData> bitmapList = new ArrayList<>();
        boolean needClear = false;
        for (String str : fileList) {
            File file = new File(str);
            if (file.exists()) {
                IMEExpressionData data = new IMEExpressionData();
                data.imgId = "0";
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reading bounds only fills outWidth and outHeight without allocating pixels,
                // which is all the item needs.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str, options);
                if (!isSensitive) {
                    // The text rectangle is a fixed fraction of the picture size. Example: a
                    // 400x300 picture gives start (16, 225) and end (383, 283), since 400*0.041
                    // truncates to 16 and 300*0.944 truncates to 283.
                    ExpressionXY start = new ExpressionXY((int) (options.outWidth * 0.041f), (int) (options.outHeight * 0.750f));
                    ExpressionXY end = new ExpressionXY((int) (options.outWidth * 0.958f), (int) (options.outHeight * 0.944f));
                    data.start = start;
                    data.end = end;
                }
                data.width = String.valueOf(options.outWidth);
                data.height = String.valueOf(options.outHeight);
                data.itemType = 3;
                data.imgType = 7;
                data.url = str;
                data.isGif = "0";
                data.typeface = 0;
                data.wordColor = "ffffff";
                data.outline = 1;
                data.outlineColor = "000000";
                data.templateTag = keyWord;
                // Only a ".gif" suffix marks the item as a GIF; any other suffix is treated as a
                // static image with no gifUrl.
                if (str.endsWith(".gif")) {
                    data.gifUrl = str;
                    data.isGif = "1";
                }
                bitmapList.add(data);
            } else {
                // Removes a missing path from the stored string, with each case traced on "a|b|c":
                // for "b" the replace of "b|" leaves "a|c"; for the last entry "c" no "c|" exists,
                // so the trailing "|c" is cut off to give "a|b"; for a sole entry equal to the
                // whole string the result is "".
                filePaths = filePaths.replace(str + "|", "");
                if (filePaths.equals(str)) {
                    filePaths = "";
                } else if (filePaths.endsWith("|" + str)) {
                    filePaths = filePaths.substring(0, filePaths.length() - str.length() - 1);
                }
                needClear = true;
            }
        }
        // The pruned list is written back only when at least one file was missing, so a clean pass
        // costs no write.
        if (needClear) {
            SPUtils.put(BaseApp.getContext(), "common.support.utils.LOCAL_EXPRESSION_DATA", filePaths);
        }
        if (bitmapList.isEmpty()) {
            return;
        }
        if (expressionDataList == null) {
            return;
        }
        // The first title row goes to the front of the server list and the second heads the local
        // block; both use itemType 5 and differ by emotionType, 0 for the server part and 1 for
        // the local part.
        IMEExpressionData titleData = new IMEExpressionData();
        titleData.itemType = 5;
        titleData.imgName = "表情联想";
        titleData.imgId = "1";
        titleData.wordColor = "#666666";
        titleData.emotionType = 0;
        expressionDataList.add(0, titleData);
        IMEExpressionData title = new IMEExpressionData();
        title.itemType = 5;
        title.imgName = "本地表情";
        title.wordColor = "#FF652D";
        title.imgId = "1";
        title.emotionType = 1;
        bitmapList.add(0, title);
        // A trailing itemType 4 item closes the local block; sendExpressionForIME ignores taps on
        // this type.
        IMEExpressionData lastemotion = new IMEExpressionData();
        lastemotion.imgId = "-1";
        lastemotion.itemType = 4;
        bitmapList.add(lastemotion);
        int index;
        // The block goes at the configured start index only when the list, already including the
        // new title row, is long enough; otherwise it is appended. Example: with start index 3, a
        // list of 10 gets the block at 3, while a list of 4 (4 - 1 = 3, not greater than 3) gets
        // it at index 4.
        if (expressionDataList.size() - 1 > ConfigUtils.localEmotionStartIndex()) {
            index = ConfigUtils.localEmotionStartIndex();
        } else {
            index = expressionDataList.size();
        }
        // Inserting from the last element down, each at the same index, leaves the block in its
        // original order: local title, pictures, closing item.
        for (int i = bitmapList.size() - 1; i >= 0; i--) {
            expressionDataList.add(index, bitmapList.get(i));
        }
    }

    /**
     * Reports the keyword with all sensitive words joined by '/'. Example: ["x", "y", "z"] becomes
     * "x/y/z"; a null or empty list reports an empty string.
     */
    private static void handleSensitiveWordResponse(String keyWord, List<String> sensitiveWords) {
        Map<String, String> properties = new HashMap<>();
        properties.put("content", keyWord);
        StringBuilder sb = new StringBuilder();
        if (sensitiveWords != null && sensitiveWords.size() > 0) {
            sb.append(sensitiveWords.get(0));
            for (int i = 1; i < sensitiveWords.size(); i++) {
                sb.append("/").append(sensitiveWords.get(i));
            }
        }
        properties.put("sensitive", sb.toString());
        CountUtil.doClose(27, 1263, properties);
    }

    /**
     * Fetches the fixed template list, which takes no parameters, and merges local pictures into
     * it with an empty keyword and no sensitivity check. The listener gets the merged list, or
     * null when the list is empty, the request fails, or anything in the success path throws.
     */
    public static void getTempletListFixed(Context context, TempletDataResultListener templetDataResultListener) {
        NetUtils.OnGetNetDataListener onGetNetDataListener = new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    IMEExpressionBean expressionBean = (IMEExpressionBean) response;
                    List<IMEExpressionData> dataList = expressionBean.data;
                    if (dataList != null && !dataList.isEmpty()) {
                        if(null!=templetDataResultListener){
                            handleLocalEmotionData(dataList, "", false);
                            templetDataResultListener.onResult(dataList);
                        }
                    } else {
                        if (null != templetDataResultListener) {
                            templetDataResultListener.onResult(null);
                        }
                    }
                } catch (Exception e) {
                    if (null != templetDataResultListener) {
                        templetDataResultListener.onResult(null);
                    }
                }
            }

            @Override
            public void onFail(int code, String errorMsg, Object response) {
                if (null != templetDataResultListener) {
                    templetDataResultListener.onResult(null);
                }
            }
        };
        CQRequestTool.requestTempletListFixed(context, IMEExpressionBean.class, onGetNetDataListener);
    }

    /**
     * Posts the used image id and type; both outcomes are ignored, so callers get no confirmation.
     */
    static public void recordRecentlyUsed(String imgId, String imgType) {
        NetUtils.OnPostNetDataListener listener = new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                params.put("imgId", imgId);
                params.put("imgType", imgType);
                return params;
            }

            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(int code, String errorMsg, Object response) {

            }
        };
        CQRequestTool.recordEmotionRecentlyUsed(BaseApp.getContext(), BaseResponse.class, listener);
    }

    /**
     * Turns a tapped item into a sendable file and delivers it to shareMedia. Checks run in order:
     * the storage permission helper for the input method, then, for WEIXIN, whether package
     * com.tencent.mm holds READ_EXTERNAL_STORAGE. Either check can stop the send before any work
     * starts, and the second shows a dialog whose right button opens that package's application
     * details settings.
     */
    public static void sendExpressionForIME(Context context, IMEExpressionData data, String keyWord, float textSize, PlatformType shareMedia, MakeExpressionProgressListener progressListener) {
        if (context instanceof PinyinIME && PermissionTipHelper.handleStoragePermission(context, ((PinyinIME) context).viewContonal)) {
            return;
        }
        if (shareMedia == PlatformType.WEIXIN) {
            int wechatStoragePermission = context.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "com.tencent.mm");
            if (wechatStoragePermission == PackageManager.PERMISSION_DENIED) {
                PermissionTipDialog dialog = PermissionTipDialog.newInstance(context, ((PinyinIME) context).viewContonal);
                dialog.setTitle("提示");
                dialog.setMessage("您未开启微信的存储权限，无法发送表情，请在设置中开启微信的存储权限");
                dialog.setLeftButtonText("退出");
                dialog.setRightButtonText("去开启");
                dialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", "com.tencent.mm", null);
                            intent.setData(uri);
                            context.startActivity(intent);

                        } catch (Exception e) {
                        }
                    }
                });
                dialog.show();
                return;
            }
        }

        // A one-element array lets the background task hand the thumbnail file to onDone, since a
        // captured local cannot be reassigned from the inner class.
        final File[] shareThumb = new File[1];
        RxTools.newThread(new RxTools.IRxNewThread<File>() {

            @Override
            public File onExecute(Object param) {
                // Types 2 and 4 need no file: type 2 is handled as a link in onDone, and type 4 is
                // the closing item of the local block.
                if (data.itemType == 2 || data.itemType == 4) {
                    return null;
                }
                File sendPicDir = new File(AppModule.getStorageDirectory(BaseApp.getContext()) + "/sendPic/");
                if (!sendPicDir.exists()) {
                    sendPicDir.mkdirs();
                }

                // The directory is emptied on every send, so at most the current output and its
                // thumbnail live there.
                if (sendPicDir.exists()) {
                    FileUtils.deleteAllInDir(sendPicDir);
                }

                String imgUrl;
                if (data.isGif.equals("1")) {
                    imgUrl = data.gifUrl;
                } else {
                    imgUrl = data.url;
                }
                try {
                    boolean isFixedTextData = data.isFixedTextData();

                    File resultFile = null;
                    // Fixed-text items are drawn from scratch, so only other items are fetched
                    // through the image loader; type-3 items are then reloaded as local file
                    // paths, since their url is a path on disk.
                    if (!isFixedTextData) {
                        ImageLoaderOptions options = new ImageLoaderOptions.Builder(context, imgUrl).build();
                        resultFile = ImageLoaderManager.getInstance().getFile(options);
                    }

                    if (data.itemType == 3) {
                        ImageLoaderOptions options = new ImageLoaderOptions.Builder(context, imgUrl).isFilePath(true).build();
                        resultFile = ImageLoaderManager.getInstance().getFile(options);
                    }

                    if (isFixedTextData || resultFile != null) {
                        boolean isGif = data.isGif.equals("1");
                        String name;
                        if (isFixedTextData) {
                            name = "fixed_text_" + System.currentTimeMillis() + ".gif";
                        } else {
                            Logger.d("IMESendPic", "pic cache path:" + resultFile.getPath());
                            // Output names derive from an MD5 of the cached file name, with the
                            // extension taken from isGif; fixed-text output uses a timestamped
                            // ".gif" name instead.
                            name = MD5Util.encode(resultFile.getName()) + (isGif ? ".gif" : ".jpeg");
                        }

                        sendPicDir = new File(sendPicDir, name);
                        // A thumbnail path is set only for GIFs (a ".jpeg" beside the output) and
                        // fixed-text items (a ".png"); static pictures leave shareThumb[0] null.
                        if (isGif) {
                            shareThumb[0] = new File(AppModule.getStorageDirectory(BaseApp.getContext()) + "/sendPic/", MD5Util.encode(resultFile.getName()) + ".jpeg");
                        } else if (data.isFixedTextData()) {
                            shareThumb[0] = new File(AppModule.getStorageDirectory(BaseApp.getContext()) + "/sendPic/", MD5Util.encode(sendPicDir.getName()) + ".png");
                        }
                        Logger.d("IMESendPic", "pic save path:" + sendPicDir.getPath());
                        // With a valid text rectangle BitmapMaker renders the text into the
                        // output: over GIF frames, as an animation from a static fixed-text image,
                        // or onto a static picture. A failed render returns null, so onDone sees
                        // no file.
                        if (checkBitmap(data)) {
                            boolean result;
                            BitmapMaker bitmapMaker = new BitmapMaker(context, isFixedTextData ? null : resultFile.getPath(), sendPicDir.getPath(), (isGif || data.isFixedTextData()) ? shareThumb[0].getPath() : "");
                            if (isGif) {
                                result = bitmapMaker.makeAddTextGifBitmap(data.templateTag, textSize, data);

                                Logger.d("IMESendPic", "pic make result:" + result);
                            } else if (isFixedTextData) {
                                result = bitmapMaker.makeStaticBitmapToGif(keyWord, textSize, data);
                                Logger.d("IMESendPic", "pic make gif result:" + result);
                            } else {
                                result = bitmapMaker.makeAddTextStaticBitmap(data.templateTag, textSize, data);
                                Logger.d("IMESendPic", "pic make result:" + result);
                            }
                            if (result) {
                                return sendPicDir;
                            }
                            return null;
                        }
                        // Without a text rectangle the cached file is copied as is; for GIFs, a
                        // copy downloaded through Glide at the item's declared width and height is
                        // written as the thumbnail.
                        if (isGif) {
                            File gifFile = Glide.with(context).load(imgUrl).downloadOnly(Integer.parseInt(data.width), Integer.parseInt(data.height)).get();
                            common.support.utils.FileUtils.copyFile(gifFile.getPath(), shareThumb[0].getPath());
                            if (!sendPicDir.exists()) {
                                sendPicDir.createNewFile();
                                common.support.utils.FileUtils.copyFile(resultFile.getPath(), sendPicDir.getPath());
                            }
                        } else if (!sendPicDir.exists()) {
                            sendPicDir.createNewFile();
                            common.support.utils.FileUtils.copyFile(resultFile.getPath(), sendPicDir.getPath());
                        }
                    }
                    return sendPicDir;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onDone(File file) {
                if (data.itemType == 2) {
                    boolean isEstall = AppUtils.isInstalledApk(context, "com.taobao.taobao");
                    String url;
                    if (isEstall) {
                        url = "taobao:" + data.taobaoLink;
                    } else {
                        url = "https:" + data.taobaoLink;
                    }
                    OpenUrlEvent openUrlEvent = new OpenUrlEvent(url);
                    ARouterManager.gotoTransparentActivity(context);
                    EventBus.getDefault().postSticky(openUrlEvent);
                    return;
                }
                if (data.itemType == 4) {
                    return;
                }
                // The progress listener is told once a file-producing item finishes, before
                // delivery, whether or not a file exists.
                if (null != progressListener)
                    progressListener.onFinishMake();
                if (null != file && file.exists()) {
                    switch (shareMedia) {
                        case WEIXIN:
                            // For WEIXIN, GIF and fixed-text output goes through ShareHelper with
                            // accessibility flags set; static pictures are committed into the
                            // editor as a URI and the accessibility service is allowed to send
                            // automatically. Other platforms besides QQ do nothing.
                            if (data.isGif.equals("1") || data.isFixedTextData()) {
                                shareServiceInit(shareMedia);
                                ShareHelper.doShare(shareMedia, file, shareThumb[0], context);
                            } else {
                                doCopy(context, file.getPath());
                                RsenAccessibilityService.canSendPicAuto = true;
                            }

                            break;
                        case QQ:
                            shareServiceInit(shareMedia);
                            ShareHelper.doShare(shareMedia, file, shareThumb[0], context);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A missing file leads to a permission request and clears the clicked state so
                    // the next tap is accepted.
                    if (context instanceof PinyinIME) {
                        ((PinyinIME) context).requestPermission("");
                    }
                    KeyBoardContext.getInstance().setEmotionItemClicked(false);
                }
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
        });
    }

    /**
     * Receives the fixed template list after local merging, or null on any failure or empty list.
     */
    public interface TempletDataResultListener {
        void onResult(List<IMEExpressionData> data);
    }

    /**
     * Receives the searched template data, or null when the request fails or returns no body.
     */
    public interface TemplateListResultListener {

        void onResult(IMETemplateData imeTemplateData);
    }

    /**
     * True only for a non-degenerate rectangle: both points set, not all four coordinates zero,
     * and distinct x and distinct y. Example: start (16, 225) and end (383, 283) pass, while start
     * (0, 0) and end (0, 0) fail, and so do (10, 5) and (10, 40).
     */
    public static boolean checkBitmap(IMEExpressionData data) {
        return data.start != null && data.end != null && (data.start.x != 0 || data.start.y != 0 || data.end.x != 0 || data.end.y != 0) && (data.start.x != data.end.x) && (data.start.y != data.end.y);
    }

    /**
     * Clears the current field before committing path as text. Committing a space first means
     * select-all has something to select; the empty commit then replaces the selection. The path
     * is committed after the batch ends so it lands in the already-cleared field. Does nothing
     * unless context is a PinyinIME with a live connection.
     */
    private static void doCopyWithPath(Context context, String path) {
        if (context instanceof PinyinIME) {
            InputConnection ic = ((PinyinIME) context).getWrapperInputConnection();
            if (ic != null) {
                ic.beginBatchEdit();
                ic.commitText(" ", 1);
                ic.performContextMenuAction(android.R.id.selectAll);
                ic.deleteSurroundingText(1, 0);
                ic.commitText("", 1);
                ic.endBatchEdit();
                ic.commitText(path, 1);
            }
        }
    }

    private static boolean doCopyWithUri(Context context, String path) {
        File file = new File(path);
        Uri data = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(context, "" + context.getPackageName() + ".fileprovider", file);
        context.grantUriPermission("com.tencent.mm", data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context instanceof PinyinIME) {
            InputConnection ic = ((PinyinIME) context).getWrapperInputConnection();
            if (ic != null) {
                ic.beginBatchEdit();
                ic.commitText(" ", 1);
                ic.performContextMenuAction(android.R.id.selectAll);
                ic.deleteSurroundingText(1, 0);
                ic.commitText("", 1);
                ic.endBatchEdit();
                ic.commitText(data.toString(), 1);

                return true;
            }
        }
        return false;
    }

    /**
     * Tries the URI form first; the delayed check then falls back to the plain path if the field
     * was not emptied.
     */
    private static void doCopy(Context context, String path) {
        doCopyWithUri(context, path);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // If text is still in the input field after the delay, commit the plain path instead
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputConnection ic = ((PinyinIME) context).getWrapperInputConnection();
                if (ic != null) {
                    String text = InputServiceHelper.getCurrentEditText(ic);
                    if (!TextUtils.isEmpty(text)) {
                        doCopyWithPath(context, path);
                    }
                }
            }
        }, 500);
    }

    /**
     * Sets both auto-send flags for every platform, but Config.shareType changes only for WEIXIN
     * (1) and QQ (2); any other platform keeps the previous value.
     */
    private static void shareServiceInit(PlatformType shareMedia) {
        RsenAccessibilityService.autoSendShare = true;
        RsenAccessibilityService.findNicknameItemAndClick = true;
        switch (shareMedia) {
            case WEIXIN:
                Config.shareType = 1;
                break;
            case QQ:
                Config.shareType = 2;
                break;
            default:
                break;
        }
    }

    private static Intent getRouteIntent(Context context) {
        return null;
    }

}
