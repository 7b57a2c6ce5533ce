package common.biz.interceptor;

/** Claims a finished system download before the general download receiver handles it. */
public interface DownLCompleteInterceptor {
    long getDownLoadId();

    /** 0 when the download was started by the H5 page's own dialog. */
    int getDownLoadSource();
}
