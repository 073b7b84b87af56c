package com.obdelia.wannian.common;

/**
 * The stack that holds the tab screen, apart from xj_AM's.
 */
public class xj_AM_Base extends xj_AM {
    private static xj_AM_Base instance;

    public static xj_AM_Base getScreenManager() {
        if (instance == null) {
            instance = new xj_AM_Base();
        }
        return instance;
    }
}
