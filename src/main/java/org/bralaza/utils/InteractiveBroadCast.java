/*
 * Relays a broadcast whose action is "interact_user", ignoring case, by posting that same string
 * to the default EventBus; other actions are ignored.
 */
package org.bralaza.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class InteractiveBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("interact_user")) {
            EventBus.getDefault().post("interact_user");
        }
    }
}
