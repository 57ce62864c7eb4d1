package com.fenlavo.libromantenimiento;

import static com.fenlavo.libromantenimiento.Pantallas.filas;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.servicio.CocheService;
import com.fenlavo.libromantenimiento.servicio.MantenimientoCocheService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Copia de seguridad compartida desde el menú de la pantalla principal y su restauración.
 */
@RunWith(RobolectricTestRunner.class)
public class CopiaSeguridadTest {

    private Application app;
    private ActivityController<PantallaPrincipalActivity> principal;

    @Before
    public void dosCochesConMantenimientos() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider guarda sus carpetas en una caché estática, y cada prueba tiene otra carpeta de datos
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        CocheDto seat = Pantallas.guardarCoche(1, 2, 120000, "1234ABC");
        CocheDto ford = Pantallas.guardarCoche(4, 11, 5000, "5678DEF");
        Pantallas.guardarMantenimiento(seat, 1, "", 2024, 3, 10, 110000, 60.5, "Aceite 'sintético' 5W30");
        Pantallas.guardarMantenimiento(seat, 99, "Embrague", 2025, 1, 20, 118000, 1200, "");
        Pantallas.guardarMantenimiento(ford, 6, "", 2025, 6, 2, 4800, 40, "Factura #2231 taller");
        principal = Robolectric.buildActivity(PantallaPrincipalActivity.class).setup();
    }

    /** Coches y mantenimientos guardados, en texto, para compararlos. */
    private String datos() {
        CocheService coches = new CocheService(app);
        MantenimientoCocheService mantenimientos = new MantenimientoCocheService(app);
        StringBuilder texto = new StringBuilder();
        for (CocheDto c : coches.cargarCoches()) {
            texto.append(c.getId()).append(' ').append(c.getMarca()).append(' ').append(c.getModelo()).append(' ')
                    .append(c.getKilometros()).append(' ').append(c.getMatricula()).append('\n');
        }
        for (MantenimientoCocheDto m : mantenimientos.cargarTodosMantenimientos()) {
            texto.append(m.getId_coche()).append(' ').append(m.getId_mantenimiento()).append(' ').append(m.getFecha())
                    .append(' ').append(m.getKilometros()).append(' ').append(m.getCoste()).append(' ')
                    .append(m.getDescripcion()).append(' ').append(m.getOtroMantenimiento()).append(' ')
                    .append(m.getColor()).append('\n');
        }
        coches.cerrarBD();
        mantenimientos.cerrarBD();
        return texto.toString();
    }

    /** Hace la copia desde el menú y devuelve la dirección del archivo compartido. */
    private Uri copiaCompartida() {
        shadowOf(principal.get()).clickMenuItem(R.id.menu_copia_seguridad);
        Intent selector = shadowOf(principal.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        Uri uri = compartir.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fenlavo.libromantenimiento.provider/copias/LibroMantenimiento.txt", uri.toString());
        return uri;
    }

    /** Elige el archivo desde el menú de restaurar, como el selector de archivos devolvería. */
    private void restaurar(Uri archivo) {
        shadowOf(principal.get()).clickMenuItem(R.id.menu_restaurar);
        Intent selector = shadowOf(principal.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        principal.pause();
        shadowOf(principal.get()).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(archivo));
        principal.resume();
    }

    private Uri archivo(String texto) throws Exception {
        File archivo = new File(app.getCacheDir(), "elegido.txt");
        FileOutputStream salida = new FileOutputStream(archivo);
        salida.write(texto.getBytes("UTF-8"));
        salida.close();
        return Uri.fromFile(archivo);
    }

    private String leer(Uri uri) throws Exception {
        InputStream entrada = app.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream texto = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = entrada.read(buffer)) > 0; ) {
            texto.write(buffer, 0, n);
        }
        entrada.close();
        return texto.toString("UTF-8");
    }

    private String cochesEnPantalla() {
        return filas((ListView) principal.get().findViewById(R.id.listView_coches)).toString();
    }

    @Test
    public void laCopiaRestauradaDevuelveExactamenteLosCochesYMantenimientos() throws Exception {
        String antes = datos();
        String copia = leer(copiaCompartida());

        CocheService servicio = new CocheService(app);
        servicio.eliminar(servicio.cargarCoches().get(1), principal.get());
        Pantallas.aceptarDialogo();
        Pantallas.guardarCoche(5, 14, 10, "0000ZZZ");

        restaurar(archivo(copia));

        assertEquals("Copia de seguridad restaurada", ShadowToast.getTextOfLatestToast());
        assertEquals(antes, datos());
        assertEquals("[Ford Focus | 5678DEF - 5.000 km | Último mantenimiento: 02/06/2025 | , "
                + "Seat León | 1234ABC - 120.000 km | Último mantenimiento: 20/01/2025 | ]", cochesEnPantalla());
    }

    @Test
    public void unArchivoQueNoEsUnaCopiaSeRechazaSinCambiarNada() throws Exception {
        String antes = datos();
        String copia = leer(copiaCompartida());

        restaurar(archivo("Lista de la compra: pan, leche"));
        assertEquals("El archivo no es una copia de seguridad válida", ShadowToast.getTextOfLatestToast());
        assertEquals(antes, datos());

        // Una copia cortada a mitad de su última inserción tampoco borra nada
        ShadowToast.reset();
        restaurar(archivo(copia.substring(0, copia.length() - 10)));
        assertEquals("El archivo no es una copia de seguridad válida", ShadowToast.getTextOfLatestToast());
        assertEquals(antes, datos());
        assertEquals(2, ((ListView) principal.get().findViewById(R.id.listView_coches)).getAdapter().getCount());
    }
}
