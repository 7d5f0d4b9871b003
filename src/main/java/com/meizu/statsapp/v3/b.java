package com.meizu.statsapp.v3;

/**
 * Kind of package that statistics report for. Its value is what the service gets as pkgType
 * (0 there means none was given).
 */
public enum b {
    GAME(1);

    final int a;

    b(int value) {
        a = value;
    }
}
