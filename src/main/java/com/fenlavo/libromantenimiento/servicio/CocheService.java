/*
 * Service for car records that passes reads, cost totals, restores and saves to a CocheDao, which
 * the constructor creates from the given context. guardar chooses insert or update from the car's
 * id: 0 means a new car. eliminar asks for confirmation in a dialog, deletes only if the user
 * accepts, shows a toast, and then either leaves or re-runs the resume step of the calling screen.
 * cerrarBD is the only way this service closes the DAO's database.
 */
package com.fenlavo.libromantenimiento.servicio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.controller.MantenimientosListaActivity;
import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;
import com.fenlavo.libromantenimiento.dao.CocheDao;
import com.fenlavo.libromantenimiento.dto.CocheDto;

import java.util.ArrayList;

public class CocheService {

    private Context context;
    private CocheDao dao;


    public CocheService (Context context){
        this.context = context;
        // One DAO per service instance, shared by every method, including the dialog listener in
        // eliminar.
        dao = new CocheDao(this.context);
    }


    /**
     * Cerrar la base de datos.
     */
    public void cerrarBD() {
        dao.cerrarBD();
    }


    /**
     * Cargar todos los coches.
     *
     * @return
     */
    public ArrayList<CocheDto> cargarCoches(){
        return dao.buscar();
    }


    /**
     * Recuperar el total de costes del coche recibido como parametro.
     *
     * @return
     */
    public CocheDto recuperarTotalCostes(CocheDto coche){

        // The DAO receives the car and returns a CocheDto with its cost totals.
        return dao.recuperarTotalCostes(coche);
    }




    /**
     * Restaurar un coche a partir del dato recibido.
     */
    public void restaurar(String dato){
        // Uses the DAO's String overload of insertar, so the raw text is handed over unparsed.
        dao.insertar(dato);

    }


    /**
     * Guardar un coche.
     *
     * @param coche coche a guardar.
     * @throws Exception
     */
    public void guardar(CocheDto coche) throws Exception{

        // For example, a car with id 0 is inserted, while a car with id 5 goes to modificar.
        if (0 == coche.getId()){
            //Insertar
            dao.insertar(coche);

        } else{
            //Modificar
            dao.modificar(coche);
        }
    }


    /**
     * Eliminar un coche de la base de datos.
     *
     * @param coche cohe a eliminar.
     * @param activity ventana actual.
     */
    public void eliminar(final CocheDto coche, final Activity activity) {
        // The dialog is built on the activity, not on the stored context, because an AlertDialog
        // needs an activity window to appear.
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(context.getResources().getString(R.string.menu_dialogo_eliminar_titulo) + " " + coche.getMarca() + " " + coche.getModelo() + "?");
        alert.setMessage(context.getResources().getString(R.string.menu_dialogo_eliminar_coche));
        // A null listener on the cancel button only dismisses the dialog, so nothing is deleted.
        alert.setNegativeButton(context.getResources().getString(R.string.menu_dialogo_cancelar), null);
        alert.setPositiveButton(context.getResources().getString(R.string.menu_dialogo_aceptar), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {

                    dao.eliminar(coche);

                    String mensaje = context.getResources().getString(R.string.info_coche_eliminado);
                    Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 100);
                    toast.getView().setBackgroundResource(R.drawable.mensaje_ko_toast);
                    toast.show();


                    // After deletion, a MantenimientosListaActivity goes back, and a
                    // PantallaPrincipalActivity has onResume called directly so its resume logic
                    // runs again.
                    if (activity instanceof MantenimientosListaActivity) {
                        activity.onBackPressed();
                    }
                    if (activity instanceof PantallaPrincipalActivity) {
                        ((PantallaPrincipalActivity) activity).onResume();
                    }


                } catch (Exception ex) {

                    // Reached by any exception from the delete or from the steps after it. The
                    // user sees an error toast and nothing is rethrown.
                    String mensaje = context.getResources().getString(R.string.error_eliminar);
                    Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 100);
                    toast.getView().setBackgroundResource(R.drawable.mensaje_ko_toast);
                    toast.show();
                }
            }});
        alert.show();
    }



}
