/*
 * Shows the settings screen loaded from R.xml.preferencias with an AppCompat action bar by
 * forwarding lifecycle calls to an AppCompatDelegate. On creation it fills in defaults for the
 * four list preferences that have no stored value, sets each summary to the current choice, and
 * attaches listeners that store a new choice and refresh its summary. LeerDatosPreferencias reads
 * the same keys with the same defaults.
 */
package com.fenlavo.libromantenimiento.preferencias;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import androidx.appcompat.app.AppCompatDelegate;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;

public class AsignarPreferencias extends PreferenceActivity
{

    /**
     * Created lazily by getDelegate and shared by every lifecycle method below.
     */
    private AppCompatDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The view factory must be installed before super.onCreate inflates any view so AppCompat
        // widgets are used; the delegate's onCreate also runs before super, and the action bar
        // title is set from it.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        getDelegate().getSupportActionBar().setTitle(R.string.menu_preferencias);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferencias);

        final ListPreference listPreferenceMoneda = (ListPreference) findPreference(Constantes.P_MONEDA);
        final ListPreference listPreferenceUnidades = (ListPreference) findPreference(Constantes.P_UNIDADES);
        final ListPreference listPreferenceFormatoFecha = (ListPreference) findPreference(Constantes.P_FORMATO_FECHA);
        final ListPreference listPreferencePotencia = (ListPreference) findPreference(Constantes.P_POTENCIA);

        // Writing defaults first means getValue and getEntry below are not null on first launch,
        // when nothing has been saved yet.
        if (listPreferenceMoneda.getValue() == null)
        {
            listPreferenceMoneda.setValue(getString(R.string.euro));
        }

        if (listPreferenceUnidades.getValue() == null)
        {
            listPreferenceUnidades.setValue(Constantes.UNIDAD_KM);
        }

        if (listPreferenceFormatoFecha.getValue() == null)
        {
            listPreferenceFormatoFecha.setValue(Constantes.FORMATO_FECHA);
        }

        if (listPreferencePotencia.getValue() == null)
        {
            listPreferencePotencia.setValue("cv");
        }

        // The currency summary shows the stored value, while the other three show the readable
        // entry that matches their value.
        listPreferenceMoneda.setSummary(listPreferenceMoneda.getValue());
        listPreferenceUnidades.setSummary(listPreferenceUnidades.getEntry().toString());
        listPreferenceFormatoFecha.setSummary(listPreferenceFormatoFecha.getEntry().toString());
        listPreferencePotencia.setSummary(listPreferencePotencia.getEntry().toString());

        listPreferenceMoneda.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value)
            {
                // setValue runs before getEntry so the summary reflects the new choice; returning
                // true also lets the preference keep the new value itself.
                listPreferenceMoneda.setValue(value.toString());
                listPreferenceMoneda.setSummary(listPreferenceMoneda.getEntry());
                return true;
            }
        });

        listPreferenceUnidades.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value)
            {
                listPreferenceUnidades.setValue(value.toString());
                preference.setSummary(listPreferenceUnidades.getEntry());
                return true;
            }
        });

        listPreferenceFormatoFecha.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value)
            {
                listPreferenceFormatoFecha.setValue(value.toString());
                preference.setSummary(listPreferenceFormatoFecha.getEntry());
                return true;
            }
        });

        listPreferencePotencia.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value)
            {
                listPreferencePotencia.setValue(value.toString());
                preference.setSummary(listPreferencePotencia.getEntry());
                return true;
            }
        });
    }




    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each forwarded lifecycle call keeps the delegate in step with the activity so its action
        // bar and content view behave correctly.
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routes layouts through the delegate so they are placed under the AppCompat action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    /**
     * Created on first use with no callback, so the first getDelegate call in onCreate creates it
     * and later calls reuse it.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

}
