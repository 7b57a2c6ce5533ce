package common.support.location;

import common.support.location.bean.Location;

/**
 * Receives the fixes of a {@link LocationHelper}; the location is null when no fix can be had.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
