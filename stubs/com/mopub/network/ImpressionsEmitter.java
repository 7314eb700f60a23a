package com.mopub.network;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MoPub's impression hub: each impression of a shown ad goes to every listener. */
public class ImpressionsEmitter {

    private static final List<ImpressionListener> sListeners = new ArrayList<>();

    public static void addListener(ImpressionListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(ImpressionListener listener) {
        sListeners.remove(listener);
    }

    public static void send(String adUnitId, ImpressionData impressionData) {
        for (ImpressionListener listener : new ArrayList<>(sListeners)) {
            listener.onImpression(adUnitId, impressionData);
        }
    }
}
