package com.fenlavo.libromantenimiento.preferencias;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlavo.libromantenimiento.R;

/**
 * Reads the four settings once, when constructed; later changes are seen only by a new instance.
 */
public class LeerDatosPreferencias extends Activity
{
    private SharedPreferences prefs;
    private String pMoneda;
    private String pUnidades;
    private String pFormatoFecha;
    private String pPotencia;


    public LeerDatosPreferencias(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Keys and defaults must match those in AsignarPreferencias.
        pMoneda = prefs.getString("pref_moneda", context.getResources().getString(R.string.euro));
        pUnidades = prefs.getString("pref_unidades", "km");
        pFormatoFecha = prefs.getString("pref_formatoFecha", "dd/MM/yyyy");
        pPotencia = prefs.getString("pref_potencia", "cv");
    }

    public String getMoneda()
    {
        return pMoneda;
    }

    public String getUnidades()
    {
        return pUnidades;
    }

    public String getFormatoFecha()
    {
        return pFormatoFecha;
    }

    public String getpPotencia()
    {
        return pPotencia;
    }
}
