/*
 * Wraps a media core process to probe a file and pull still frames from it. setDataSource must
 * succeed first: it caches the media info that the width, height and duration getters read. The
 * frame getters use the same info to rotate decoded bitmaps upright. Before that call, or after a
 * failed first call, the getters return 0 and frames come back unrotated. release drops the core
 * process, after which the frame getters return null.
 */
package com.android.innoshortvideo.core.InnoAVSession;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.android.innoshortvideo.core.InnoAVInterface.IMediaBaseProcessSession;
import com.brinotia.media.core.IMediaCoreBaseProcess;
import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.base.MediaInfo;

public class MediaProcessSession implements IMediaBaseProcessSession {
    private IMediaCoreBaseProcess coreProcess = new MediaCoreBaseProcess();
    /**
     * Null until setDataSource succeeds; a later failed call keeps the previous value.
     */
    private MediaInfo mediaInfo;

    @Override
    public boolean setDataSource(String path) {
        boolean result = coreProcess.setDataSource(path);
        if(result) {
            mediaInfo=coreProcess.getMediaInfo();
        }
        return result;
    }

    @Override
    public int getVideoWidth() {
        return mediaInfo!=null?mediaInfo.width:0;
    }

    @Override
    public int getVideoHeight() {
        return mediaInfo!=null?mediaInfo.height:0;
    }

    @Override
    public long getDuration() {
        // Divides the stored duration by 1000, so 12,345,678 becomes 12,345, and any remainder is
        // dropped.
        return mediaInfo!=null?mediaInfo.duration/1000L:0;
    }

    @Override
    public Bitmap getFrameAtTime(long timeUs, int option, int dst_width, int dst_height) {
        if(coreProcess!=null){
            Bitmap bitmap=coreProcess.getFrameAtTime(timeUs, option, dst_width, dst_height);
            if(bitmap!=null&&mediaInfo!=null){
                // Apply the stream's rotation to the decoded frame
                int rotate=(int)mediaInfo.rotate;
                if(rotate!=0){
                    Matrix m=new Matrix();
                    m.setRotate(rotate);
                    // Rotating by 90 or 270 swaps the size, so a 640x360 frame comes back as
                    // 360x640; the source is then recycled because only the rotated copy is
                    // returned.
                    Bitmap temp=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,false);
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                    return temp;
                }
            }
            return bitmap;
        }
        return null;
    }

    @Override
    public Bitmap getSyncFrameAtTime(long timeUs, int dst_width, int dst_height) {
        if(coreProcess!=null){
            // Same rotation handling as getFrameAtTime, but without the option argument.
            Bitmap bitmap=coreProcess.getSyncFrameAtTime(timeUs,dst_width, dst_height);
            if(bitmap!=null&&mediaInfo!=null){
                int rotate=(int)mediaInfo.rotate;
                if(rotate!=0){
                    Matrix m=new Matrix();
                    m.setRotate(rotate);
                    Bitmap temp=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,false);
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                    return temp;
                }
            }
            return bitmap;
        }
        return null;
    }

    @Override
    public void release() {
        if(coreProcess!=null){
            coreProcess.release();
            coreProcess=null;
        }
    }

}
