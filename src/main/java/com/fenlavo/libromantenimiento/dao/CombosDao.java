/*
 * Loads the short id-and-name lists for brands, models of one brand, fuels, car types and
 * maintenance kinds, each from its own lookup table on the connection opened by BaseDao. Every
 * method runs one SELECT, walks the cursor into a fresh list of DTOs and closes the cursor. Fuel,
 * type and maintenance names are read and sorted by the column NOMBRE selected for the device
 * language, while brand and model names always use nombre.
 */
package com.fenlavo.libromantenimiento.dao;

import android.content.Context;
import android.database.Cursor;

import com.fenlavo.libromantenimiento.dto.CombustibleDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoDto;
import com.fenlavo.libromantenimiento.dto.MarcaDto;
import com.fenlavo.libromantenimiento.dto.ModeloDto;
import com.fenlavo.libromantenimiento.dto.TipoCocheDto;

import java.util.ArrayList;

public class CombosDao extends BaseDao{


    /**
     * The superclass has already opened the database and set NOMBRE by the time any loader here
     * runs.
     */
    public CombosDao(Context context) {
        super(context);

    }

    /**
     * Brands come back alphabetically by nombre; an empty table gives an empty list, because
     * isAfterLast is already true after moveToFirst.
     */
    public ArrayList<MarcaDto> cargarMarcas(){

        MarcaDto marcaDto = null;
        ArrayList<MarcaDto> listaMarcaDto= new ArrayList<MarcaDto>();

        String query = "   SELECT                         " +
                "_id       AS ID,           " +
                "nombre    AS MARCA     " +
                "FROM marca                 " +
                "ORDER BY nombre         ";

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            marcaDto = new MarcaDto();
            marcaDto.setId(c.getInt(c.getColumnIndex("ID")));
            marcaDto.setNombre(c.getString(c.getColumnIndex("MARCA")));
            listaMarcaDto.add(marcaDto);

            c.moveToNext();
        }
        c.close();

        return listaMarcaDto;
    }

    /**
     * Only getId_marca is read from the argument. Models of that brand are returned sorted by
     * name; ID_MARCA is selected but never copied into the result DTOs, so their brand id stays
     * unset. A brand with no models gives an empty list.
     */
    public ArrayList<ModeloDto> cargarModelos(ModeloDto modeloDto){

        ModeloDto modelDto = null;
        ArrayList<ModeloDto> listaModelDto= new ArrayList<ModeloDto>();

        String query = "   SELECT                                             " +
                "_id       AS ID,                               " +
                "id_marca  AS ID_MARCA,                          " +
                "nombre    AS MODELO                       " +
                "FROM modelo                                    " +
                "WHERE id_marca = " + modeloDto.getId_marca() + "   " +
                "ORDER BY nombre                             ";

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            modelDto = new ModeloDto();
            modelDto.setId(c.getInt(c.getColumnIndex("ID")));
            modelDto.setNombre(c.getString(c.getColumnIndex("MODELO")));
            listaModelDto.add(modelDto);

            c.moveToNext();
        }
        c.close();

        return listaModelDto;
    }

    /**
     * Because NOMBRE drives both the selected column and the ORDER BY, the order of the list
     * follows the language in use: Spanish, Catalan, Galician, Aragonese and Basque locales sort
     * by nombre, all others by nombre_en.
     */
    public ArrayList<CombustibleDto> cargarCombustibles(){

        CombustibleDto combustibleDto = null;
        ArrayList<CombustibleDto> listaCombustibleDto= new ArrayList<CombustibleDto>();

        String query = "   SELECT                                 " +
                "_id       AS ID,            " +
                NOMBRE + " AS COMBUSTIBLE       " +
                "FROM combustible                   " +
                "ORDER BY " + NOMBRE + "             ";

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            combustibleDto = new CombustibleDto();
            combustibleDto.setId(c.getInt(c.getColumnIndex("ID")));
            combustibleDto.setNombre(c.getString(c.getColumnIndex("COMBUSTIBLE")));
            listaCombustibleDto.add(combustibleDto);

            c.moveToNext();
        }
        c.close();

        return listaCombustibleDto;
    }

    /**
     * Same pattern as cargarCombustibles, over coche_tipo: the text column and the ordering both
     * follow NOMBRE.
     */
    public ArrayList<TipoCocheDto> cargarCocheTipos(){

        TipoCocheDto tipoCocheDto = null;
        ArrayList<TipoCocheDto> listaTipoCocheDto= new ArrayList<TipoCocheDto>();

        String query = "   SELECT                              " +
                "_id       AS ID,         " +
                NOMBRE + " AS COCHE_TIPO     " +
                "FROM coche_tipo                 " +
                "ORDER BY " + NOMBRE + "          ";

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            tipoCocheDto = new TipoCocheDto();
            tipoCocheDto.setId(c.getInt(c.getColumnIndex("ID")));
            tipoCocheDto.setNombre(c.getString(c.getColumnIndex("COCHE_TIPO")));
            listaTipoCocheDto.add(tipoCocheDto);

            c.moveToNext();
        }
        c.close();

        return listaTipoCocheDto;
    }

    /**
     * Lists the maintenance kinds by id and localized name only; the logo column that
     * MantenimientoCocheDao reads from the same table is not loaded here.
     */
    public ArrayList<MantenimientoDto> cargarMantenimientos(){

        MantenimientoDto mantenimientoDto = null;
        ArrayList<MantenimientoDto> listaMantenimientoDto= new ArrayList<MantenimientoDto>();

        String query = "   SELECT                                 " +
                "_id       AS ID,            " +
                NOMBRE + " AS MANTENIMIENTO     " +
                "FROM mantenimiento                 " +
                "ORDER BY " + NOMBRE + "             ";

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            mantenimientoDto = new MantenimientoDto();
            mantenimientoDto.setId(c.getInt(c.getColumnIndex("ID")));
            mantenimientoDto.setNombre(c.getString(c.getColumnIndex("MANTENIMIENTO")));
            listaMantenimientoDto.add(mantenimientoDto);

            c.moveToNext();
        }
        c.close();

        return listaMantenimientoDto;
    }


}
