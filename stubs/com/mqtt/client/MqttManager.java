package com.mqtt.client;

import android.content.Context;

/**
 * Stand-in for the MQTT wrapper (com.mqtt.client, not served). Nothing in the app connects MQTT,
 * so there is never a client to disconnect when the index screen exits the app.
 */
public class MqttManager {

    public static void disconnectMQTT(Context context) {
    }
}
