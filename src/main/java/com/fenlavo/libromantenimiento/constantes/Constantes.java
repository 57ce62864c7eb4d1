/*
 * Shared constants for the app: database and preference names, SQL text used to clear and reload
 * the car tables, Intent extra keys, distance units and date patterns.
 */
package com.fenlavo.libromantenimiento.constantes;

public class Constantes {

    /**
     * SQL_BORRAR_DATOS joins its statements with this character and also ends with it, so
     * splitting on "#" yields the two DELETE statements.
     */
    public static final String DELIMITADOR = "#";
    public static final String BD_NOMBRE = "LibroMantenimiento.db";
    public static final String PREFS_NAME = "preferencias";

    public static final String UNIDAD_KM = "km";
    public static final String UNIDAD_MI = "mi";

    public static final String KEY_BACKUP = "BACKUP_KEY_PLACEHOLDER";

    public static final String SQL_PREF_COCHE = "_c:";
    public static final String SQL_PREF_COCHE_MANTENIMIENTO = "_cm:";

    public static final String SQL_BORRAR_DATOS = "DELETE FROM coche" + DELIMITADOR + "DELETE FROM coche_mantenimiento"+DELIMITADOR;

    /**
     * Ends at VALUES with no tuples, so the caller appends them; each tuple must follow the column
     * order listed here.
     */
    public static final String SQL_INSERTAR_COCHES = "INSERT INTO coche(_id, id_marca, id_modelo, kilometros, matricula, anno, cilindrada, potencia, id_combustible, color, id_tipo)" +
            "VALUES";

    public static final String SQL_INSERTAR_MANTENIMIENTOS = "INSERT INTO coche_mantenimiento(id_coche, id_mantenimiento, fecha, kilometros, coste, descripcion, otroMantenimiento, color)" +
            "VALUES";

    public static final String P_FORMATO_FECHA = "pref_formatoFecha";
    public static final String P_UNIDADES = "pref_unidades";
    public static final String P_POTENCIA = "pref_potencia";
    public static final String P_MONEDA = "pref_moneda";

    public static final int NOTIFICACION_ACTUALIZAR_COCHES = 1;

    /**
     * Maintenance type whose name is typed by the user; DetalleMantenimientoActivity shows
     * getOtroMantenimiento as the title for it.
     */
    public static final int OTRO_MANTENIMIENTO = 99;
    public static final int ID_OTRO_MODELO = 999999;

    public static final String EXTRA_COCHE = "coche";
    public static final String EXTRA_MANTENIMIENTO = "mantenimiento";

    /**
     * Day-first pattern; FORMATO_FECHA_EN is the month-first variant.
     */
    public static final String FORMATO_FECHA = "dd/MM/yyyy";
    public static final String FORMATO_FECHA_EN = "MM/dd/yyyy";

    /**
     * Double and single quote; BaseActivity wraps this in a regex character class, so both
     * characters are stripped from typed input.
     */
    public static final String FILTROS_ENTRADA = "\"\'";


}
