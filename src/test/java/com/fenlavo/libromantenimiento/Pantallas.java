package com.fenlavo.libromantenimiento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.servicio.CocheService;
import com.fenlavo.libromantenimiento.servicio.MantenimientoCocheService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Ayudas de las pruebas: leer lo que muestra una pantalla y guardar un coche como lo haría la
 * aplicación.
 */
public final class Pantallas {

    private Pantallas() {
    }

    /** Textos visibles de una vista y sus hijas, en orden. */
    public static String textos(View vista) {
        StringBuilder texto = new StringBuilder();
        if (vista.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (vista instanceof TextView) {
            texto.append(((TextView) vista).getText()).append(" | ");
        }
        if (vista instanceof ViewGroup && !(vista instanceof ListView)) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                texto.append(textos(grupo.getChildAt(i)));
            }
        }
        return texto.toString();
    }

    /** Textos de cada fila de una lista, tal y como las pinta su adaptador. */
    public static List<String> filas(ListView lista) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            filas.add(textos(lista.getAdapter().getView(i, null, lista)));
        }
        return filas;
    }

    /** Deja correr lo pendiente en el hilo principal (diálogos, listas, spinners). */
    public static void esperar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Olvida el snackbar de una prueba anterior: SnackbarManager es único para todo el proceso y
     * mostraría el nuevo solo cuando acabe aquel, que nunca acaba.
     */
    public static void sinSnackbarAnterior() throws Exception {
        Field gestor = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        gestor.setAccessible(true);
        gestor.set(null, null);
    }

    /** Pulsa el botón de aceptar del último diálogo de pregunta. */
    public static void aceptarDialogo() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    /**
     * Abre la pantalla que la actividad de origen ha pedido abrir, con una copia de su Intent
     * pasada por un Parcel, como en un dispositivo: la pantalla nueva no comparte sus objetos.
     */
    public static <T extends Activity> ActivityController<T> abrir(Activity origen, Class<T> destino) {
        Intent intent = shadowOf(origen).getNextStartedActivity();
        assertEquals(destino.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copia = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(destino, copia).setup();
    }

    /** Elige en un spinner el elemento que muestra el texto dado. */
    public static void elegir(Spinner spinner, String texto) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (texto.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                esperar();
                return;
            }
        }
        fail(texto + " no está en el spinner");
    }

    /** Guarda un coche con CocheService y lo devuelve tal y como lo carga la aplicación. */
    public static CocheDto guardarCoche(int marca, int modelo, int km, String matricula) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CocheService servicio = new CocheService(app);
        CocheDto coche = new CocheDto();
        coche.setId_marca(marca);
        coche.setId_modelo(modelo);
        coche.setKilometros(km);
        coche.setMatricula(matricula);
        coche.setColor("");
        servicio.guardar(coche);
        CocheDto guardado = null;
        for (CocheDto c : servicio.cargarCoches()) {
            if (matricula.equals(c.getMatricula())) {
                guardado = c;
            }
        }
        servicio.cerrarBD();
        return guardado;
    }

    /** Guarda un mantenimiento del coche con MantenimientoCocheService. El mes empieza en 1. */
    public static void guardarMantenimiento(CocheDto coche, int tipo, String otro, int anno, int mes, int dia,
                                            long km, double coste, String descripcion) throws Exception {
        Calendar fecha = Calendar.getInstance();
        fecha.clear();
        fecha.set(anno, mes - 1, dia);
        MantenimientoCocheDto mantenimiento = new MantenimientoCocheDto();
        mantenimiento.setId_coche(coche.getId());
        mantenimiento.setId_mantenimiento(tipo);
        mantenimiento.setOtroMantenimiento(otro);
        mantenimiento.setFecha(fecha.getTimeInMillis());
        mantenimiento.setKilometros(km);
        mantenimiento.setCoste(coste);
        mantenimiento.setDescripcion(descripcion);
        MantenimientoCocheService servicio = new MantenimientoCocheService(RuntimeEnvironment.getApplication());
        servicio.guardar(mantenimiento);
        servicio.cerrarBD();
    }
}
