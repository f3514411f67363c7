// Stand-in for Aliyun Sophix hot fix (com.taobao.sophix, not served): a plain stand-in for a host service that can't be had.
// There is no patch server here, so asking for a new patch does nothing.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
