/*
 * Saves a new car model through a ModeloDao, which the constructor creates from the given context,
 * and reports the result to the user with a toast instead of returning or throwing. guardarModelo
 * only inserts. A model with a non-zero id is skipped with no message. Any exception during the
 * insert is caught and shown as an error toast, so callers cannot detect a failure.
 */
package com.fenlavo.libromantenimiento.servicio;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.dao.ModeloDao;
import com.fenlavo.libromantenimiento.dto.ModeloDto;

public class ModeloService {

    private Context context;
    private ModeloDao dao;


    public ModeloService(Context context){
        this.context = context;
        dao = new ModeloDao(this.context);
    }


    /**
     * Cerrar la base de datos.
     */
    public void cerrarBD() {
        dao.cerrarBD();
    }


    /**
     * Guardar un modelo.
     *
     * @param modelo modelo a guardar.
     *
     */
    public void guardarModelo(ModeloDto modelo){

        try {

            // Only id 0 is inserted. For example, a model with id 3 passes through with no
            // database call and no toast.
            if (modelo.getId() == 0) {

                dao.insertar(modelo);

                // The success message reuses the car-insertion string resource.
                String mensaje = context.getResources().getString(R.string.coche_insertado_correctamente);
                Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 100);
                toast.getView().setBackgroundResource(R.drawable.mensaje_ok_toast);
                toast.show();
            }
        } catch (Exception ex) {

            // Caught exceptions are not rethrown or logged; the error toast is the only sign of
            // failure.
            String mensaje = context.getResources().getString(R.string.error_guardar);
            Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 100);
            toast.getView().setBackgroundResource(R.drawable.mensaje_ko_toast);
            toast.show();
        }
    }
}
