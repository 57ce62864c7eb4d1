package com.fenlavo.libromantenimiento.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.fenlavo.libromantenimiento.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConexionBaseDatos extends SQLiteOpenHelper{
    // Entorno
    public final Context context;
    public SQLiteDatabase database;

    //Base de datos
    public static String BD_NOMBRE;
    public static String BD_PATH; //tipo /data/data/com.example/databases/

    //Recibe el contexto y nombre de la base de datos
    public ConexionBaseDatos(Context context, String bdNombre){
        super(context,bdNombre,null,1);
        this.context = context;

        if(android.os.Build.VERSION.SDK_INT >= 4.2 && Build.VERSION.SDK_INT<28){
            BD_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }else if (Build.VERSION.SDK_INT >= 28){
            BD_PATH = context.getDatabasePath(bdNombre).getParent() + "/";
        }else{
            BD_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        BD_NOMBRE = bdNombre;
        abrirBaseDatos();
    }

    public SQLiteDatabase getBaseDatos() {
        return database;
    }

    /**
     * Crea la base de datos vacia en el sistema y la reescribe con nuestra
     * propia Base de datos.
     *
     */
    private void crearBaseDatos() {

        if (!comprobarBaseDatos()) {
            this.getReadableDatabase();
            this.close();
            try {
                //Copia la base de datos de Aplicación a la del sistema
                copiarBaseDatos();
            } catch (IOException e) {
                Log.e(this.getClass().toString(),"ERROR COPIAR BD");
                throw new Error(context.getResources().getString(R.string.error_copiarbd));
            }
        }
        else{
            Log.i(this.getClass().toString(),"EXISTE BD");
        }
    }

    /**
     * Comprobamos el estado
     *
     * @return true si existe, false si no existe
     */
    private boolean comprobarBaseDatos() {
        SQLiteDatabase checkDb = null;
        try {
            checkDb = SQLiteDatabase.openDatabase(BD_PATH + BD_NOMBRE, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException e) {
            Log.e(this.getClass().toString(), context.getResources().getString(R.string.error_comprobarbd));
        }
        // Cerramos
        if (checkDb != null) {
            checkDb.close();
        }

        return checkDb != null;
    }

    /**
     * Copia la base de datos de la carpeta assets a la base de datos vacía
     * del sistema
     *
     * @throws IOException
     */
    private void copiarBaseDatos() throws IOException {
        //Stream de acceso a la base de datos
        InputStream mInput = this.context.getAssets().open(BD_NOMBRE);

        //Path a la base de datos vacía
        String outFileName = BD_PATH + BD_NOMBRE;

        //Abre la base de datos vacía como salida
        OutputStream mOutput = new FileOutputStream(outFileName);

        //Transfiere bytes desde el inputfile al outputfile
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }

        //Cerramos los streams
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Abre la base de datos
     * @return
     * @throws SQLException
     */
    public SQLiteDatabase abrirBaseDatos() throws SQLException {
        String path = BD_PATH + BD_NOMBRE;
        if(database == null){
            crearBaseDatos();
            try{
                database = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.OPEN_READWRITE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return database;
    }

    /**
     * Copia el una base de datos de un fichero original a un destino
     *
     * @param isInput Stream original
     * @param destino  Path destino
     *
     * @throws IOException
     */
    public void copiarBD(InputStream isInput, String destino) throws IOException {

        //Abre bd vacia como salida
        OutputStream mOutput = new FileOutputStream(destino);

        //Transfiere bytes desde el inputfile al outputfile
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = isInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }

        //Cierra los streams
        mOutput.flush();
        mOutput.close();
        isInput.close();
    }

    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
