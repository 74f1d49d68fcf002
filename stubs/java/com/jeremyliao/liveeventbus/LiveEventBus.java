/*
 * Stand-in for LiveEventBus. The only version a registry serves (1.8.0) makes get(String) generic,
 * which the app's Kotlin calls can't infer; the code was written against get(String) returning
 * Observable<Object>, as here. Events go to the observers of their key on the main thread.
 */
package com.jeremyliao.liveeventbus;

import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.Map;

public class LiveEventBus {
    private static final Map<String, Observable<Object>> bus = new HashMap<>();

    public static synchronized Observable<Object> get(String key) {
        Observable<Object> o = bus.get(key);
        if (o == null) {
            o = new Observable<>();
            bus.put(key, o);
        }
        return o;
    }
}
