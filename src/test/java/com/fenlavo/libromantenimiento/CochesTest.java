package com.fenlavo.libromantenimiento;

import static com.fenlavo.libromantenimiento.Pantallas.abrir;
import static com.fenlavo.libromantenimiento.Pantallas.aceptarDialogo;
import static com.fenlavo.libromantenimiento.Pantallas.elegir;
import static com.fenlavo.libromantenimiento.Pantallas.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlavo.libromantenimiento.controller.EdicionCocheActivity;
import com.fenlavo.libromantenimiento.controller.MantenimientosListaActivity;
import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.servicio.CocheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Los coches desde la pantalla principal: añadir, editar, añadir un modelo, eliminar y abrir.
 */
@RunWith(RobolectricTestRunner.class)
public class CochesTest {

    private static List<CocheDto> cochesGuardados() {
        CocheService servicio = new CocheService(RuntimeEnvironment.getApplication());
        List<CocheDto> coches = servicio.cargarCoches();
        servicio.cerrarBD();
        return coches;
    }

    private static ListView listaCoches(PantallaPrincipalActivity principal) {
        return (ListView) principal.findViewById(R.id.listView_coches);
    }

    @Test
    public void annadirCocheDesdeLaPantallaPrincipal() throws Exception {
        Pantallas.sinSnackbarAnterior();
        ActivityController<PantallaPrincipalActivity> principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
        principal.get().findViewById(R.id.fab_annadir_coche).performClick();
        principal.pause();
        EdicionCocheActivity edicion = abrir(principal.get(), EdicionCocheActivity.class).get();
        assertEquals("Añadir coche", edicion.getSupportActionBar().getTitle());

        elegir((Spinner) edicion.findViewById(R.id.spinner_marcas), "Renault");
        elegir((Spinner) edicion.findViewById(R.id.spinner_modelos), "Clio");
        elegir((Spinner) edicion.findViewById(R.id.spinner_combustibles), "Diesel");
        ((EditText) edicion.findViewById(R.id.editText_coche_kilometros)).setText("45000");

        // Sin matrícula no se guarda y el snackbar la nombra
        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        esperar();
        TextView snackbar = edicion.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Matrícula es obligatorio", snackbar.getText().toString());
        assertTrue(cochesGuardados().isEmpty());

        // Una comilla pegada dentro del texto se quita
        ((EditText) edicion.findViewById(R.id.editText_coche_matricula)).setText("9999'XYZ");
        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        Dialog mensaje = ShadowDialog.getLatestDialog();
        assertEquals("Guardado correctamente", ((TextView) mensaje.findViewById(R.id.text_dialog)).getText().toString());
        mensaje.findViewById(R.id.btn_dialog).performClick();

        assertEquals(PantallaPrincipalActivity.class.getName(),
                shadowOf(edicion).getNextStartedActivity().getComponent().getClassName());
        principal.resume();
        assertEquals("[Renault Clio | 9999XYZ - 45.000 km |  | ]", Pantallas.filas(listaCoches(principal.get())).toString());
        assertEquals("Diesel", cochesGuardados().get(0).getCombustible());
    }

    @Test
    public void editarCocheDesdeSuLista() throws Exception {
        CocheDto coche = Pantallas.guardarCoche(3, 8, 1000, "1111AAA");
        ActivityController<PantallaPrincipalActivity> principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
        ListView lista = listaCoches(principal.get());
        lista.performItemClick(null, 0, 0);
        ActivityController<MantenimientosListaActivity> controlador = abrir(principal.get(), MantenimientosListaActivity.class);
        MantenimientosListaActivity mantenimientos = controlador.get();

        shadowOf(mantenimientos).clickMenuItem(R.id.menu_detalle_editar);
        EdicionCocheActivity edicion = abrir(mantenimientos, EdicionCocheActivity.class).get();
        esperar();
        assertEquals("Editar coche", edicion.getSupportActionBar().getTitle());
        assertEquals("Volkswagen", ((Spinner) edicion.findViewById(R.id.spinner_marcas)).getSelectedItem().toString());
        assertEquals("Golf", ((Spinner) edicion.findViewById(R.id.spinner_modelos)).getSelectedItem().toString());
        EditText km = edicion.findViewById(R.id.editText_coche_kilometros);
        assertEquals("1000", km.getText().toString());

        km.setText("2500");
        shadowOf(edicion).clickMenuItem(R.id.guardarCoche);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();

        Intent vuelta = shadowOf(edicion).getNextStartedActivity();
        assertEquals(MantenimientosListaActivity.class.getName(), vuelta.getComponent().getClassName());
        CocheDto editado = cochesGuardados().get(0);
        assertEquals(coche.getId(), editado.getId());
        assertEquals(2500, editado.getKilometros());
        assertEquals("Golf", editado.getModelo());

        // De vuelta en su lista, que sigue abierta, otra edición parte de lo guardado
        controlador.pause().newIntent(vuelta).resume();
        shadowOf(mantenimientos).clickMenuItem(R.id.menu_detalle_editar);
        EdicionCocheActivity otra = abrir(mantenimientos, EdicionCocheActivity.class).get();
        assertEquals("2500", ((EditText) otra.findViewById(R.id.editText_coche_kilometros)).getText().toString());
    }

    @Test
    public void salirDeLaEdicionSinGuardar() throws Exception {
        // Un coche nuevo se abandona con el botón de subir
        ActivityController<PantallaPrincipalActivity> principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
        principal.get().findViewById(R.id.fab_annadir_coche).performClick();
        EdicionCocheActivity nuevo = abrir(principal.get(), EdicionCocheActivity.class).get();
        shadowOf(nuevo).clickMenuItem(android.R.id.home);
        assertTrue(nuevo.isFinishing());

        // Uno existente vuelve a su lista, que sigue abierta y no muestra ningún mensaje
        CocheDto coche = Pantallas.guardarCoche(3, 8, 1000, "1111AAA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MantenimientosListaActivity.class);
        intent.putExtra("coche", coche);
        ActivityController<MantenimientosListaActivity> lista = Robolectric.buildActivity(MantenimientosListaActivity.class, intent).setup();
        shadowOf(lista.get()).clickMenuItem(R.id.menu_detalle_editar);
        EdicionCocheActivity edicion = abrir(lista.get(), EdicionCocheActivity.class).get();
        edicion.onBackPressed();
        Intent vuelta = shadowOf(edicion).getNextStartedActivity();
        assertEquals(MantenimientosListaActivity.class.getName(), vuelta.getComponent().getClassName());
        lista.newIntent(vuelta);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void annadirModeloDesdeOtroModelo() {
        ActivityController<PantallaPrincipalActivity> principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
        principal.get().findViewById(R.id.fab_annadir_coche).performClick();
        EdicionCocheActivity edicion = abrir(principal.get(), EdicionCocheActivity.class).get();
        Spinner modelos = edicion.findViewById(R.id.spinner_modelos);

        elegir((Spinner) edicion.findViewById(R.id.spinner_marcas), "Seat");
        elegir(modelos, "Otro modelo…");
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText("  Toledo ");
        aceptarDialogo();

        assertEquals("Toledo", modelos.getSelectedItem().toString());
        assertEquals("Guardado correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals("[Modelo, Arona, Ibiza, León, Toledo, Otro modelo…]", adaptador(modelos));
    }

    private static String adaptador(Spinner spinner) {
        StringBuilder texto = new StringBuilder("[");
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            texto.append(i == 0 ? "" : ", ").append(spinner.getAdapter().getItem(i));
        }
        return texto.append("]").toString();
    }

    @Test
    public void eliminarCocheConPulsacionLarga() throws Exception {
        Pantallas.guardarCoche(1, 1, 10, "1111AAA");
        Pantallas.guardarCoche(2, 4, 20, "2222BBB");
        PantallaPrincipalActivity principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup().get();
        ListView lista = listaCoches(principal);

        // Orden por marca: Renault, Seat
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1);
        assertEquals("¿Eliminar Seat Ibiza?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        aceptarDialogo();

        assertEquals("Coche eliminado", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("2222BBB", cochesGuardados().get(0).getMatricula());
    }

    @Test
    public void eliminarCocheDesdeSuListaVuelveALaPrincipal() throws Exception {
        CocheDto coche = Pantallas.guardarCoche(4, 10, 10, "3333CCC");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MantenimientosListaActivity.class);
        intent.putExtra("coche", coche);
        MantenimientosListaActivity mantenimientos = Robolectric.buildActivity(MantenimientosListaActivity.class, intent).setup().get();

        shadowOf(mantenimientos).clickMenuItem(R.id.menu_detalle_eliminar);
        aceptarDialogo();

        assertTrue(cochesGuardados().isEmpty());
        assertTrue(mantenimientos.isFinishing());
    }
}
