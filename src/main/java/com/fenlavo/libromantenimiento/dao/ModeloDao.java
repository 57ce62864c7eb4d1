/*
 * Adds one row to the modelo table for a ModeloDto, using the database handle inherited from
 * BaseDao and binding the brand id and name as SQL parameters.
 */
package com.fenlavo.libromantenimiento.dao;

import android.content.Context;

import com.fenlavo.libromantenimiento.dto.ModeloDto;

public class ModeloDao extends BaseDao
{
    public ModeloDao(Context context)
    {
        super(context);
    }

    public void insertar(ModeloDto modelo)
    {
        String sql = "   INSERT INTO "
                + "     modelo (        "
                + "           id_marca,   "
                + "              nombre      "
                + "            )"
                + "     VALUES ("
                + "?"
                + ", ?"
                + "            )";

        // The DTO's own id is not written; only id_marca and nombre are bound, in the order of the
        // two placeholders.
        database.execSQL(sql, new Object[]{modelo.getId_marca(), modelo.getNombre()});
    }
}
