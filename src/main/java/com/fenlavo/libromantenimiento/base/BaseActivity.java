package com.fenlavo.libromantenimiento.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.DialogoDto;

import java.util.Map;

/**
 * Clase padre de la que el resto de pantallas extienden
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Levels carried by DialogoDto. mostrarMensaje picks the dialog icon from them.
     */
    protected static final int LEVEL_OK = 0;
    protected static final int LEVEL_INFO = 1;
    protected static final int LEVEL_ALERT = 2;
    protected static final int LEVEL_ERROR = 3;

    /**
     * Intent extra keys. DIALOGO carries a DialogoDto to show on arrival. PANTALLA carries the
     * class name of the screen to go back to.
     */
    protected static final String DIALOGO = "dialogo";
    protected static final String PANTALLA = "pantalla";


    /**
     * Filtro para evitar la inserción de comillas dobles y simples
     */
    public static InputFilter filtroDeEntrada = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Removes every character of FILTROS_ENTRADA from the inserted chunk, so a pasted
            // a'b becomes ab. Returning null keeps the input as typed.
            if (source != null) {
                String texto = source.subSequence(start, end).toString()
                        .replaceAll("[" + Constantes.FILTROS_ENTRADA + "]", "");
                if (texto.length() < end - start) {
                    return texto;
                }
            }
            return null;
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Checked when the screen is created, and in onNewIntent when it is already open. This is
        // how a message sent through regresarPantalla gets shown.
        if (intent.getParcelableExtra(DIALOGO) != null) {
            mostrarMensaje(intent.getParcelableExtra(DIALOGO));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // regresarPantalla reuses the open screen (SINGLE_TOP), which gets its message here.
        if (intent.getParcelableExtra(DIALOGO) != null) {
            mostrarMensaje(intent.getParcelableExtra(DIALOGO));
        }
    }

    /**
     * Método que muestra un diálogo personalizado con un mensaje específico
     *
     * @param dialogoDto - objeto dialogo con el mensaje y el nivel asociado
     */
    protected void mostrarMensaje(DialogoDto dialogoDto) {

        // The dialog is not cancelable, so its button is the only way out. requestWindowFeature
        // has to run before setContentView, because window features cannot be requested once
        // content is added.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogo_layout);

        TextView mensaje = dialog.findViewById(R.id.text_dialog);
        ImageView imagen = dialog.findViewById(R.id.img_dialogo);

        mensaje.setText(dialogoDto.getMensaje());

        // Levels outside 0 to 3 match no case and leave the image defined in the layout.
        switch (dialogoDto.getNivel()) {
            case LEVEL_OK:
                imagen.setImageResource(R.mipmap.ic_ok);
                break;
            case LEVEL_INFO:
                imagen.setImageResource(R.mipmap.ic_info);
                break;
            case LEVEL_ALERT:
                imagen.setImageResource(R.mipmap.ic_alert);
                break;
            case LEVEL_ERROR:
                imagen.setImageResource(R.mipmap.ic_error);
        }

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the message also leaves this screen. It returns to the one named in
                // PANTALLA, with no parameters and no message.
                dialog.dismiss();
                regresarPantalla(null, null);
            }
        });

        dialog.show();

    }

    /**
     * Método que muestra un diálogo personalizado con un mensaje de confirmación
     *
     * @param dialogoDto - objeto dialogo con el título/mensaje y el nivel asociado
     */
    protected void mostrarMensajeConfirmacion(DialogoDto dialogoDto) {

        // Same window set-up as mostrarMensaje. Here every button only dismisses the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogo_confirmacion_layout);

        TextView titulo = dialog.findViewById(R.id.text_dialog_titulo);
        TextView mensaje = dialog.findViewById(R.id.text_dialog_subtitulo);
        titulo.setText(dialogoDto.getTitulo());
        mensaje.setText(dialogoDto.getMensaje());

        Button btnBorrar = dialog.findViewById(R.id.btn_dialog_borrar);
        Button btnCancelar = dialog.findViewById(R.id.btn_dialog_cancelar);

        btnBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Método que redirige a la clase padre, pasando un objeto dialogo y los parametros especificados
     *
     * @param parametros - parametros adicionales a pasar en el Intent
     * @param dialogoDto - objeto dialogo a pasar en el Intent
     */
    protected void regresarPantalla(Map<String, Object> parametros, DialogoDto dialogoDto) {

        try {
            // The target comes from the PANTALLA extra written by redireccionarPantalla. If the
            // class cannot be loaded, only a debug log is written and finish() still runs.
            Class clase = this.getClassLoader().loadClass(getIntent().getStringExtra(PANTALLA));
            Intent intent = new Intent(BaseActivity.this, clase);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target and
            // removes the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);


            if (dialogoDto != null) {
                intent.putExtra(DIALOGO, dialogoDto);
            }

            if (parametros != null) {
                for (Map.Entry<String, Object> entry : parametros.entrySet()) {
                    String key = entry.getKey();
                    // Every value must be Parcelable; any other type throws ClassCastException
                    // here.
                    intent.putExtra(key, (Parcelable) entry.getValue());
                }
            }

            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.d("ERROR", e.getMessage());
        }

        finish();
        // Slides the opposite way to redireccionarPantalla, so going back animates toward the
        // right.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }


    /**
     * Método que redirige a la clase especificada, pasando los parametros especificados
     *
     * @param className  - clase a la que se redirige
     * @param parametros - parametros adicionales a pasar en el Intent
     */
    protected void redireccionarPantalla(Class className, Map<String, Object> parametros) {
        try {
            Class clase = this.getClassLoader().loadClass(className.getName());
            Intent intent = new Intent(BaseActivity.this, clase);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Records the caller, so the target can come back to it with regresarPantalla.
            intent.putExtra(PANTALLA, getClass().getName());
            if (parametros != null) {
                for (Map.Entry<String, Object> entry : parametros.entrySet()) {
                    String key = entry.getKey();
                    // Every value must be Parcelable; any other type throws ClassCastException
                    // here.
                    intent.putExtra(key, (Parcelable) entry.getValue());
                }
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.d("ERROR", e.getMessage());
        }
        // Unlike regresarPantalla, this screen is not finished here.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }


}
