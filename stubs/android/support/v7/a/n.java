// Stand-in for the support library's notification helper; its builder hands on to the framework's.
package android.support.v7.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class n {

    public static class a {
        private final Notification.Builder builder;

        public a(Context context) {
            builder = new Notification.Builder(context);
        }

        public a a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public a a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public a b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public a a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public a a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
