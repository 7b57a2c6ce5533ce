/*
 * Wraps one media file at a time. setDataSource opens a grabber for frame extraction, and
 * getMediaInfo reads file info through a separate reader and caches it. Frame calls return null
 * before any source is set or after release.
 */
package com.brinotia.media.core;

import android.graphics.Bitmap;

import com.brinotia.media.core.base.MediaInfo;
import com.brinotia.media.core.demuxer.FFmpegRead;
import com.brinotia.media.core.graber.MediaGraber;

public class MediaCoreBaseProcess implements IMediaCoreBaseProcess {
	
	private MediaInfo mMediaInfo = null;
	private FFmpegRead mMediaReader = null;
	
	private MediaGraber mMediaGraber = null;

	private String mFilePath;

	public MediaCoreBaseProcess() {
		mMediaReader = new FFmpegRead();
	}

	@Override
	public boolean setDataSource(String filePath) {
		// A null path, or the current path, returns false and keeps the current
		// grabber and cached info.
		if (filePath == null || filePath.equals(mFilePath)) {
			return false;
		}
		mFilePath = filePath;
		// Drops the cached info so it is read again for the new path.
		mMediaInfo = null;
		if (mMediaGraber != null) {
			mMediaGraber.release();
		}
		mMediaGraber = new MediaGraber();
		boolean opened = mMediaGraber.setDataSource(filePath);
		// Clearing the path lets the same file be retried without being rejected as unchanged, and
		// makes getMediaInfo return null.
		if (!opened) {
			mFilePath = null;
		}
		return opened;
	}

	@Override
	public MediaInfo getMediaInfo() {
		if (mMediaInfo == null && mFilePath != null) {
			// The reader is stopped at once, keeping only the info. A null result is not cached,
			// so the next call reads again.
			mMediaInfo = mMediaReader.startRead(mFilePath, 1, 44100);
			mMediaReader.stopRead();
		}
		return mMediaInfo;
	}

	@Override
	public Bitmap getFrameAtTime(long timeUs, int option, int width, int height) {
		if (mMediaGraber != null) {
			return mMediaGraber.getFrameAtTime(timeUs, option, width, height);
		}
		return null;
	}

	@Override
	public Bitmap getSyncFrameAtTime(long timeUs, int width, int height) {
		if (mMediaGraber != null) {
			return mMediaGraber.getSyncFrameAtTime(timeUs, width, height);
		}
		return null;
	}

	@Override
	public void release() {
		if(mMediaGraber != null) {
			mMediaGraber.release();
			mMediaGraber = null;
		}
		// The cached info is left in place, so getMediaInfo keeps returning the last info until a
		// new source is set.
		mFilePath = null;
	}

}
