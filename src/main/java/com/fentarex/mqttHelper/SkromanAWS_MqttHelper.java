/*
 * Service stub with no behavior: onBind returns null, so binding yields no interface.
 */
package com.fentarex.mqttHelper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SkromanAWS_MqttHelper extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
