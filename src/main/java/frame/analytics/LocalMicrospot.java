package frame.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The events counted on this device since the last report. Events that arrive while a report is
 * being sent are kept apart and merged in once it is done.
 */
public class LocalMicrospot implements Serializable {
    private HashMap<String, Integer> events = new HashMap<String, Integer>();
    private HashMap<String, Integer> pendingEvents = new HashMap<String, Integer>();

    public void addEvent(String name) {
        add(events, name, 1);
    }

    public void addPendingEvent(String name) {
        add(pendingEvents, name, 1);
    }

    private static void add(Map<String, Integer> map, String name, int count) {
        Integer old = map.get(name);
        map.put(name, old == null ? count : old + count);
    }

    // number of distinct events
    public int getCount() {
        return events.size();
    }

    // number of events counted
    public int getEventCount() {
        int total = 0;
        for (Integer count : events.values()) {
            total += count;
        }
        return total;
    }

    public void clearEvents() {
        events.clear();
    }

    public boolean hasPendingEvents() {
        return !pendingEvents.isEmpty();
    }

    public void mergePendingEvents() {
        for (Map.Entry<String, Integer> entry : pendingEvents.entrySet()) {
            add(events, entry.getKey(), entry.getValue());
        }
        pendingEvents.clear();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Integer> entry : events.entrySet()) {
                json.put(entry.getKey(), entry.getValue().intValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
