package com.fenlavo.libromantenimiento.servicio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;

/**
 * Posts the reminder notification whenever the alarm broadcast arrives. The contents of the
 * received intent are not read.
 */
public class AlarmaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        notificar(context);
    }

    private void notificar(Context aContext) {
        NotificationManager mNM = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(aContext, 0, new Intent(aContext, PantallaPrincipalActivity.class), 0);

        // Set the info for the views that show in the notification panel.
        Notification notification = new NotificationCompat.Builder(aContext)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)  // the status icon
                .setLargeIcon(BitmapFactory.decodeResource(aContext.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(aContext.getResources().getString(R.string.app_name))  // the label of the entry
                .setContentText(aContext.getResources().getString(R.string.notificacion_actualizar))  // the contents of the entry
                .setTicker(aContext.getResources().getString(R.string.notificacion_actualizar))  //The ticker to display as an alert
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .build();

        // The fixed id 1 makes each alarm replace the previous notification instead of adding
        // another. With auto-cancel off, tapping it opens PantallaPrincipalActivity but leaves it
        // in the panel.
        mNM.notify(Constantes.NOTIFICACION_ACTUALIZAR_COCHES, notification);
    }
}
