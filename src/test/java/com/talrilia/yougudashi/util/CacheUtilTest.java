package com.talrilia.yougudashi.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The offline fallback every list screen reads: a reply saved under its URL comes back for the same URL. */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void savedReplyIsReadBackForItsUrlOnly() {
        Context ctx = RuntimeEnvironment.getApplication();
        String url = "http://api.example:8080/cctv/AppInterface/GetMainAct?UserID=u1";
        assertNull(CacheUtil.readCacheInfo(ctx, url));
        CacheUtil.saveCacheInfo(ctx, url, "{\"data\":[1,2]}");
        assertEquals("{\"data\":[1,2]}", CacheUtil.readCacheInfo(ctx, url));
        assertNull(CacheUtil.readCacheInfo(ctx, "http://api.example:8080/cctv/AppInterface/GetActSkip"));
    }
}
