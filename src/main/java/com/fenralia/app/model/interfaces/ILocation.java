/*
 * Told the result of a location lookup: the fix, or failure.
 */
package com.fenralia.app.model.interfaces;

import com.baidu.location.BDLocation;

public interface ILocation {
    void onLocation(BDLocation location);

    void onFail();
}
