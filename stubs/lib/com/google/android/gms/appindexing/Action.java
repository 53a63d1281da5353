// Local stand-in for Google Play services' com.google.android.gms.appindexing.Action (not served by any
// registry here; the App Indexing service is not rebuilt): the builder builds an Action, nothing more.
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private Thing object;
    private String actionStatus;

    private Action(String type) {
        this.type = type;
    }

    public static class Builder {
        private final Action action;

        public Builder(String type) {
            action = new Action(type);
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            action.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return action;
        }
    }
}
