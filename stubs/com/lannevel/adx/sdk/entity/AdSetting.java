/* Stand-in for the adx exchange SDK (not served; a small working replacement written from the calls of this project). */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad settings text, read from JSON of this shape:
 * <pre>
 * {"data": {"as": [{"slot": "draw_1",
 *                   "units": {"tt": "unit"}, "fs_units": {"gdt": "unit"},
 *                   "wf": {"so": [{"id": "gdt", "si": "unit", "pos": 1, "vt": 600000, "cpm": "12.5"}]}}],
 *           "fs_backup": {"gdt": ["__sdk__gdt", "__sdk__ks"]}}}
 * </pre>
 */
public class AdSetting {
    public final Data data;

    private AdSetting(Data data) {
        this.data = data;
    }

    public static AdSetting parse(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        Map<String, Data.As> slots = new HashMap<>();
        JSONArray as = data.optJSONArray("as");
        for (int i = 0; as != null && i < as.length(); i++) {
            JSONObject slot = as.getJSONObject(i);
            List<Data.As.Wf.So> sources = new ArrayList<>();
            JSONObject wf = slot.optJSONObject("wf");
            JSONArray so = wf == null ? null : wf.optJSONArray("so");
            for (int j = 0; so != null && j < so.length(); j++) {
                JSONObject entry = so.getJSONObject(j);
                sources.add(new Data.As.Wf.So(entry.getString("id"), entry.optString("si"), entry.optInt("pos"),
                        entry.optLong("vt"), entry.optString("cpm")));
            }
            slots.put(slot.getString("slot"), new Data.As(strings(slot.optJSONObject("units")),
                    strings(slot.optJSONObject("fs_units")), new Data.As.Wf(sources)));
        }
        Map<String, List<String>> backups = new HashMap<>();
        JSONObject fsBackup = data.optJSONObject("fs_backup");
        for (Iterator<String> keys = fsBackup == null ? null : fsBackup.keys(); keys != null && keys.hasNext(); ) {
            String source = keys.next();
            List<String> list = new ArrayList<>();
            JSONArray names = fsBackup.getJSONArray(source);
            for (int i = 0; i < names.length(); i++) {
                list.add(names.getString(i));
            }
            backups.put(source, list);
        }
        return new AdSetting(new Data(slots, backups));
    }

    private static Map<String, String> strings(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object == null ? null : object.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public static class Data {
        /** Ad slots by slot id. */
        public final Map<String, As> as;
        /** Full-screen backup sdk lists by source name. */
        public final Map<String, List<String>> fsBackup;

        Data(Map<String, As> as, Map<String, List<String>> fsBackup) {
            this.as = as;
            this.fsBackup = fsBackup;
        }

        public static class As {
            /** Unit ids by network id. */
            public final Map<String, String> units;
            /** Unit ids by network id in the "fs" (full-screen) mode. */
            public final Map<String, String> fsUnits;
            public final Wf wf;

            As(Map<String, String> units, Map<String, String> fsUnits, Wf wf) {
                this.units = units;
                this.fsUnits = fsUnits;
                this.wf = wf;
            }

            public static class Wf {
                public final List<So> so;

                Wf(List<So> so) {
                    this.so = so;
                }

                /** One waterfall entry. */
                public static class So {
                    private final String id;
                    private final String si;
                    private final int pos;
                    private final long vt;
                    private final String cpm;

                    public So(String id, String si, int pos, long vt, String cpm) {
                        this.id = id;
                        this.si = si;
                        this.pos = pos;
                        this.vt = vt;
                        this.cpm = cpm;
                    }

                    /** The network id. */
                    public String getId() {
                        return id;
                    }

                    /** The unit id. */
                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    /** The valid time in ms. */
                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
