// Stand-in for TMSDK's com.tmsdk.module.ad.AdManager (not served). It serves no ads; it keeps the
// events an ad reports to it (display, click, download, install, active) in order, in memory.
package com.tmsdk.module.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private void record(String event, BaseAdEntity entity) {
        String e = event + ":" + (entity instanceof StyleAdEntity ? ((StyleAdEntity) entity).mPkgName : entity == null ? null : entity.mUniqueKey);
        events.add(e);
        Log.i("TMSDK", e);
    }

    /** What the ads reported, oldest first, as "event:package". */
    public List<String> getReportedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void onAdDisplay(StyleAdEntity entity) {
        record("display", entity);
    }

    public void onAdClick(StyleAdEntity entity) {
        record("click", entity);
    }

    public void onAdAppDownloadStart(StyleAdEntity entity) {
        record("download_start", entity);
    }

    public void onAdAppDownloadSucceed(StyleAdEntity entity, String path) {
        record("download_succeed", entity);
    }

    public void onAdAppInstall(StyleAdEntity entity) {
        record("install", entity);
    }

    public void onAdAppActive(StyleAdEntity entity) {
        record("active", entity);
    }
}
