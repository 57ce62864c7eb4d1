/*
 * Stores and reads the maintenance entries of cars in coche_mantenimiento, using the connection
 * opened and the NOMBRE column chosen by the BaseDao constructor. buscar lists one car's entries
 * with the kind's localized name and logo, buscarTodos lists every entry whose car still exists,
 * and consultar loads a single entry by id. insertar, modificar and eliminar each run one
 * statement, binding the two free-text fields as parameters. Reads map each cursor row into a new
 * MantenimientoCocheDto and close the cursor before returning.
 */
package com.fenlavo.libromantenimiento.dao;

import android.content.Context;
import android.database.Cursor;

import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;

import java.util.ArrayList;

public class MantenimientoCocheDao extends BaseDao{

    /**
     * By the end of the superclass constructor database is open and NOMBRE names the localized
     * column used by buscar and consultar.
     */
    public MantenimientoCocheDao(Context context) {
        super(context);
    }

    /**
     * Método para buscar todos los mantenimientos de un coche
     *
     * @return
     */
    public ArrayList<MantenimientoCocheDto> buscar(MantenimientoCocheDto mantenimientoCocheDto){

        // Only getId_coche is read from the argument; the result is a new list and the argument is
        // left unchanged.
        MantenimientoCocheDto mantDto = null;
        ArrayList<MantenimientoCocheDto> listMantDto = new ArrayList<MantenimientoCocheDto>();

        // The inner join drops entries whose id_mantenimiento has no row in mantenimiento, so they
        // never appear in the list. Rows are ordered by _id, highest first, not by fecha: an entry
        // stored later for an older date still comes before earlier-stored ones.
        String query =  "   SELECT       " +
                "coche_mantenimiento._id               AS ID,                           " +
                "coche_mantenimiento.id_coche          AS ID_COCHE,                     " +
                "coche_mantenimiento.id_mantenimiento  AS ID_MANTENIMIENTO,             " +
                "mantenimiento."+ NOMBRE +"          AS MANTENIMIENTO,                " +
                "mantenimiento.logo                    AS LOGO,                         " +
                "coche_mantenimiento.fecha             AS FECHA,                        " +
                "coche_mantenimiento.kilometros        AS KILOMETROS,                   " +
                "coche_mantenimiento.coste             AS COSTE,                        " +
                "coche_mantenimiento.descripcion       AS DESCRIPCION,                  " +
                "coche_mantenimiento.otroMantenimiento AS OTROMANTENIMIENTO,            " +
                "coche_mantenimiento.color             AS COLOR                     " +
                "FROM coche_mantenimiento                                                 " +
                "INNER JOIN mantenimiento                                                 " +
                "ON mantenimiento._id  = coche_mantenimiento.id_mantenimiento       " +
                "WHERE ID_COCHE = " + mantenimientoCocheDto.getId_coche() + "   " +
                "ORDER BY coche_mantenimiento._id DESC                                ";

        Cursor c = super.database.rawQuery(query,null);

        // An empty result leaves isAfterLast true after moveToFirst, so a car with no entries
        // gives an empty list.
        c.moveToFirst();
        while(!c.isAfterLast()){
            mantDto = new MantenimientoCocheDto();
            // Columns are fetched by their AS alias, so renaming an alias in the query means
            // changing the matching getColumnIndex string too; an unknown name makes
            // getColumnIndex return -1.
            mantDto.setId                 (c.getInt  (c.getColumnIndex("ID"                 )));
            mantDto.setId_coche           (c.getInt  (c.getColumnIndex("ID_COCHE"           )));
            mantDto.setId_mantenimiento   (c.getInt  (c.getColumnIndex("ID_MANTENIMIENTO"   )));
            mantDto.setLogo               (c.getBlob (c.getColumnIndex("LOGO"               )));
            mantDto.setMantenimiento      (c.getString(c.getColumnIndex("MANTENIMIENTO"     )));
            mantDto.setFecha              (c.getLong (c.getColumnIndex("FECHA"              )));
            mantDto.setKilometros         (c.getInt  (c.getColumnIndex("KILOMETROS"         )));
            // coste is read as a double here, while CocheDao.recuperarTotalCostes reads the summed
            // costs as a float.
            mantDto.setCoste              (c.getDouble  (c.getColumnIndex("COSTE"              )));
            mantDto.setDescripcion        (c.getString(c.getColumnIndex("DESCRIPCION"        )));
            mantDto.setOtroMantenimiento  (c.getString(c.getColumnIndex("OTROMANTENIMIENTO"  )));
            mantDto.setColor              (c.getInt  (c.getColumnIndex("COLOR"              )));
            listMantDto.add                     (mantDto);
            c.moveToNext();
        }
        c.close();

        return listMantDto;
    }

    /**
     * Método para buscar todos los mantenimientos
     *
     * @return
     */
    public ArrayList<MantenimientoCocheDto> buscarTodos(){

        MantenimientoCocheDto mantDto = null;
        ArrayList<MantenimientoCocheDto> listMantDto = new ArrayList<MantenimientoCocheDto>();

        // The inner join with coche keeps only entries whose car still exists, so entries left
        // behind by CocheDao.eliminar are skipped. No name or logo of the maintenance kind is
        // selected, and without an ORDER BY the order of the list is whatever SQLite returns.
        String query =  "   SELECT       " +
                "coche_mantenimiento._id               AS ID,                           " +
                "coche_mantenimiento.id_coche          AS ID_COCHE,                     " +
                "coche_mantenimiento.id_mantenimiento  AS ID_MANTENIMIENTO,             " +
                "coche_mantenimiento.fecha             AS FECHA,                        " +
                "coche_mantenimiento.kilometros        AS KILOMETROS,                   " +
                "coche_mantenimiento.coste             AS COSTE,                        " +
                "coche_mantenimiento.descripcion       AS DESCRIPCION,                  " +
                "coche_mantenimiento.otroMantenimiento AS OTROMANTENIMIENTO,            " +
                "coche_mantenimiento.color             AS COLOR                     " +
                "FROM coche_mantenimiento                                                   " +
                "INNER JOIN coche ON coche._id  = coche_mantenimiento.id_coche   ";

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            mantDto= new MantenimientoCocheDto();
            mantDto.setId                 (c.getInt  (c.getColumnIndex("ID"                 )));
            mantDto.setId_coche           (c.getInt  (c.getColumnIndex("ID_COCHE"           )));
            mantDto.setId_mantenimiento   (c.getInt  (c.getColumnIndex("ID_MANTENIMIENTO"   )));
            mantDto.setFecha              (c.getLong (c.getColumnIndex("FECHA"              )));
            mantDto.setKilometros         (c.getInt  (c.getColumnIndex("KILOMETROS"         )));
            mantDto.setCoste              (c.getDouble  (c.getColumnIndex("COSTE"              )));
            mantDto.setDescripcion        (c.getString(c.getColumnIndex("DESCRIPCION"        )));
            mantDto.setOtroMantenimiento  (c.getString(c.getColumnIndex("OTROMANTENIMIENTO"  )));
            mantDto.setColor              (c.getInt  (c.getColumnIndex("COLOR"              )));
            listMantDto.add                     (mantDto);
            c.moveToNext();
        }
        c.close();

        return listMantDto;
    }

    public MantenimientoCocheDto consultar(MantenimientoCocheDto mantenimientoCocheDto){

        // Returns a DTO for the entry whose _id equals getId of the argument.
        MantenimientoCocheDto mantDto = null;

        // id_coche is not selected, so the returned DTO carries no car id even when a row matches.
        String query =  "   SELECT       " +
                "coche_mantenimiento._id               AS ID,                           " +
                "coche_mantenimiento.id_mantenimiento  AS ID_MANTENIMIENTO,             " +
                "mantenimiento."+ NOMBRE +"          AS MANTENIMIENTO,                " +
                "mantenimiento.logo                    AS LOGO,                         " +
                "coche_mantenimiento.fecha             AS FECHA,                        " +
                "coche_mantenimiento.kilometros        AS KILOMETROS,                   " +
                "coche_mantenimiento.coste             AS COSTE,                        " +
                "coche_mantenimiento.descripcion       AS DESCRIPCION,                  " +
                "coche_mantenimiento.otroMantenimiento AS OTROMANTENIMIENTO,            " +
                "coche_mantenimiento.color             AS COLOR                     " +
                "FROM coche_mantenimiento                                                 " +
                "INNER JOIN mantenimiento                                                 " +
                "ON mantenimiento._id  = coche_mantenimiento.id_mantenimiento       " +
                "WHERE coche_mantenimiento._id = " + mantenimientoCocheDto.getId() + "    ";

        Cursor c = super.database.rawQuery(query,null);

        // Created before the loop so that an id with no matching row, or whose kind is missing
        // from mantenimiento, yields an empty DTO rather than null.
        mantDto = new MantenimientoCocheDto();
        c.moveToFirst();

        // _id matches at most one row, so the loop body runs once or not at all.
        while(!c.isAfterLast()){
            mantDto = new MantenimientoCocheDto();
            mantDto.setId                 (c.getInt  (c.getColumnIndex("ID"                 )));
            mantDto.setId_mantenimiento   (c.getInt  (c.getColumnIndex("ID_MANTENIMIENTO"   )));
            mantDto.setLogo               (c.getBlob (c.getColumnIndex("LOGO"               )));
            mantDto.setMantenimiento      (c.getString(c.getColumnIndex("MANTENIMIENTO"     )));
            mantDto.setFecha              (c.getLong (c.getColumnIndex("FECHA"              )));
            mantDto.setKilometros         (c.getInt  (c.getColumnIndex("KILOMETROS"         )));
            mantDto.setCoste              (c.getDouble  (c.getColumnIndex("COSTE"              )));
            mantDto.setDescripcion        (c.getString(c.getColumnIndex("DESCRIPCION"        )));
            mantDto.setOtroMantenimiento  (c.getString(c.getColumnIndex("OTROMANTENIMIENTO"  )));
            mantDto.setColor              (c.getInt  (c.getColumnIndex("COLOR"              )));

            c.moveToNext();
        }
        c.close();

        return mantDto;
    }

    /**
     * Método para insertar un mantenimiento en la base de datos
     * @param mantenimientoCocheDto
     */
    public void insertar(MantenimientoCocheDto mantenimientoCocheDto){

        // descripcion and otroMantenimiento are bound through the two ? placeholders in that
        // order, matching the Object array passed to execSQL. The other values are written into
        // the SQL text: coste as the decimal text of the getter, for example 12.5, and color
        // wrapped in single quotes, while the ids, fecha and kilometros go in unquoted.
        String query = "   INSERT INTO      coche_mantenimiento (" +
                "           id_coche,                      " +
                "id_mantenimiento,              " +
                "fecha,                         " +
                "kilometros,                    " +
                "coste,                         " +
                "descripcion,                   " +
                "otroMantenimiento,             " +
                "color                          " +
                ")     VALUES (" +
                mantenimientoCocheDto.getId_coche() + ", "             +
                mantenimientoCocheDto.getId_mantenimiento() + ", "     +
                mantenimientoCocheDto.getFecha() + ", "                +
                mantenimientoCocheDto.getKilometros() + ", "           +
                mantenimientoCocheDto.getCoste() + ", ?, ?,"            +
                "'" + mantenimientoCocheDto.getColor() + "'           " +
                ")";

        super.database.execSQL(query, new Object[]{mantenimientoCocheDto.getDescripcion(), mantenimientoCocheDto.getOtroMantenimiento()});

    }

    /**
     * Método para modificar un mantenimiento
     * @param mantenimientoCocheDto
     */
    public void modificar(MantenimientoCocheDto mantenimientoCocheDto){

        // Only the kind, date, kilometres, cost and the two texts are overwritten; id_coche and
        // color keep their stored values, so an entry cannot be moved to another car this way. The
        // row is chosen by getId, and an id with no row changes nothing.
        String query = "   UPDATE coche_mantenimiento " +
                "    SET            " +
                "id_mantenimiento    = " + mantenimientoCocheDto.getId_mantenimiento()  + ", "  +
                "          fecha               = " + mantenimientoCocheDto.getFecha()              + ", "                  +
                "          kilometros          = " + mantenimientoCocheDto.getKilometros()         + ", "                  +
                "          coste               = " + mantenimientoCocheDto.getCoste()              + ", "                  +
                "          descripcion         = ?, "                +
                "          otroMantenimiento   = ? "               +
                "    WHERE _id = " + mantenimientoCocheDto.getId();

        super.database.execSQL(query, new Object[]{mantenimientoCocheDto.getDescripcion(), mantenimientoCocheDto.getOtroMantenimiento()});

    }

    /**
     * Método para eliminar un mantenimiento del coche
     *
     * @param mantenimientoCocheDto
     */
    public void eliminar(MantenimientoCocheDto mantenimientoCocheDto){

        // Removes one entry by its _id; an id that matches nothing leaves the table as it was
        // without error.
        String query = "DELETE FROM coche_mantenimiento WHERE _id = " + mantenimientoCocheDto.getId() + " ";

        super.database.execSQL(query);

    }

}
