/*
 * Loads the list for one dropdown. The runtime type of the argument selects which CombosDao query
 * runs. The argument's data is used only in the ModeloDto case, where it is passed on to
 * cargarModelos. The other types act purely as markers. A null argument or any other type returns
 * null, so callers must handle a null list.
 */
package com.fenlavo.libromantenimiento.servicio;

import android.content.Context;

import com.fenlavo.libromantenimiento.dao.CombosDao;
import com.fenlavo.libromantenimiento.dto.CombustibleDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.dto.MarcaDto;
import com.fenlavo.libromantenimiento.dto.ModeloDto;
import com.fenlavo.libromantenimiento.dto.TipoCocheDto;

import java.util.ArrayList;

public class CombosService {

    private Context context;
    private CombosDao daoCombos;


    public CombosService(Context context){
        this.context = context;
        daoCombos = new CombosDao(this.context);
    }


    /**
     * Cerrar la base de datos.
     */
    public void cerrarBD() {
        daoCombos.cerrarBD();
    }

    /**
     * Cargar los datos de los combos según el que reciba como parámetro.
     *
     * @param objeto
     */
    public ArrayList<? extends Object> cargarCombos(Object objeto) {

        ArrayList<? extends Object> lista;

        // instanceof is false for null, so a null argument drops through every branch to the null
        // result.
        if (objeto instanceof MarcaDto) {
            lista = daoCombos.cargarMarcas();

        } else if (objeto instanceof ModeloDto) {

            lista = daoCombos.cargarModelos((ModeloDto)objeto);

        } else if (objeto instanceof CombustibleDto) {

            lista = daoCombos.cargarCombustibles();

        } else if (objeto instanceof TipoCocheDto) {

            lista = daoCombos.cargarCocheTipos();

        }else if (objeto instanceof MantenimientoCocheDto) {

            lista = daoCombos.cargarMantenimientos();

        }else {
            // Unknown selector types give null, not an empty list.
            lista = null;
        }

        return lista;

    }
}
