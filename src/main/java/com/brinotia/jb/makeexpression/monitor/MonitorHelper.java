/*
 * Holds static reporting helpers for the expression-making screens, the watermark pages and the
 * tag pages. A typical helper converts its arguments to text with String.valueOf and puts them
 * into a new HashMap under keys such as type, from, content, imgtype, level or location. It then
 * passes that map, with the constant 27 and an event number, to CountUtil.doClick, doShow or
 * doClose. Helpers without extra data call CountUtil with only 27 and the event number. The class
 * has no fields, so calls share no state and can come in any order.
 */
package com.brinotia.jb.makeexpression.monitor;

import android.text.TextUtils;

import common.support.utils.CountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 埋点相关

public class MonitorHelper {
    /**
     * 选择弹窗关闭
     * @param outFrom : 来自哪个入口
     */
    public static void reportDismissSelectDialog(String dialogType, int outFrom){
        // The dialog type goes in unchanged, while the int entry point is converted with
        // String.valueOf, so an outFrom of 2 is sent as "2". A null dialogType is still put, since
        // HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", dialogType);
        map.put("from", String.valueOf(outFrom));
        CountUtil.doClick(27, 973, map);
    }

//    -----------------------  BEGIN
    //点击搜索
    public static void reportClickSearchInSelectDialog(){
        // Sends no parameter map at all, only the constant 27 and event 1146.
        CountUtil.doClick(27, 1146);
    }


    /**
     * Goes through CountUtil.doShow, unlike the neighbouring select-dialog helpers, which use
     * doClick or, for closing, doClose.
     */
    public static void reportShowMyTemplateInSelectDialog(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        CountUtil.doShow(27, 1147, map);
    }

    public static void reportClickMyTemplateInSelectDialog(long expressionId) {
        HashMap<String, String> map = new HashMap<>();
        // The long id is turned into decimal text, so 12345L is sent as content "12345".
        map.put("content", String.valueOf(expressionId));
        CountUtil.doClick(27, 1148, map);
    }

    public static void reportClickCaptureInSelectDialog() {
        CountUtil.doClick(27, 1149);
    }

    public static void reportClickUploadInSelectDialog(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        CountUtil.doClick(27, 1150, map);
    }

    public static void reportClickWaterMarkInSelectDialog() {
        CountUtil.doClick(27, 1151);
    }

    public static void reportCloseSelectDialog(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // Reports through doClose with event 1152, whereas reportDismissSelectDialog reports its
        // dismissal through doClick with event 973 and also carries a from entry.
        CountUtil.doClose(27, 1152, map);
    }

    //    ---------------------  表情制作页
    public static void reportClickBackgroundInExpressionMake(int startType) {
        // The start type is sent under the generic key type, so a startType of 1 yields type "1"
        // for event 1153.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(startType));
        CountUtil.doClick(27, 1153, map);
    }

    public static void reportClickTypefaceInExpressionMake(int typefaceType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(typefaceType));
        CountUtil.doClick(27, 1154, map);
    }

    /**
     * The font count is sent under the key type rather than a count-named key, so saving with 3
     * text items yields type "3" for event 1155.
     */
    public static void reportClickSaveInExpressionMake(int fontCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(fontCount));
        CountUtil.doClick(27, 1155, map);
    }

    // ---------------- 表情浏览页
    public static void reportClickTagInExpressionBrowse(String category) {
        HashMap<String, String> map = new HashMap<>();
        // The category is put as it is, with no emptiness check, unlike clickUpload and
        // clickCollectTemplate, which skip empty strings.
        map.put("content", category);
        CountUtil.doClick(27, 1157, map);
    }

    // 只组装参数，不上报
    public static void reportShowTagInExpressionBrowse(int addOrModify, String category) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(addOrModify));
        map.put("content", category);
    }

    public static void reportClickAddTagInExpressionBrowse(int from, int source) {
        // The from and source pair is sent under the keys from and imgtype, the same pair used by
        // the collect, save, delete and back helpers below. Only the event number differs, 1159
        // here.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("imgtype", String.valueOf(source));
        CountUtil.doClick(27, 1159, map);
    }

    public static void reportClickCollectInExpressionBrowse(int from, int source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("imgtype", String.valueOf(source));
        CountUtil.doClick(27, 1160, map);
    }

    public static void reportClickSaveInExpressionBrowse(int from, int source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("imgtype", String.valueOf(source));
        CountUtil.doClick(27, 1161, map);
    }

    public static void reportClickEditInExpressionBrowse() {
        CountUtil.doClick(27, 1162);
    }

    public static void reportClickDeleteInExpressionBrowse(int from, int source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("imgtype", String.valueOf(source));
        CountUtil.doClick(27, 1163, map);
    }

    public static void reportClickShareInExpressionBrowse(int shareType, int from, int source) {
        HashMap<String, String> map = new HashMap<>();
        // Adds the share type under type next to the same from and imgtype pair as the other
        // browse helpers. For example, shareType 2, from 1 and source 0 give type "2", from "1"
        // and imgtype "0" for event 1164.
        map.put("type", String.valueOf(shareType));
        map.put("from", String.valueOf(from));
        map.put("imgtype", String.valueOf(source));
        CountUtil.doClick(27, 1164, map);
    }

    public static void reportClickTextInExpressionBrowse(String text) {
        HashMap<String, String> map = new HashMap<>();
        // The tapped text is sent unchanged as content, including a null or empty string.
        map.put("content", text);
        CountUtil.doClick(27, 1165, map);
    }

    // 只组装参数，不上报
    public static void reportShowTextInExpressionBrowse(int isSensitive, String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(isSensitive));
        map.put("content", text);
    }

    public static void reportClickReportInExpressionBrowse() {
        CountUtil.doClick(27, 1167);
    }

    public static void reportClickBackInExpressionBrowse(int from, int source) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("imgtype", String.valueOf(source));
        CountUtil.doClick(27, 1168, map);
    }

    // ----------------------- 添加标签弹窗
    public static void reportClickAddTagDialogConfirm() {
        CountUtil.doClick(27, 1169);
    }

    public static void reportClickAddTagDialogCancel(int content) {
        HashMap<String, String> map = new HashMap<>();
        // The parameter named content is sent under the key type, not content.
        map.put("type", String.valueOf(content));
        CountUtil.doClick(27, 1170, map);
    }
    //    -----------------------  END


    /**
     * 用户选择表情模板 或 新建模板
     */
    public static void showUpload(List<String> tagTypeNameList) {
        String typeList = "";
        if (tagTypeNameList != null && tagTypeNameList.size() > 0) {
            for (int i = 0, count = tagTypeNameList.size(); i < count; i++) {
                typeList += tagTypeNameList.get(i) + ",";
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("content", typeList);
    }

    /**
     * 选择某个标签（含最近）
     */
    public static void showUpload(String title, int eventNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", title);
    }

    public static void showUpload(String title, String optional_text, int eventNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", title);
        map.put("type", optional_text);
    }


    // 标签详情页，点击标签推荐
    public static void clickSearchTagTemplate(String bigTitle, int templateCount) {
        // The content entry is added only when bigTitle is non-null and non-empty, since
        // TextUtils.isEmpty covers both cases. A null or "" title therefore sends location alone,
        // and a templateCount of 4 becomes location "4".
        HashMap<String, String> map = new HashMap<>();
        // 字母排序的标签列表 / 热门标签 单条规则，需要返回选中的文本
        if (!TextUtils.isEmpty(bigTitle)) {
            map.put("content", bigTitle);
        }
        map.put("location", String.valueOf(templateCount));
        CountUtil.doClick(27, 1275, map);// 第几条表情模板
    }


    // 标签详情页，展示标签推荐
    public static void showSearchTagTemplate(String bigTitle, int templateCount) {
        HashMap<String, String> map = new HashMap<>();
        // 字母排序的标签列表 / 热门标签 单条规则，需要返回选中的文本
        if (!TextUtils.isEmpty(bigTitle)) {
            map.put("content", bigTitle);
        }
        map.put("location", String.valueOf(templateCount));           //被点击图片的位置(第几个图片)
    }

    /**
     * The caller chooses the event number. An empty or null title leaves the map empty, but the
     * click is still reported under that number.
     */
    public static void clickUpload(String title, int eventNo) {
        HashMap<String, String> map = new HashMap<>();
        // 字母排序的标签列表 / 热门标签 单条规则，需要返回选中的文本
        if (!TextUtils.isEmpty(title)) {
            map.put("content", title);
        }
        CountUtil.doClick(27, eventNo, map);
    }

    /*
     * 收集的模板打点
     */
    public static void clickCollectTemplate(String title, String tagType, int size) {
        // title and tagType are each added only when non-empty, while location is always present.
        // location is built by string concatenation, so a size of 0 gives "0".
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            map.put("content", title);
        }
        if (!TextUtils.isEmpty(tagType)) {
            map.put("type", tagType);
        }
        map.put("location", size + "");
        CountUtil.doClick(27, 1303, map);
    }


    // 二级打开的上传途径
    public static void clickUpload(String title, String type, int eventNo) {
        // Works like the two-argument clickUpload but also adds type when it is non-empty. With
        // both strings empty it reports an empty map under the caller's event number.
        HashMap<String, String> map = new HashMap<>();
        // 字母排序的标签列表 / 热门标签 单条规则，需要返回选中的文本
        if (!TextUtils.isEmpty(title)) {
            map.put("content", title);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        CountUtil.doClick(27, eventNo, map);
    }

    public static void closeUpload(String title, int eventNo) {
        // The title is sent under the key type, not content, and only when it is non-empty. The
        // report goes through doClose with the event number the caller supplies.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            map.put("type", title);
        }
        CountUtil.doClose(27, eventNo, map);
    }



//-----------------------------  BEGIN  水印页面 及 我的水印页面
    /**
     * 点击创建水印
     */
    public static void clickWatermarkIntroduceMake() {
        // Takes no parameters and reports event 1193. The other no-argument watermark helpers
        // follow the same pattern, each with its own event number.
        CountUtil.doClick(27, 1193);
    }

    // 点击 返回 水印介绍页面
    public static void clickWatermarkIntroduceReturn() {
        CountUtil.doClick(27, 1194);
    }

    public static void clickWatermarkTextEditReturn() {
        CountUtil.doClick(27, 1197);
    }

    public static void clickWatermarkSave() {
        CountUtil.doClick(27, 1202);
    }


    /**
     * The watermark id is sent as decimal text under content for event 1203.
     */
    public static void clickMyWatermarkSelect(long watermarkId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", String.valueOf(watermarkId));
        CountUtil.doClick(27, 1203, map);
    }

    public static void clickMyWatermarkAdd() {
        CountUtil.doClick(27, 1205);
    }

    public static void clickMyWatermarkEdit() {
        CountUtil.doClick(27, 1207);
    }

    public static void clickMyWatermarkReturn() {
        CountUtil.doClick(27, 1208);
    }

    public static void clickMyWatermarkManagerReturn() {
        CountUtil.doClick(27, 1211);
    }

    public static void clickMyWatermarkDelete(List<Long> list) {
        // Joins the ids with commas and no trailing separator, because the comma is appended only
        // while i is before the last index. So [3, 7, 9] gives "3,7,9", a single id gives just
        // that id, and an empty list gives "". The list must be non-null, since size() is called
        // on it directly.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i < list.size() - 1) {
                builder.append(",");
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("content", builder.toString());
        CountUtil.doClick(27, 1209, map);
    }


    /**
     显示水印
     */
    public static void showMyWatermark(long templateId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", String.valueOf(templateId));
    }


    /**
     * 点击完成
     */
    public static void clickMyWatermarkComplete() {
        CountUtil.doClick(27, 1210);
    }
//----------------- END 水印页面 及 我的水印页面

    /**
     * 表情 添加标签的点击
     */
    public static void clickTagInput() {
        CountUtil.doClick(27, 1171);
    }

    /**
     * add_tag  进入标签页-预览标签
     */
    public static void showTagInAddTag(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", keyword);
    }

    /**
     * add_tag
     */
    public static void clickTagInAddTag(String optional_text) {
        HashMap<String, String> map = new HashMap<>();
        // The chosen tag text is sent unchanged as content for event 1173.
        map.put("content", optional_text);
        CountUtil.doClick(27, 1173, map);
    }

    /**
     * add_tag
     */
    public static void clickManageButtonInAddTag() {
        CountUtil.doClick(27, 1174);
    }

    public static void clickBackButtonInAddTag() {
        CountUtil.doClick(27, 1175);
    }

    /**
     * complete
     */
    public static void clickCompleteButtonInAddTag(String templateIds) {
        HashMap<String, String> map = new HashMap<>();
        // templateIds arrives already formatted by the caller as one string and is sent unchanged
        // as content.
        map.put("content", templateIds);
        CountUtil.doClick(27, 1176, map);
    }

    public static void clickConfirmToAddInAddTag(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", keyword);
        // The keyword being confirmed is sent unchanged as content for event 1234.
        CountUtil.doClick(27, 1234, map);

    }

    public static void clickToBeDeletedTagInAddTag(String tagNames) {
        HashMap<String, String> map = new HashMap<>();
        // All tag names arrive as one caller-built string, so any separator between them is
        // whatever the caller used.
        map.put("content", tagNames);
        CountUtil.doClick(27, 1235, map);
    }

    /**
     * 完成
     */
    public static void clickCompleteInMyTagManage() {
        // Reports event 1236 with no parameters.
        CountUtil.doClick(27, 1236);
    }

    /**
     * 点击引导文本"制作表情包图片"
     */
    public static void clickMakeGuideText() {
        CountUtil.doClick(27, 1246);
    }

    public static void showMakeGuideText() {
    }

    /**
     * 点击引导文本"自定义标签"
     */
    public static void clickAddTagGuideText() {
        CountUtil.doClick(27, 1250);
    }

    public static void showAddTagGuideText() {
    }

    /**
     * 点击引导文本"制作水印"
     */
    public static void clickMakeWaterMarkGuideText() {
        CountUtil.doClick(27, 1252);
    }

    /**
     * 点击热门标签图标
     */
    public static void clickHotIcon() {
    }

    public static void showHotIcon() {
    }

    public static void showMakeWaterMarkGuideText() {
    }

    public static void clickMyExpressionModelAll() {
        // The my-expression-model helpers from here take no parameters and use consecutive event
        // numbers from 1239 to 1244.
        CountUtil.doClick(27, 1239);
    }

    public static void clickMyExpressionModelManage() {
        CountUtil.doClick(27, 1240);
    }

    public static void clickMyExpressionModelUpload() {
        CountUtil.doClick(27, 1241);
    }

    public static void clickMyExpressionModelSelectAll() {
        CountUtil.doClick(27, 1242);
    }

    public static void clickMyExpressionModelDelete() {
        CountUtil.doClick(27, 1243);
    }

    public static void clickMyExpressionModelComplete() {
        CountUtil.doClick(27, 1244);
    }

    public static void clickMyExpressionModelReturn(boolean isHardReturn) {
        Map<String, String> map = new HashMap<>();
        // The boolean becomes "1" for a hard return and "0" otherwise, under type.
        // clickMyExpressionModelManageReturn below uses the same mapping with event 1260.
        map.put("type", isHardReturn ? "1" : "0");
        CountUtil.doClick(27, 1245, map);
    }

    public static void clickMyExpressionModelManageReturn(boolean isHardReturn) {
        Map<String, String> map = new HashMap<>();
        map.put("type", isHardReturn ? "1" : "0");
        CountUtil.doClick(27, 1260, map);
    }


    public static void showSensitiveWordToastInExpressionMake(String hitWords, List<String> badWords) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("content", hitWords);
        StringBuilder sensitive = new StringBuilder();
        if (badWords != null && badWords.size() > 0) {
            sensitive.append(badWords.get(0));
            for (int i = 1; i < badWords.size(); i++) {
                sensitive.append("/");
                sensitive.append(badWords.get(i));
            }
        }
        map.put("sensitive", sensitive.toString());
    }

    public static void showSensitiveWordToastInAddTag(String hitWord, List<String> badWords) {
        Map<String, String> map = new HashMap<>();
        map.put("content", hitWord);
        StringBuilder sensitive = new StringBuilder();
        if (badWords != null && badWords.size() > 0) {
            sensitive.append(badWords.get(0));
            for (int i = 1; i < badWords.size(); i++) {
                sensitive.append("/");
                sensitive.append(badWords.get(i));
            }
        }
        map.put("sensitive", sensitive.toString());
    }

    public static void clickAccusationDismiss(int cancelType) {
        Map<String, String> map = new HashMap<>();
        // The int is sent under "type".
        map.put("type", String.valueOf(cancelType));
        // The dismissal is reported as a click with event 1238, next to the reason report, which
        // uses 1237.
        CountUtil.doClick(27, 1238, map);
    }

    public static void clickAccusationReasonReport(int reason) {
        Map<String, String> map = new HashMap<>();
        // The reason code is sent as text under type, so reason 5 gives type "5".
        map.put("type", String.valueOf(reason));
        CountUtil.doClick(27, 1237, map);
    }

    public static void clickBeautyLevel(int beautyLevel) {
        Map<String, String> map = new HashMap<>();
        // The beauty level goes under content rather than level; clickCaptureButton uses the key
        // level for the same kind of value.
        map.put("content", String.valueOf(beautyLevel));
        CountUtil.doClick(27, 1278, map);
    }


    /**
     * 显示拍照功能
     *
     * @param from
     */
    public static void showCaptureActivity(int from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
    }

// ----------------------

    /**
     * 浏览页点击完成
     */

    public static void clickCompleteInBrowse() {

        // Reports event 1323 with no parameters.
        CountUtil.doClick(27, 1323);

    }


    public static void clickSaveInWaterMarkMake() {
        CountUtil.doClick(27, 1202);
    }

    public static void clickUploadExpression(int from, int uploadType, long time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(from));
        map.put("type", String.valueOf(uploadType));
        // The long time is converted to decimal text without any unit conversion, so it is sent in
        // whatever unit the caller measured it.
        map.put("time", String.valueOf(time));


        // Uses event 983, which sits apart from the 1100–1300 range most helpers here use.
        CountUtil.doClick(27, 983, map);
    }

    public static void clickTextEditCompleted(int type, String content) {
        HashMap<String, String> map = new HashMap<>();
        // The type is converted to text, and the edited content string is sent unchanged, null
        // included.
        map.put("type", String.valueOf(type));
        map.put("content", content);
        CountUtil.doClick(27, 1281, map);
    }

    public static void clickAlbumNext(int type, int  content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // Both ints become text, so type 1 and content 9 give type "1" and content "9" for event
        // 980.
        map.put("content", String.valueOf(content));
        CountUtil.doClick(27, 980, map);
    }

    public static void showCameraEffect(long effectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", String.valueOf(effectId));
    }

    public static void clickCameraEffect(long effectId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", String.valueOf(effectId));
        // The effect id is sent as decimal text under content for event 1277.
        CountUtil.doClick(27, 1277, map);
    }

    public static void clickCaptureButton(int type, long effectId, int beautyLevel) {
        HashMap<String, String> map = new HashMap<>();
        // Builds three entries: type from the capture type, content from the effect id and level
        // from the beauty level. For example, type 1, effect 42 and level 3 give type "1", content
        // "42" and level "3" for event 976.
        map.put("type", String.valueOf(type));
        map.put("content", String.valueOf(effectId));
        map.put("level", String.valueOf(beautyLevel));
        CountUtil.doClick(27, 976, map);
    }

    public static void showSearchWithResult(int fromType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(fromType));
    }

    public static void showSearchNonResult(int fromType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", String.valueOf(fromType));
    }
    
}
