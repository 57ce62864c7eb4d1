package com.fenlavo.libromantenimiento.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenlavo.libromantenimiento.constantes.Constantes;

import java.util.Locale;

public class BaseDao {
    public SQLiteDatabase database;

    protected String NOMBRE = "nombre";

    //Lugar donde se realiza la conexión con la base de datos
    public BaseDao(Context context){

        //Abrir la base de datos
        ConexionBaseDatos conexionBaseDatos = new ConexionBaseDatos(context, Constantes.BD_NOMBRE);
        database = conexionBaseDatos.abrirBaseDatos();

        // Desactivar el modo WAL
        database.disableWriteAheadLogging();

        //Controlar el idioma
        String idioma = Locale.getDefault().toString();
        if (!(idioma.startsWith("es") || idioma.startsWith("ca") || idioma.startsWith("gl") || idioma.startsWith("an") || idioma.startsWith("eu"))){
            NOMBRE= "nombre_en";
        }

    }

    /**
     * MÉTODO PARA CERRAR LA BASE DE DATOS
     */
    public void cerrarBD(){
        database.close();
    }
}
