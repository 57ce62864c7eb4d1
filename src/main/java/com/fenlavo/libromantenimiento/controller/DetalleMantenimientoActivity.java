/*
 * Shows one maintenance record of a car. onCreate sets the layout, a banner ad and the service.
 * Each onResume rereads the car and record from the launching Intent, replaces the record with
 * what the service returns, and fills the title, date, distance, cost and description using the
 * unit and currency preferences. The menu opens the edit screen with both objects or asks the
 * service to delete the record. Back returns to the screen recorded by the caller, carrying the
 * car. The service's database is closed in onDestroy.
 */
package com.fenlavo.libromantenimiento.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.base.BaseActivity;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.preferencias.LeerDatosPreferencias;
import com.fenlavo.libromantenimiento.servicio.MantenimientoCocheService;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase para mostrar el detalle de un mantenimiento
 */
public class DetalleMantenimientoActivity extends BaseActivity {

    private TextView fecha;
    private TextView kilometros;
    private TextView coste;
    private TextView descripcion;
    private TextView lbl_mantenimiento_km;

    private MantenimientoCocheService servicio;
    private MantenimientoCocheDto mantenimiento;
    private CocheDto coche;
    private Context context;
    private LeerDatosPreferencias leerDatosPreferencias;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_mantenimiento_coche);
        // The application context is kept for resources, preferences and the service; the activity
        // itself is passed where a screen is needed.
        context = getApplicationContext();
        AdView mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        servicio = new MantenimientoCocheService(context);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        mantenimiento = intent.getParcelableExtra(Constantes.EXTRA_MANTENIMIENTO);
        coche = intent.getParcelableExtra(Constantes.EXTRA_COCHE);

        // Done on every resume, not just once, so returning from the edit screen shows the record
        // as the service now returns it.
        mantenimiento = servicio.consultar(mantenimiento);

        leerDatosPreferencias = new LeerDatosPreferencias(context);

        // For the user-defined type the title is the typed name; for all others it is the
        // catalogue name.
        if (Constantes.OTRO_MANTENIMIENTO == mantenimiento.getId_mantenimiento()) {
            getSupportActionBar().setTitle(mantenimiento.getOtroMantenimiento());
        } else {
            getSupportActionBar().setTitle(mantenimiento.getMantenimiento());
        }

        fecha = findViewById(R.id.textView_mantenimiento_fecha);
        kilometros = findViewById(R.id.textView_mantenimiento_kilometros);
        coste = findViewById(R.id.textView_mantenimiento_coste);
        descripcion = findViewById(R.id.textView_mantenimiento_descripcion);
        lbl_mantenimiento_km = findViewById(R.id.textViewLabelKilometros);

        try {

            if (mantenimiento != null) {

                Date date = new Date(mantenimiento.getFecha());

                // getMonth is zero-based, so 0 picks the first entry of array_meses; getYear
                // counts from 1900, hence the addition.
                int dia = date.getDate();
                int mes = date.getMonth();
                int año = date.getYear() + 1900;
                String[] meses = context.getResources().getStringArray(R.array.array_meses);
                String m = meses[mes];

                String sfecha = context.getResources().getString(R.string.tx_dia) + " " + dia + " " + context.getResources().getString(R.string.tx_de) + " " + m + ", " + año;

                fecha.setText(sfecha);

                // Groups digits in threes. With a comma grouping symbol, 123456 becomes "123,456",
                // and the replace turns it into "123.456 km".
                DecimalFormat formatoKM = new DecimalFormat("###,###,###");
                String skm;

                // Any unit preference other than "km" falls through to miles.
                if (leerDatosPreferencias.getUnidades().equals(Constantes.UNIDAD_KM)) {
                    skm = Constantes.UNIDAD_KM;
                    lbl_mantenimiento_km.setText(R.string.lbl_mantenimiento_km);

                } else {
                    skm = Constantes.UNIDAD_MI;
                    lbl_mantenimiento_km.setText(R.string.lbl_mantenimiento_millas);
                }

                skm = formatoKM.format(mantenimiento.getKilometros()).replace(",", ".") + " " + skm;
                kilometros.setText(skm);

                // Keeps at most two decimals and drops trailing zeros: 12.5 becomes "12,5" and
                // 12.0 becomes "12" before the currency symbol is appended.
                DecimalFormat formatoCoste = new DecimalFormat("#.##");
                String scoste = formatoCoste.format(mantenimiento.getCoste()).replace(".", ",") + leerDatosPreferencias.getMoneda();

                coste.setText(scoste);

                descripcion.setText(mantenimiento.getDescripcion());

            }


        } catch (Exception e) {
            final String textoError = context.getResources().getString(R.string.error_cargar_datos);
            final Toast toast = Toast.makeText(context, textoError, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.getView().setBackgroundResource(R.drawable.mensaje_ko_toast);
            toast.show();
        }
    }

    /**
     * Método que llama a la pantalla para editar el mantenimiento del coche seleccioando con sus datos rellenos
     */
    private void abrirPantallaEdicionMantenimiento() {

        // The values are sent as Parcelable extras. redireccionarPantalla records this class as
        // the caller, so the edit screen can return here.
        Map<String, Object> parametros = new HashMap<>();
        parametros.put(Constantes.EXTRA_COCHE, coche);
        parametros.put(Constantes.EXTRA_MANTENIMIENTO, mantenimiento);
        redireccionarPantalla(MantenimientoEdicionActivity.class, parametros);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detalle_mantenimiento, menu);

        // Casting to MenuBuilder allows icons to be shown next to the overflow menu entries.
        MenuBuilder m = (MenuBuilder) menu;
        m.setOptionalIconsVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_detalle_editar:
                abrirPantallaEdicionMantenimiento();
                return true;

            case R.id.menu_detalle_eliminar:
                // The activity is passed along with the record, so the service gets a screen
                // context rather than the stored application context.
                servicio.eliminar(mantenimiento, DetalleMantenimientoActivity.this);
                return true;

            // Any other item, including the action bar's up button, takes the same path as the
            // back key.
            default:
                onBackPressed();
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The car is sent back so the previous screen can show the same car. regresarPantalla also
        // finishes this activity, which is why super is not called.
        Map<String, Object> parametros = new HashMap<>();
        parametros.put(Constantes.EXTRA_COCHE, coche);
        regresarPantalla(parametros, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database held by the service created in onCreate.
        servicio.cerrarBD();
    }
}
