// Stand-in for Google Analytics' Tracker (not served here): keeps each hit it is sent instead of sending it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sent = new ArrayList<>();

    public void send(Map<String, String> hit) {
        sent.add(hit);
    }

    public List<Map<String, String>> getSent() {
        return sent;
    }
}
