package com.meizu.statsapp.v3;

/**
 * Kind of package that statistics report for. Its value is what the service gets as pkgType
 * (0 there means none was given).
 */
public enum PkgType {
    GAME(1);

    final int value;

    PkgType(int value) {
        this.value = value;
    }
}
