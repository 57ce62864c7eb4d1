/*
 * Robolectric tests that drive a car's maintenance screens from start to finish. Each test starts
 * from the database seeded by the @Before method with one car and three records. It opens the main
 * screen and taps a car row to reach the list, then reaches the edit and detail screens through
 * the intents each screen starts, copied by Pantallas.abrir. Rows are read as text through
 * Pantallas.filas, and most steps are followed by esperar so dialogs, list refreshes and spinners
 * settle on the main looper before asserting. Pausing and resuming the list or detail controller
 * is what makes those screens reload after a save or delete made elsewhere.
 */
package com.fenlavo.libromantenimiento;

import static com.fenlavo.libromantenimiento.Pantallas.abrir;
import static com.fenlavo.libromantenimiento.Pantallas.aceptarDialogo;
import static com.fenlavo.libromantenimiento.Pantallas.elegir;
import static com.fenlavo.libromantenimiento.Pantallas.esperar;
import static com.fenlavo.libromantenimiento.Pantallas.filas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fenlavo.libromantenimiento.controller.DetalleMantenimientoActivity;
import com.fenlavo.libromantenimiento.controller.MantenimientoEdicionActivity;
import com.fenlavo.libromantenimiento.controller.MantenimientosListaActivity;
import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;
import com.fenlavo.libromantenimiento.dto.CocheDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Los mantenimientos de un coche: lista, orden, búsqueda, añadir, editar, eliminar y detalle.
 */
@RunWith(RobolectricTestRunner.class)
public class MantenimientosTest {

    /**
     * Car saved before each test; its id links the three seeded records, so it must be stored
     * before any guardarMantenimiento call.
     */
    private CocheDto coche;

    @Before
    public void cocheConTresMantenimientos() throws Exception {
        // Brand 1 and model 1 show as Seat Ibiza in the list header; the plate is what Pantallas
        // uses to find the car again after saving.
        coche = Pantallas.guardarCoche(1, 1, 30000, "1234ABC");
        // The three dates (2024, 2025, 2023) differ so each sort order gives a distinct sequence,
        // type 99 carries its own name Embrague, and the costs 60.5 + 1200 + 0.25 = 1260.75 feed
        // the total shown in the list.
        Pantallas.guardarMantenimiento(coche, 1, "", 2024, 3, 10, 10000, 60.5, "Aceite 5W30");
        Pantallas.guardarMantenimiento(coche, 99, "Embrague", 2025, 1, 20, 20000, 1200, "");
        Pantallas.guardarMantenimiento(coche, 4, "", 2023, 6, 1, 5000, 0.25, "");
    }

    /** La lista del coche de la fila dada, abierta desde la pantalla principal. */
    private static ActivityController<MantenimientosListaActivity> abrirLista(int fila) {
        // A fresh main screen on each call, so the list reflects whatever is in the database at
        // that moment.
        PantallaPrincipalActivity principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup().get();
        ((ListView) principal.findViewById(R.id.listView_coches)).performItemClick(null, fila, fila);
        // Fails unless the row tap asked for the maintenance list; esperar then lets the list's
        // adapters fill before rows are read.
        ActivityController<MantenimientosListaActivity> lista = abrir(principal, MantenimientosListaActivity.class);
        esperar();
        return lista;
    }

    private static ListView registros(MantenimientosListaActivity lista) {
        return lista.findViewById(R.id.listView_mantenimientos);
    }

    /**
     * Keeps only the text before the first " | " of each row, which is the record name, each
     * followed by ";", so three rows give "Embrague;Oil change;Brakes;" and an empty list gives
     * "".
     */
    private static String nombres(MantenimientosListaActivity lista) {
        StringBuilder nombres = new StringBuilder();
        for (String fila : filas(registros(lista))) {
            nombres.append(fila.substring(0, fila.indexOf(" | "))).append(";");
        }
        return nombres.toString();
    }

    /** Pulsación larga sobre un registro y la opción elegida en su menú contextual. */
    private static void menuContextual(MantenimientosListaActivity lista, int fila, int opcion) {
        // getChildAt only returns rows that are laid out; in these tests option 0 of the menu
        // leads to editing and option 1 to the delete question.
        registros(lista).getChildAt(fila).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
        esperar();
    }

    private static String texto(android.app.Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    @Test
    public void listaConCabeceraOrdenadaDeMasNuevoAMasViejoYConElTotal() {
        MantenimientosListaActivity lista = abrirLista(0).get();

        assertEquals("Seat", texto(lista, R.id.action_bar_title_1));
        assertEquals("Ibiza", texto(lista, R.id.action_bar_title_2));
        assertNotNull(((ImageView) lista.findViewById(R.id.action_bar_icono)).getDrawable());
        // Rows go from newest (2025) to oldest (2023); costs use a decimal comma and no thousands
        // mark, so 60.5 shows as 60,5€ and 1200 as 1200€.
        assertEquals("[Embrague | 20/01/2025 | 1200€ | , Oil change | 10/03/2024 | 60,5€ | , Brakes | 01/06/2023 | 0,25€ | ]",
                filas(registros(lista)).toString());
        // The total is shown in whole euros with a dot for thousands: 1260.75 appears as 1.261.
        assertEquals("[1.261€ de gastos totales | ]", filas((ListView) lista.findViewById(R.id.listaCostesMantenimientos)).toString());
        assertEquals(View.GONE, lista.findViewById(R.id.textView_sinRegistrosMantenimiento).getVisibility());
    }

    @Test
    public void ordenPorFechaEnLosDosSentidosYBusquedaPorNombre() {
        MantenimientosListaActivity lista = abrirLista(0).get();

        // Ascending puts the 2023 record first; descending restores the default order.
        shadowOf(lista).clickMenuItem(R.id.menu_fecha_asc);
        assertEquals("Brakes;Oil change;Embrague;", nombres(lista));
        shadowOf(lista).clickMenuItem(R.id.menu_fecha_desc);
        assertEquals("Embrague;Oil change;Brakes;", nombres(lista));

        Toolbar toolbar = lista.findViewById(R.id.toolbar_personalizada);
        SearchView buscador = (SearchView) toolbar.getMenu().findItem(R.id.menu_buscar).getActionView();
        // Matching ignores case and looks inside names: EMBR finds Embrague, a finds all three
        // names and oil finds only Oil change.
        buscar(lista, buscador, "EMBR");
        assertEquals("Embrague;", nombres(lista));
        buscar(lista, buscador, "a");
        assertEquals("Embrague;Oil change;Brakes;", nombres(lista));
        buscar(lista, buscador, "oil");
        assertEquals("Oil change;", nombres(lista));
    }

    /** El filtro trabaja en otro hilo: espera a que publique el resultado. */
    private static void buscar(MantenimientosListaActivity lista, SearchView buscador, String texto) {
        // The row count before the query is the signal: the loop ends as soon as the filtered
        // count differs from it.
        int antes = registros(lista).getAdapter().getCount();
        buscador.setQuery(texto, false);
        // Polls at most 40 times, each a 25 ms sleep plus a looper idle, about one second of real
        // time; if the filter leaves the count unchanged the loop simply runs out and returns,
        // leaving the following assertion to decide.
        for (int i = 0; i < 40 && registros(lista).getAdapter().getCount() == antes; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            esperar();
        }
    }

    @Test
    public void annadirMantenimientoConElBotonYSinFechaSeRechaza() throws Exception {
        // A snackbar is expected below, so one left over from an earlier test must be cleared
        // first or the new one would never appear.
        Pantallas.sinSnackbarAnterior();
        // Brand 2 model 4 shows as Renault; the header check after opening row 0 shows that this
        // new car, which has no records, is listed first.
        Pantallas.guardarCoche(2, 4, 100, "5555EEE");
        ActivityController<MantenimientosListaActivity> controlador = abrirLista(0);
        MantenimientosListaActivity lista = controlador.get();
        assertEquals("Renault", texto(lista, R.id.action_bar_title_1));
        assertEquals("No hay mantenimientos registrados", texto(lista, R.id.textView_sinRegistrosMantenimiento));
        // With no records the total list is hidden and the empty message is shown instead.
        assertEquals(View.GONE, lista.findViewById(R.id.listaCostesMantenimientos).getVisibility());

        lista.findViewById(R.id.fab).performClick();
        // Pausing here is what lets resume() further down run the list's reload, which the final
        // assertions rely on.
        controlador.pause();
        MantenimientoEdicionActivity edicion = abrir(lista, MantenimientoEdicionActivity.class).get();
        esperar();
        assertEquals("Nuevo mantenimiento", edicion.getSupportActionBar().getTitle());
        Spinner tipos = edicion.findViewById(R.id.spinner_mantenimiento);
        assertEquals("Mantenimiento", tipos.getSelectedItem().toString());
        assertEquals(View.GONE, edicion.findViewById(R.id.layout_otroMantenimiento).getVisibility());

        // Choosing Other reveals the free-text name field, which stays hidden for the default
        // type.
        elegir(tipos, "Other");
        assertEquals(View.VISIBLE, edicion.findViewById(R.id.layout_otroMantenimiento).getVisibility());
        ((EditText) edicion.findViewById(R.id.editText_mantenimiento_otro_mantenimiento)).setText("cambio de embrague");
        ((EditText) edicion.findViewById(R.id.editText_mantenimiento_kilometros)).setText("1500");

        // Saving with kilometres but no date is refused with a snackbar naming the date field.
        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        esperar();
        assertEquals("Fecha es obligatorio", texto(edicion, com.google.android.material.R.id.snackbar_text));

        EditText fecha = edicion.findViewById(R.id.editText_mantenimiento_fecha);
        // Focusing the date field is what opens the date picker.
        fecha.requestFocus();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the field then reads 15/05/2024.
        calendario.updateDate(2024, 4, 15);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals("15/05/2024", fecha.getText().toString());
        ((EditText) edicion.findViewById(R.id.editText_mantenimiento_coste)).setText("350.75");

        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        // A successful save shows a custom dialog, and pressing its button is what starts the list
        // screen again.
        assertEquals("Mantenimiento guardado correctamente", mensaje());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertEquals(MantenimientosListaActivity.class.getName(),
                shadowOf(edicion).getNextStartedActivity().getComponent().getClassName());

        controlador.resume();
        esperar();
        // The typed name is shown with a capital first letter, and 350.75 appears as 350,75€ in
        // the row and as 351 in the whole-euro total.
        assertEquals("[Cambio de embrague | 15/05/2024 | 350,75€ | ]", filas(registros(lista)).toString());
        assertEquals("[351€ de gastos totales | ]", filas((ListView) lista.findViewById(R.id.listaCostesMantenimientos)).toString());
        assertEquals(View.VISIBLE, lista.findViewById(R.id.listaCostesMantenimientos).getVisibility());
        assertEquals(View.GONE, lista.findViewById(R.id.textView_sinRegistrosMantenimiento).getVisibility());
    }

    private static String mensaje() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    /** El detalle del registro de la fila dada, abierto tocándolo en la lista. */
    private static ActivityController<DetalleMantenimientoActivity> abrirDetalle(MantenimientosListaActivity lista, int fila) {
        // The row index doubles as the item id; the tap must start the detail screen or abrir
        // fails.
        registros(lista).performItemClick(null, fila, fila);
        return abrir(lista, DetalleMantenimientoActivity.class);
    }

    @Test
    public void detalleConFechaKilometrosCosteYDescripcion() {
        DetalleMantenimientoActivity detalle = abrirDetalle(abrirLista(0).get(), 1).get();

        assertEquals("Oil change", detalle.getSupportActionBar().getTitle());
        // The detail writes the date out in words and puts a dot for thousands in the kilometres.
        assertEquals("Día 10 de marzo, 2024", texto(detalle, R.id.textView_mantenimiento_fecha));
        assertEquals("Kilómetros", texto(detalle, R.id.textViewLabelKilometros));
        assertEquals("10.000 km", texto(detalle, R.id.textView_mantenimiento_kilometros));
        assertEquals("60,5€", texto(detalle, R.id.textView_mantenimiento_coste));
        assertEquals("Aceite 5W30", texto(detalle, R.id.textView_mantenimiento_descripcion));

        // Para el tipo 99 el título es el nombre escrito
        DetalleMantenimientoActivity otro = abrirDetalle(abrirLista(0).get(), 0).get();
        assertEquals("Embrague", otro.getSupportActionBar().getTitle());
    }

    @Test
    public void editarDesdeElMenuDeLaListaYDesdeElDetalle() {
        ActivityController<MantenimientosListaActivity> controlador = abrirLista(0);
        MantenimientosListaActivity lista = controlador.get();
        // Option 0 on row 1 opens Oil change for editing.
        menuContextual(lista, 1, 0);
        MantenimientoEdicionActivity edicion = abrir(lista, MantenimientoEdicionActivity.class).get();
        esperar();
        assertEquals("Editar mantenimiento", edicion.getSupportActionBar().getTitle());
        assertEquals("Oil change", ((Spinner) edicion.findViewById(R.id.spinner_mantenimiento)).getSelectedItem().toString());
        assertEquals("10/03/2024", texto(edicion, R.id.editText_mantenimiento_fecha));
        assertEquals("10000", texto(edicion, R.id.editText_mantenimiento_kilometros));
        // The edit field shows the stored cost with a dot, unlike the comma used in the list rows.
        assertEquals("60.5", texto(edicion, R.id.editText_mantenimiento_coste));
        ((EditText) edicion.findViewById(R.id.editText_mantenimiento_coste)).setText("80");
        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // Pause then resume reloads the list; the record stays in row 1 because its date did not
        // change, now at 80€.
        controlador.pause().resume();
        assertEquals("Oil change | 10/03/2024 | 80€ | ", filas(registros(lista)).get(1));

        ActivityController<DetalleMantenimientoActivity> detalle = abrirDetalle(lista, 0);
        shadowOf(detalle.get()).clickMenuItem(R.id.menu_detalle_editar);
        edicion = abrir(detalle.get(), MantenimientoEdicionActivity.class).get();
        esperar();
        // For the type-99 record the free-text name field is filled with the stored name.
        assertEquals("Embrague", texto(edicion, R.id.editText_mantenimiento_otro_mantenimiento));
        ((EditText) edicion.findViewById(R.id.editText_mantenimiento_descripcion)).setText("Kit completo");
        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // Saving from the detail returns to the detail screen rather than the list, and resuming
        // the detail shows the new description with the same title.
        assertEquals(DetalleMantenimientoActivity.class.getName(),
                shadowOf(edicion).getNextStartedActivity().getComponent().getClassName());
        detalle.pause().resume();
        assertEquals("Kit completo", texto(detalle.get(), R.id.textView_mantenimiento_descripcion));
        assertEquals("Embrague", detalle.get().getSupportActionBar().getTitle());
    }

    @Test
    public void eliminarDesdeElMenuDeLaListaYDesdeElDetalleTrasPreguntar() {
        MantenimientosListaActivity lista = abrirLista(0).get();
        // Option 1 on row 2, the oldest record, asks before deleting.
        menuContextual(lista, 2, 1);
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Eliminar Brakes?", shadowOf(pregunta).getTitle().toString());
        // Nothing is removed until the question is accepted.
        assertEquals(3, registros(lista).getAdapter().getCount());
        aceptarDialogo();
        assertEquals("Embrague;Oil change;", nombres(lista));
        // 1260.75 - 0.25 = 1260.5, which the total shows as 1.260.
        assertEquals("[1.260€ de gastos totales | ]", filas((ListView) lista.findViewById(R.id.listaCostesMantenimientos)).toString());

        DetalleMantenimientoActivity detalle = abrirDetalle(lista, 0).get();
        // Deleting from the detail also asks first; accepting it starts the list, finishes the
        // detail and shows a toast.
        shadowOf(detalle).clickMenuItem(R.id.menu_detalle_eliminar);
        assertEquals("¿Eliminar Embrague?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        aceptarDialogo();
        assertEquals(MantenimientosListaActivity.class.getName(),
                shadowOf(detalle).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detalle.isFinishing());
        assertEquals("Mantenimiento eliminado", ShadowToast.getTextOfLatestToast());
        // A new main screen and list confirm that only one record is left in the database.
        assertEquals("Oil change;", nombres(abrirLista(0).get()));
    }
}
