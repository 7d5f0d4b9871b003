/*
 * Holds a network's type and key, captured from NetworkStateHelper, so snapshots taken at two
 * moments can be compared with equals to tell whether the network changed.
 */
package com.meizu.gslb;

import android.content.Context;

import com.stone.myapplication.interfaces.NetworkStateHelper;

class NetworkSnapshot {
    final String key;
    final int type;

    NetworkSnapshot(int type, String key) {
        this.type = type;
        this.key = key;
    }

    /**
     * Two snapshots match when both type and key match; two null keys count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkSnapshot that = (NetworkSnapshot) o;
        if (type != that.type) return false;
        return key != null ? key.equals(that.key) : that.key == null;
    }


    static NetworkSnapshot capture(Context context) {
        NetworkStateHelper.NetworkState status = NetworkStateHelper.getNetworkState(context);
        return new NetworkSnapshot(status.type, status.key);
    }

    @Override
    public String toString() {
        return "NetworkSnapshot{" +
                "mType=" + type +
                ", mKey='" + key + '\'' +
                '}';
    }
}
