/*
 * Turns each ad event into an ordered key-value map and passes it, with the event name, to
 * EventReporter.report. The six plain events and play_time go through the private report, which
 * writes the ad facts first and then any call values. Errors skip it and write the slot's facts
 * instead. Key order is insertion order, so a report lists its fields in the order the puts run.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.report.EventReporter;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports the ad events to the adx report entry. Each event carries the ad's facts (ad id, source,
 * slot id, cpm, wf sort) and the call's own values; a null AdInfo reports the event without them.
 */
public final class AdReporter {

    private AdReporter() {
    }

    public static void reportClick(UnionDrawVideoAd.AdInfo adInfo) {
        report("click", adInfo, null);
    }

    public static void reportShow(UnionDrawVideoAd.AdInfo adInfo) {
        report("show", adInfo, null);
    }

    public static void reportExpose(UnionDrawVideoAd.AdInfo adInfo) {
        report("expose", adInfo, null);
    }

    public static void reportVideoComplete(UnionDrawVideoAd.AdInfo adInfo) {
        report("video_complete", adInfo, null);
    }

    public static void reportDownloadStart(UnionDrawVideoAd.AdInfo adInfo) {
        report("download_start", adInfo, null);
    }

    public static void reportDownloadFinish(UnionDrawVideoAd.AdInfo adInfo) {
        report("download_finish", adInfo, null);
    }

    /** playTime in ms. */
    public static void reportPlayTime(UnionDrawVideoAd.AdInfo adInfo, long playTime) {
        // The play time goes in as a call value, so it comes after the ad facts in the report.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("play_time", playTime);
        report("play_time", adInfo, values);
    }

    public static void reportError(UnionAdSlot slot, String source, int code, String message) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("source", source);
        // With a null slot the error report holds only source, code and message.
        if (slot != null) {
            values.put("slot_id", slot.getSlotId());
            values.put("unit_id", slot.getUnitId());
            values.put("cpm", slot.getCpm());
            values.put("wf_sort", slot.getWf_sort());
        }
        values.put("code", code);
        values.put("message", message);
        EventReporter.report("error", values);
    }

    private static void report(String event, UnionDrawVideoAd.AdInfo adInfo, Map<String, Object> callValues) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (adInfo != null) {
            values.put("ad_id", adInfo.adId);
            values.put("source", adInfo.source);
            // The slot_id key is written even when unionAd is null, with a null value.
            values.put("slot_id", adInfo.unionAd != null ? adInfo.unionAd.getSlotId() : null);
            values.put("cpm", adInfo.cpm);
            values.put("wf_sort", adInfo.wfSort);
        }
        if (callValues != null) {
            // Call values are put last, so one with the same key as an ad fact replaces it.
            values.putAll(callValues);
        }
        EventReporter.report(event, values);
    }
}
