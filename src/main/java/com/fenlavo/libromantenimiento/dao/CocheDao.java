/*
 * Reads and writes the coche table through the connection opened by the BaseDao constructor,
 * turning rows into CocheDto objects and back. buscar builds the full list of cars with brand,
 * model, localized fuel and type names and the latest maintenance date, while recuperarTotalCostes
 * adds the summed maintenance cost to a DTO the caller already holds. The write methods each run
 * one statement, except the text import, which runs a batch inside a single transaction. Fuel and
 * type names come from whichever column NOMBRE picked when the object was built.
 */
package com.fenlavo.libromantenimiento.dao;

import android.content.Context;
import android.database.Cursor;

import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.CocheDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CocheDao extends  BaseDao{

    /**
     * Opening the database and choosing NOMBRE both happen in the superclass constructor, so every
     * query here can use database and NOMBRE straight away.
     */
    public CocheDao(Context context) {
        super(context);
    }

    /**
     * Método para buscar todos los coches
     * @return
     */
    public ArrayList<CocheDto> buscar(){

        CocheDto cocheDto = null;
        ArrayList<CocheDto> listCocheDto = new ArrayList<CocheDto>();

        // Only the fuel and type names switch with NOMBRE; brand and model names always come from
        // the nombre column. The LEFT JOINs keep a car even when its brand, model, fuel or type
        // row is missing, and those text columns then read as null. The model join also requires
        // the model to belong to the car's brand, so a model id from another brand gives a null
        // MODELO. The subquery keeps the greatest fecha among the car's maintenance rows and is
        // NULL for a car with none.
        String query =  " SELECT   " +
                "coche._id               AS ID,   " +
                "coche.id_marca          AS ID_MARCA,   " +
                "coche.id_combustible    AS ID_COMBUSTIBLE,   " +
                "coche.id_tipo           AS ID_TIPO,   " +
                "coche.id_modelo         AS ID_MODELO,   " +
                "marca.nombre            AS MARCA,   " +
                "marca.logo              AS LOGO,   " +
                "modelo.nombre           AS MODELO,   " +
                "coche.kilometros        AS KILOMETROS,   " +
                "coche.matricula         AS MATRICULA,   " +
                "coche.anno              AS ANNO,   " +
                "coche.cilindrada        AS CILINDRADA,   " +
                "coche.potencia          AS POTENCIA,   " +
                "combustible." + NOMBRE + "  AS COMBUSTIBLE,   " +
                "coche.color             AS COLOR,   " +
                "coche_tipo." + NOMBRE + "   AS TIPO,   " +
                "(SELECT fecha FROM coche_mantenimiento where id_coche = coche._id group by id_coche having fecha=max(fecha)) AS ULTIMO_MANTENIMIENTO " +
                "FROM coche     " +
                "LEFT JOIN marca  ON marca._id  = coche.id_marca     " +
                "LEFT JOIN modelo ON modelo._id = coche.id_modelo " +
                "AND marca._id = modelo.id_marca     " +
                "LEFT JOIN combustible " +
                "ON combustible._id = coche.id_combustible     " +
                "LEFT JOIN coche_tipo " +
                "ON coche_tipo._id = coche.id_tipo " +
                "ORDER BY marca.nombre, modelo.nombre" ;

        Cursor c = super.database.rawQuery(query,null);

        // For an empty result isAfterLast is already true after moveToFirst, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while(!c.isAfterLast()){
            cocheDto = new CocheDto();
            cocheDto.setId(c.getInt(c.getColumnIndex("ID")));
            cocheDto.setMarca(c.getString(c.getColumnIndex("MARCA")));
            cocheDto.setModelo(c.getString(c.getColumnIndex("MODELO")));
            cocheDto.setLogo(c.getBlob(c.getColumnIndex("LOGO")));
            cocheDto.setKilometros(c.getInt(c.getColumnIndex("KILOMETROS")));
            cocheDto.setMatricula(c.getString(c.getColumnIndex("MATRICULA")));
            cocheDto.setAnno(c.getInt(c.getColumnIndex("ANNO")));
            cocheDto.setCilindrada(c.getInt(c.getColumnIndex("CILINDRADA")));
            cocheDto.setPotencia(c.getInt(c.getColumnIndex("POTENCIA")));
            cocheDto.setCombustible(c.getString(c.getColumnIndex("COMBUSTIBLE")));
            cocheDto.setColor(c.getString(c.getColumnIndex("COLOR")));
            cocheDto.setTipo(c.getString(c.getColumnIndex("TIPO")));
            cocheDto.setId_marca(c.getInt(c.getColumnIndex("ID_MARCA")));
            cocheDto.setId_modelo(c.getInt(c.getColumnIndex("ID_MODELO")));
            cocheDto.setId_combustible(c.getInt(c.getColumnIndex("ID_COMBUSTIBLE")));
            cocheDto.setId_tipo(c.getInt(c.getColumnIndex("ID_TIPO")));
            // Read as a long, the same type MantenimientoCocheDao uses when it reads fecha.
            cocheDto.setFechaUltimoMantenimiento(c.getLong(c.getColumnIndex("ULTIMO_MANTENIMIENTO")));
            listCocheDto.add(cocheDto);
            c.moveToNext();
        }
        c.close();

        return listCocheDto;
    }

    /**
     * Fills total_costes on the given DTO and returns that same object. SUM always yields exactly
     * one row, even for a car with no maintenance, so the loop runs once; with no matching rows
     * the sum is NULL.
     */
    public CocheDto recuperarTotalCostes(CocheDto cocheDto){

        String query = "SELECT SUM(coste) AS TOTAL_COSTES " +
                "FROM coche_mantenimiento " +
                "where id_coche =" + cocheDto.getId();

        Cursor c = super.database.rawQuery(query,null);

        c.moveToFirst();
        while(!c.isAfterLast()){
            cocheDto.setTotal_costes(c.getFloat(c.getColumnIndex("TOTAL_COSTES")));
            c.moveToNext();
        }
        c.close();

        return cocheDto;
    }

    /**
     * Método para insertar un coche en la base de datos
     * @param cocheDto
     */
    public void insertar(CocheDto cocheDto){

        // The two ? placeholders are bound by position, matricula first and color second, matching
        // the Object array passed to execSQL; adding another text column means adding a
        // placeholder and an array entry in the same order. The numeric fields are written
        // straight into the SQL text.
        String query = "   INSERT INTO      coche (" +
                "           id_marca,                             " +
                "id_modelo,                            " +
                "kilometros,                           " +
                "matricula,                            " +
                "anno,                                 " +
                "cilindrada,                           " +
                "potencia,                             " +
                "id_combustible,                       " +
                "color,                                " +
                "id_tipo                               " +
                ")     VALUES (" +
                cocheDto.getId_marca() + ", "       +
                cocheDto.getId_modelo() + ", "      +
                cocheDto.getKilometros() + ", ?, "     +
                cocheDto.getAnno() + ", "           +
                cocheDto.getCilindrada() + ", "     +
                cocheDto.getPotencia() + ", "      +
                cocheDto.getId_combustible() + ", ?, " +
                cocheDto.getId_tipo() + "           " +
                ")";

        //executa la query
        super.database.execSQL(query, new Object[]{cocheDto.getMatricula(), cocheDto.getColor()});
    }

    /**
     * Método para insertar coches desde un archivo de texto
     * @param insercionCoche
     */
    public void insertar(String insercionCoche){

        // The text is split on Constantes.DELIMITADOR; the element at index 2 is not a statement
        // but the count of statements to run after the first two, so at least three elements are
        // needed and that element must parse as an int, otherwise the method throws before the
        // transaction begins.
        List<String> sentencias = Arrays.asList(insercionCoche.split(Constantes.DELIMITADOR));
        // Example: for elements A, B, 3, C, D, E, F the limit is 5, so A, B, C, D and E are
        // executed and F is ignored.
        int numeroInserciones = Integer.parseInt(sentencias.get(2)) + 2;
        int i=0;

        super.database.beginTransaction();
        // Si falla una sentencia, la transacción se cierra sin confirmar y no cambia nada
        try {
            for(String query : sentencias) {

                // The count element is skipped by reference comparison and does not use up a place
                // in the limit, since i only rises when a statement runs.
                if (query != sentencias.get(2)){
                    if(i < numeroInserciones){
                        super.database.execSQL(query);
                        i++;
                    }
                }
            }
            // Reached only if every statement ran without throwing; endTransaction commits only
            // when this flag has been set.
            super.database.setTransactionSuccessful();
        } finally {
            super.database.endTransaction();
        }
    }

    /**
     * Método para modificar un coche
     * @param cocheDto
     */
    public void modificar(CocheDto cocheDto){

        // Every column of the row is overwritten from the DTO, so fields the caller left unset are
        // written as their default values. Placeholders are bound as in insertar, matricula then
        // color, and the row is picked by the DTO id; an id with no row updates nothing without
        // error.
        String query = "   UPDATE coche " +
                "    SET            " +
                "id_marca        = "  + cocheDto.getId_marca()        + ", " +
                "          id_modelo       = " + cocheDto.getId_modelo()       + ", " +
                "          kilometros      = " + cocheDto.getKilometros()      + ", " +
                "          matricula       = ?, " +
                "          anno            = " + cocheDto.getAnno()            + ", " +
                "          cilindrada      = " + cocheDto.getCilindrada()      + ", " +
                "          potencia        = " + cocheDto.getPotencia()        + ", " +
                "          id_combustible  = " + cocheDto.getId_combustible()  + ", " +
                "          color           = ?, " +
                "          id_tipo         = " + cocheDto.getId_tipo()         + " " +
                "    WHERE _id = " + cocheDto.getId();

        super.database.execSQL(query, new Object[]{cocheDto.getMatricula(), cocheDto.getColor()});
    }

    /**
     * Método para eliminar un coche
     * @param cocheDto
     */
    public void eliminar(CocheDto cocheDto){

        // Only the coche row is removed; nothing here deletes the car's coche_mantenimiento rows,
        // which buscarTodos in MantenimientoCocheDao then leaves out through its inner join with
        // coche.
        String query = "DELETE FROM coche WHERE _id = " + cocheDto.getId() + " ";

        super.database.execSQL(query);
    }

}
