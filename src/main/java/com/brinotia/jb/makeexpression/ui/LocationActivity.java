/*
 * Base activity that, when a subclass's needLocation returns true, obtains location permission and
 * keeps the latest fix in lastLocation. On API 23 and above, only the missing coarse and fine
 * permissions are requested, and the LocationHelper is created once they are granted; below 23, it
 * is created in onCreate. The listener stores the first non-null fix and stops updates. onStart
 * restarts updates, and onStop and onDestroy stop and release the helper, but each of these acts
 * only once a helper exists.
 */
package com.brinotia.jb.makeexpression.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import common.support.location.LocationHelper;
import common.support.location.LocationListener;
import common.support.location.bean.Location;
import common.support.utils.CountUtil;
import common.support.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LocationActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches to pick out this request.
     */
    private static final int REQUEST_LOCATION = 1000;
    private LocationHelper locationHelper;
    /**
     * Set by onStart only when a helper already exists; registLocationListener starts updates
     * itself only while this is still false.
     */
    private boolean isStart = false;
    /**
     * Null until the first non-null fix arrives; subclasses read it.
     */
    protected Location lastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needLocation()) {
            // Below API 23, location permissions are granted at install, so the listener is
            // registered directly; from 23 on they are asked for first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                registLocationListener();
            } else {
                requestPermission();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (locationHelper != null) {
            locationHelper.startLocation();
            isStart = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.release();
        }
    }

    protected abstract boolean needLocation();

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        List<String> permissionsNeeded = new ArrayList<>();
        // Each permission is added only if it is not yet granted, so the request holds one or two
        // entries. With both already granted, the listener is registered without a prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionsNeeded.size() > 0) {
            String[] permissions = new String[permissionsNeeded.size()];
            permissionsNeeded.toArray(permissions);
            requestPermissions(permissions, REQUEST_LOCATION);
        } else {
            registLocationListener();
        }
    }

    private void registLocationListener() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Logger.i(String.format("location = %s", location));
                // A null location is ignored and updates continue; the first real fix stops them
                // until the next onStart.
                if (location != null) {
                    lastLocation = location;
                    locationHelper.stopLocation();
                }
            }
        });
        // When the helper is created after onStart has run, for example after a permission prompt,
        // isStart is still false and updates begin here.
        if (!isStart) {
            locationHelper.startLocation();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // The results array has one entry per permission asked. Length 2 means both were
            // requested, and both must be granted to register, so one granted and one denied
            // counts as a refusal. Each outcome is reported through CountUtil with type 1 or 0. An
            // empty array, as when the request is interrupted, reports nothing.
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    registLocationListener();
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    CountUtil.doClick(27, 1352, map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    CountUtil.doClick(27, 1352, map);
                }
            } else if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registLocationListener();
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    CountUtil.doClick(27, 1352, map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    CountUtil.doClick(27, 1352, map);
                }
            }

        }

    }
}
