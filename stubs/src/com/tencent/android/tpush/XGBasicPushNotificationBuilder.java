// Stand-in for Tencent XG push's XGBasicPushNotificationBuilder (the push SDK is not served by any
// registry): how notifications of one builder id look; the stand-in only keeps the settings.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGBasicPushNotificationBuilder {
    private int icon;
    private Uri sound;
    private int defaults;
    private int flags;

    public XGBasicPushNotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public XGBasicPushNotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public XGBasicPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGBasicPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public Uri getSound() {
        return sound;
    }

    public int getDefaults() {
        return defaults;
    }

    public int getFlags() {
        return flags;
    }
}
