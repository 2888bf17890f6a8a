/*
 * Checks that a draw ad built from a TT feed ad answers its facts from the AdInfo it was given and
 * that its validity follows the valid time, and that an ADX ad drops its view on release.
 */
package com.lannevel.union.sdk;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Ad facts and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AdFactsTest {

    @Before
    public void setUp() {
        TestSdk.start();
    }

    /**
     * A validTime of 0 keeps the default lifetime; the other fields are the facts the assertions
     * read back.
     */
    private static UnionDrawVideoAd.AdInfo info(long validTime) {
        UnionDrawVideoAd.AdInfo info = new UnionDrawVideoAd.AdInfo();
        info.cpm = "12.5";
        info.wfSort = "2";
        info.proType = 1;
        info.adId = "ad-1";
        info.title = "title";
        info.videoDuration = 15000;
        info.validTime = validTime;
        return info;
    }

    @Test
    public void answersFactsAndValidity() throws Exception {
        UnionAdSlot slot = new UnionAdSlot();
        TTDrawFeedAd feedAd = new TTDrawFeedAd(RuntimeEnvironment.getApplication(), "tt_draw", 0);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(feedAd, info(0), slot);

        assertEquals("12.5", ad.getCpm());
        assertEquals("2", ad.getWfSort());
        assertEquals(1, ad.getProType());
        assertEquals("ad-1", ad.getId());
        assertEquals("title", ad.getTitle());
        // The AdInfo holds 15000 ms and the ad answers 15.0, so getVideoDuration is in seconds.
        assertEquals(15.0, ad.getVideoDuration(), 0.0);
        assertEquals("0", ad.getCacheTime());
        assertTrue(ad.isValid());

        // A given valid time replaces the 20-minute default.
        DrawVideoAdImpl shortLived = new DrawVideoAdImpl(feedAd, info(50), slot);
        // Sleeping 60 ms passes the 50 ms valid time of shortLived, while the ad with the default
        // lifetime stays valid.
        Thread.sleep(60);
        assertFalse(shortLived.isValid());
        assertTrue(ad.isValid());
    }

    @Test
    public void adxAdGivesNoViewAfterRelease() {
        LiquidDrawVideoAd adxAd = new LiquidDrawVideoAd(RuntimeEnvironment.getApplication(), "adx_draw");
        DrawVideoAdImpl ad = new DrawVideoAdImpl(adxAd, info(0), new UnionAdSlot());
        assertNotNull(ad.getDrawView());
        ad.release();
        assertNull(ad.getDrawView());
    }
}
