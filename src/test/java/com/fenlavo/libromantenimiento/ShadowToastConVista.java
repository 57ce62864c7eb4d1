package com.fenlavo.libromantenimiento;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Da a los toasts de Robolectric la vista de texto que el sistema les da en un dispositivo con
 * targetSdkVersion 25, porque la aplicación cambia su fondo con getView().
 */
@Implements(Toast.class)
public class ShadowToastConVista extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
