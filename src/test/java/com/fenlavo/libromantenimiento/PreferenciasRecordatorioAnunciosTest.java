/*
 * Robolectric tests of the settings reached from the main screen, the weekly reminder alarm and
 * the interstitial ad log. The preference test saves a car with one record and changes currency,
 * distance units and date format through each preference's choice dialog. It then checks that the
 * resumed main screen and a newly opened list use the new formats. The reminder test fires the
 * scheduled alarm's PendingIntent by hand and inspects the notification it produces.
 */
package com.fenlavo.libromantenimiento;

import static com.fenlavo.libromantenimiento.Pantallas.abrir;
import static com.fenlavo.libromantenimiento.Pantallas.esperar;
import static com.fenlavo.libromantenimiento.Pantallas.filas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.ListPreference;
import android.widget.ListView;

import com.fenlavo.libromantenimiento.controller.MantenimientosListaActivity;
import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.preferencias.AsignarPreferencias;
import com.fenlavo.libromantenimiento.servicio.AlarmaReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Preferencias abiertas desde la pantalla principal, el recordatorio y los anuncios.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenciasRecordatorioAnunciosTest {

    /** Elige en el diálogo de la preferencia de la posición dada la opción que muestra el texto. */
    private static void elegir(AsignarPreferencias preferencias, int posicion, String opcion) {
        // A click on the screen's item at this position opens that ListPreference's choice dialog,
        // and the entries of the same preference give the index of the option text to click.
        preferencias.getPreferenceScreen().onItemClick(null, null, posicion, posicion);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] opciones = ((ListPreference) preferencias.getPreferenceScreen().getPreference(posicion)).getEntries();
        shadowOf(dialogo).clickOnItem(Arrays.asList(opciones).indexOf(opcion));
        // ListPreference deja el cierre del diálogo en la cola de su vista, que Robolectric no ejecuta
        dialogo.dismiss();
        // Lets the dismissal and the saved value reach the preference summaries.
        esperar();
    }

    @Test
    public void unaPreferenciaCambiadaSeVeEnLasOtrasPantallas() throws Exception {
        CocheDto coche = Pantallas.guardarCoche(1, 1, 30000, "1234ABC");
        Pantallas.guardarMantenimiento(coche, 1, "", 2025, 1, 20, 20000, 45, "");
        ActivityController<PantallaPrincipalActivity> principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
        ListView coches = principal.get().findViewById(R.id.listView_coches);
        // Before any change the row uses kilometres and day/month/year dates.
        assertEquals("[Seat Ibiza | 1234ABC - 30.000 km | Último mantenimiento: 20/01/2025 | ]", filas(coches).toString());

        shadowOf(principal.get()).clickMenuItem(R.id.menu_preferencias);
        // Pausing here lets the later resume reload the car list with the new settings.
        principal.pause();
        AsignarPreferencias preferencias = abrir(principal.get(), AsignarPreferencias.class).get();
        ListPreference unidades = (ListPreference) preferencias.findPreference("pref_unidades");
        assertEquals("Kilómetros", unidades.getSummary().toString());

        // Positions 0, 1 and 2 are currency, units and date format, as the summaries and the list
        // output below show.
        elegir(preferencias, 0, "$");
        elegir(preferencias, 1, "Millas");
        elegir(preferencias, 2, "mm/dd/aaaa");
        assertEquals("Millas", unidades.getSummary().toString());
        assertEquals("$", preferencias.findPreference("pref_moneda").getSummary().toString());

        principal.resume();
        // The same 30000 is now labelled mi without conversion, and 20 January reads 01/20/2025.
        assertEquals("[Seat Ibiza | 1234ABC - 30.000 mi | Último mantenimiento: 01/20/2025 | ]", filas(coches).toString());
        coches.performItemClick(null, 0, 0);
        MantenimientosListaActivity lista = abrir(principal.get(), MantenimientosListaActivity.class).get();
        esperar();
        // A list opened after the change uses the $ sign and the new date order.
        assertEquals("[Oil change | 01/20/2025 | 45$ | ]",
                filas((ListView) lista.findViewById(R.id.listView_mantenimientos)).toString());
    }

    @Test
    public void laPrincipalDejaElRecordatorioYSuAvisoAbreLaPrincipal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
        // Setting up the main screen twice still leaves a single scheduled alarm, as the count
        // below shows.
        Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();

        ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarmas.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
        // The alarm repeats every seven days and its operation targets AlarmaReceiver.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarma.getIntervalMs());
        assertEquals(AlarmaReceiver.class.getName(),
                shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());

        // Sending the operation runs the receiver; esperar lets it post the notification, whose id
        // is 1 and whose tap opens the main screen.
        alarma.operation.send();
        esperar();
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(avisos).getAllNotifications().size());
        Notification aviso = shadowOf(avisos).getNotification(1);
        assertEquals("Recuerda apuntar los últimos mantenimientos de tus coches",
                aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(PantallaPrincipalActivity.class.getName(),
                shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void laPrincipalMuestraUnAnuncioIntersticial() {
        Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();

        // Setting up the main screen logs exactly one entry under the InterstitialAd tag, and that
        // entry starts with "show ".
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("show ca-app-pub-"));
    }
}
