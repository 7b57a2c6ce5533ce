package sdk.android.innshortvideo.innimageprocess.input;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.listener.ExportListener;
import sdk.android.innshortvideo.innimageprocess.a.ImageClip;

/**
 * Exports the clip list at width x height; the outcome is reported through exportListener as well
 * as the returned int.
 */
public interface IGLExport {
    /**
     * 开始导出
     *
     * @param clips          导出的片段列表
     * @param width          输出宽度
     * @param height         输出高度
     * @param exportListener 导出回调
     */
    int start(List<ImageClip> clips, int width, int height, ExportListener exportListener);
}
