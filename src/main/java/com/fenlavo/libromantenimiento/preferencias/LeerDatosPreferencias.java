/*
 * Reads the four display settings from the default shared preferences once, at construction, and
 * exposes them through getters; values saved afterwards are not seen until a new instance is made.
 */
package com.fenlavo.libromantenimiento.preferencias;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;

public class LeerDatosPreferencias extends Activity
{
    private SharedPreferences prefs;
    private String pMoneda;
    private String pUnidades;
    private String pFormatoFecha;
    private String pPotencia;


    /**
     * Defaults are the same values AsignarPreferencias writes when a list has no value, so both
     * report the same choice before the user has saved anything. The currency default comes from a
     * string resource, which is why a Context is needed.
     */
    public LeerDatosPreferencias(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        pMoneda = prefs.getString(Constantes.P_MONEDA, context.getResources().getString(R.string.euro));
        pUnidades = prefs.getString(Constantes.P_UNIDADES, Constantes.UNIDAD_KM);
        pFormatoFecha = prefs.getString(Constantes.P_FORMATO_FECHA, Constantes.FORMATO_FECHA);
        pPotencia = prefs.getString(Constantes.P_POTENCIA, "cv");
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

    public String getPotencia()
    {
        return pPotencia;
    }
}
