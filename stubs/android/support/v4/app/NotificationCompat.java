package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stands in for the Android support library: builds with the framework Notification.Builder.
 */
public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder mBuilder;

        public Builder(Context inContext) {
            mBuilder = new Notification.Builder(inContext);
        }

        public Builder setSmallIcon(int inIcon) {
            mBuilder.setSmallIcon(inIcon);
            return this;
        }

        public Builder setContentTitle(CharSequence inTitle) {
            mBuilder.setContentTitle(inTitle);
            return this;
        }

        public Builder setContentText(CharSequence inText) {
            mBuilder.setContentText(inText);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent inIntent) {
            mBuilder.setDeleteIntent(inIntent);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}
