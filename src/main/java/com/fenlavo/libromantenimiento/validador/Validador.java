/*
 * Collects the names of required fields left empty or unselected, then shows them together in a
 * red Snackbar on the given view. Callers run the valida* checks, may ask validacionOK, then call
 * mensajeCamposObligatorios, which also empties the list.
 */
package com.fenlavo.libromantenimiento.validador;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Validador {

    /**
     * Grows across calls until the message is shown; checking a field twice adds its name twice.
     */
    private List<String> lstCamposObligatorios = new ArrayList<>();

    private View view;

    public Validador(View view){
        this.view = view;
    }

    public void validaCampoObligatorio(String nombreCampo, EditText campo){
        if (campo.getText().toString().equals("")){
            lstCamposObligatorios.add(nombreCampo);
        }
    }

    public void validaSpinnerObligatorio(String nombreCampo,  int posicion){
        // A position of -1 means nothing is selected; the Constantes.ID_OTRO_MODELO position is
        // treated as missing too.
        if (posicion == -1 || posicion == Constantes.ID_OTRO_MODELO){
            lstCamposObligatorios.add(nombreCampo);
        }
    }

    public Boolean validacionOK(){
        if (lstCamposObligatorios.size() == 0){
            return true;
        }else{
            return false;
        }
    }

    public void mensajeCamposObligatorios(){
        int indice = 0;
        String mensajeMostrar = "";
        Iterator iterator = lstCamposObligatorios.iterator();
        while(iterator.hasNext()){
            mensajeMostrar += iterator.next().toString() +" "+ view.getContext().getResources().getString(R.string.valida_campos_obligatorios);
            indice++;
            // Puts a newline after every name but the last: with two names, indice is 1 after the
            // first (1 >= 1) and 2 after the second (1 >= 2 fails).
            if ((lstCamposObligatorios.size() - 1) >= indice ){
                mensajeMostrar+= "\n";
            }
        }

        Snackbar snackbar = Snackbar.make(view, mensajeMostrar, Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        View snackBarV = snackbar.getView();
        snackBarV.setBackgroundColor(Color.RED);
        snackbar.show();

        //limpiar
        lstCamposObligatorios = new ArrayList<>();
    }

}
