package com.fenlavo.libromantenimiento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Arranque como el lanzador: la actividad MAIN/LAUNCHER del manifiesto, y la pantalla que abre.
 * Imprime lo que muestra la pantalla principal (README: comando de arranque).
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void elLanzadorAbreLaPantallaPrincipalConLosCochesGuardados() throws Exception {
        Pantallas.guardarCoche(1, 1, 123456, "1234ABC");

        Application app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash = Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity pantallaSplash = Robolectric.buildActivity(splash, lanzador).setup().get();

        Intent siguiente = shadowOf(pantallaSplash).getNextStartedActivity();
        assertEquals(PantallaPrincipalActivity.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(pantallaSplash.isFinishing());

        PantallaPrincipalActivity principal = Robolectric.buildActivity(PantallaPrincipalActivity.class, siguiente)
                .setup().get();
        List<String> coches = Pantallas.filas((ListView) principal.findViewById(R.id.listView_coches));

        System.out.println("== " + principal.getSupportActionBar().getTitle());
        for (String coche : coches) {
            System.out.println("  " + coche);
        }
        assertEquals(1, coches.size());
        assertEquals("Seat Ibiza | 1234ABC - 123.456 km |  | ", coches.get(0));
    }
}
