/*
 * Launch screen that waits briefly, then opens the main screen and finishes itself, so pressing
 * back from the main screen does not come back here.
 */
package com.fenlavo.libromantenimiento.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenlavo.libromantenimiento.base.BaseActivity;
import com.fenlavo.libromantenimiento.controller.PantallaPrincipalActivity;

/**
 * Clase que muestra el splash de carga para mostrar el logo de la aplicación
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Blocks for 600 ms before navigating; if interrupted, the trace is printed and
            // navigation continues anyway.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(SplashActivity.this, PantallaPrincipalActivity.class);
        startActivity(intent);
        // Removes the splash from the back stack once the main screen has been started.
        finish();
    }
}
