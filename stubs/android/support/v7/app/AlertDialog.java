package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for appcompat-v7's AlertDialog (an AAR that Maven can't put on a class path): its
 * Builder hands every call on to android.app.AlertDialog.Builder.
 */
public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
