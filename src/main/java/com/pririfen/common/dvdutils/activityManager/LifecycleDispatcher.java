/*
 * Holds registered components in an ArrayList and forwards each lifecycle step to all of them, in
 * the order they were added.
 */
package com.pririfen.common.dvdutils.activityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期分发器
 */
public class LifecycleDispatcher{

    /**
     * Created on the first non-null add and set back to null by clear, so every dispatch method
     * checks for null first.
     */
    private List<LifecycleComponent> components;

    public void addComponent(LifecycleComponent component) {
        if (component != null) {
            if (components == null) {
                components = new ArrayList<>();
            }
            // Duplicates are not filtered, so a component added twice gets every callback twice.
            components.add(component);
        }
    }

    public void dispatchOnPause() {
        if (components != null && components.size() != 0) {
            // A component that adds another component during a callback makes this for-each
            // iterator throw ConcurrentModificationException.
            for (LifecycleComponent component : components) {
                component.onPause2();
            }
        }
    }

    public void dispatchOnStop() {
        if (components != null && components.size() != 0) {
            for (LifecycleComponent component : components) {
                component.onStop();
            }
        }
    }

    public void dispatchOnResume() {
        if (components != null && components.size() != 0) {
            for (LifecycleComponent component : components) {
                component.onResume3();
            }
        }
    }

    public void dispatchOnRestart() {
        if (components != null && components.size() != 0) {
            for (LifecycleComponent component : components) {
                component.onRestart();
            }
        }
    }

    public void dispatchOnDestroy() {
        if (components != null && components.size() != 0) {
            for (LifecycleComponent component : components) {
                component.onDestroy();
            }
        }
    }

    public void clear() {
        if (components != null) {
            components.clear();
        }
        // After clear, dispatches do nothing until a component is added again.
        components = null;
    }

}
