/*
 * Service for maintenance records. It holds a MantenimientoCocheDao for record queries and
 * changes, and a CombosDao, and cerrarBD closes both. Listing can be filtered by a sample record
 * or can return everything. guardar inserts when the id is 0 and updates otherwise. eliminar
 * builds a confirmation dialog whose title names either the free-text maintenance or the catalogue
 * maintenance. On acceptance it deletes the record, shows a toast, and then goes back or re-runs
 * the resume step depending on which screen called it.
 */
package com.fenlavo.libromantenimiento.servicio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.controller.DetalleMantenimientoActivity;
import com.fenlavo.libromantenimiento.controller.MantenimientoEdicionActivity;
import com.fenlavo.libromantenimiento.controller.MantenimientosListaActivity;
import com.fenlavo.libromantenimiento.dao.CombosDao;
import com.fenlavo.libromantenimiento.dao.MantenimientoCocheDao;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;

import java.util.ArrayList;

public class MantenimientoCocheService {

    private Context context;
    private MantenimientoCocheDao dao;
    private CombosDao daoCombos;


    public MantenimientoCocheService (Context context){
        this.context = context;
        // Both DAOs are created from the same context when the service is built.
        dao = new MantenimientoCocheDao(this.context);
        daoCombos = new CombosDao(this.context);
    }


    /**
     * Cerrar la base de datos.
     */
    public void cerrarBD() {
        // Both DAOs are closed together, so neither stays open after cerrarBD.
        dao.cerrarBD();
        daoCombos.cerrarBD();
    }


    public ArrayList<MantenimientoCocheDto> cargarMantenimientos(MantenimientoCocheDto mantenimento){

        // The passed DTO is handed to buscar as the search criteria; cargarTodosMantenimientos
        // below uses buscarTodos with no criteria.
        return dao.buscar(mantenimento);
    }


    public ArrayList<MantenimientoCocheDto> cargarTodosMantenimientos(){

        return dao.buscarTodos();
    }

    /**
     * Consultar un mantenimiento.
     *
     * @param mantenimiento mantenimiento a consultar.
     * @return
     */
    public MantenimientoCocheDto consultar(MantenimientoCocheDto mantenimiento) {

        return dao.consultar(mantenimiento);
    }


    /**
     * Guardar un mantenimiento.
     *
     * @param mantenimiento mantenimiento a guardar.
     * @throws Exception
     */
    public void guardar(MantenimientoCocheDto mantenimiento) throws Exception{

        // For example, a maintenance with id 0 goes to insertar, and one with id 12 goes to
        // modificar.
        if (0 == mantenimiento.getId()){
            //Insertar
            dao.insertar(mantenimiento);

        } else{
            //Modificar
            dao.modificar(mantenimiento);
        }
    }




    /**
     * Eliminar un mantenimiento de la base de datos.
     *
     * @param mantenimiento mantenimiento a eliminar.
     * @param activity ventana actual.
     */
    public void eliminar(final MantenimientoCocheDto mantenimiento, final Activity activity) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);


        // A record whose id_mantenimiento equals Constantes.OTRO_MANTENIMIENTO is titled with its
        // free text from getOtroMantenimiento. Every other record uses the catalogue name from
        // getMantenimiento.
        if (Constantes.OTRO_MANTENIMIENTO == mantenimiento.getId_mantenimiento()) {

            alert.setTitle(context.getResources().getString(R.string.menu_dialogo_eliminar_titulo) + " " + mantenimiento.getOtroMantenimiento() + "?");


        } else {

            alert.setTitle(context.getResources().getString(R.string.menu_dialogo_eliminar_titulo) + " " + mantenimiento.getMantenimiento() + "?");

        }




        alert.setMessage(context.getResources().getString(R.string.menu_dialogo_eliminar_mantenimiento));
        alert.setNegativeButton(context.getResources().getString(R.string.menu_dialogo_cancelar), null);
        alert.setPositiveButton(context.getResources().getString(R.string.menu_dialogo_aceptar), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {

                    // The delete runs only inside the accept button's listener, so cancelling or
                    // dismissing the dialog leaves the record untouched.
                    dao.eliminar(mantenimiento);

                    String mensaje = context.getResources().getString(R.string.info_mantenimiento_eliminado);
                    Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 100);
                    toast.getView().setBackgroundResource(R.drawable.mensaje_ko_toast);
                    toast.show();


                    // The editing and detail screens go back because the record they show is gone,
                    // while the list screen stays and has onResume called again.
                    if (activity instanceof MantenimientoEdicionActivity) {
                        activity.onBackPressed();
                    }
                    if (activity instanceof MantenimientosListaActivity) {
                        ((MantenimientosListaActivity) activity).onResume();
                    }
                    if (activity instanceof DetalleMantenimientoActivity) {
                        activity.onBackPressed();
                    }

                } catch (Exception ex) {

                    // Any exception from the delete or from the navigation after it ends here with
                    // an error toast and is not rethrown.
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
