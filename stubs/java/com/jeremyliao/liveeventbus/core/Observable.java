/*
 * Stand-in for LiveEventBus's event channel: a posted value reaches the observers that are
 * started (an observer for a lifecycle owner leaves with it) and those observing forever.
 */
package com.jeremyliao.liveeventbus.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Observable<T> {
    private final Map<Observer<T>, Lifecycle> observers = new LinkedHashMap<>();

    public void post(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(value));
            return;
        }
        List<Map.Entry<Observer<T>, Lifecycle>> now = new ArrayList<>(observers.entrySet());
        for (Map.Entry<Observer<T>, Lifecycle> e : now) {
            if (e.getValue() == null || e.getValue().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                e.getKey().onChanged(value);
            }
        }
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        observers.put(observer, owner.getLifecycle());
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(observer);
            }
        });
    }

    public void observeForever(Observer<T> observer) {
        observers.put(observer, null);
    }
}
