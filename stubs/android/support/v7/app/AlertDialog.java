package android.support.v7.app;

import android.content.Context;

/**
 * Stands in for the Android support library: the framework AlertDialog; title, message and
 * buttons are set on the dialog the builder creates.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context inContext) {
        super(inContext);
    }

    public static class Builder {

        private final Context mContext;

        public Builder(Context inContext) {
            mContext = inContext;
        }

        public AlertDialog create() {
            return new AlertDialog(mContext);
        }
    }
}
