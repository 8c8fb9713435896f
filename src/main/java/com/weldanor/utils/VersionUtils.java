/*
 * Observable relays for version changes: VersionObservable stores the new version in a static
 * field before notifying, so observers read it through getVersion, and VersionObserver, when
 * notified, re-fires the shared versionObservable for settings observers.
 */
package com.weldanor.utils;

import java.util.Observable;
import java.util.Observer;

public class VersionUtils extends Observable {

    public static VersionObservableForSettings getVersionObservable() {
        return versionObservable;
    }

    public static VersionObservableForSettings versionObservable;

    public static class VersionObservableForSettings extends Observable {
        public void changeMe() {
            setChanged();
            notifyObservers();
        }
    }

    public static class VersionObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            // Nothing happens until versionObservable is assigned; the static field starts null.
            if(versionObservable != null) versionObservable.changeMe();
        }
    }

    public static class VersionObservable extends Observable {
        public void changeMe(String version) {
            VersionObservable.version = version;
            setChanged();
            notifyObservers();
        }

        private static String version;

        public static String getVersion() {
            return version;
        }
    }
}
