/*
 * Edits one maintenance record of a car. onCreate reads the car and the record from the Intent
 * extras and fills a type spinner from CombosService; when the record's id is not 0 it also
 * preloads every field from that record. The date dialog writes both the visible text and the
 * dFecha field, and guardarMantenimiento prefers that field over the stored date. Saving starts
 * from the options menu: the validator checks the required fields, a new MantenimientoCocheDto is
 * built from the form and passed to MantenimientoCocheService, and the result is shown through
 * mostrarMensaje. Leaving by back or by any other menu item hands the incoming record back through
 * regresarPantalla.
 */
package com.fenlavo.libromantenimiento.controller;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.base.BaseActivity;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.dto.DialogoDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoDto;
import com.fenlavo.libromantenimiento.preferencias.LeerDatosPreferencias;
import com.fenlavo.libromantenimiento.servicio.CombosService;
import com.fenlavo.libromantenimiento.servicio.MantenimientoCocheService;
import com.fenlavo.libromantenimiento.validador.Validador;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MantenimientoEdicionActivity extends BaseActivity {

	    private Spinner sp_mantenimiento;
	    private EditText otro_mantenimiento, fecha, kilometros, coste, descripcion;
	    private LinearLayout layoutOtroMantenimiento;
	    private MantenimientoCocheService servicio;
	    private MantenimientoCocheService servicioMantenimiento;
		private CombosService servicioCombos;
	    private CocheDto coche;
	    private MantenimientoCocheDto mantenimiento;
	    private Context context;
	    Validador validador;
	    private ArrayAdapter adaptador;
	    public static final int ID_NO_VALIDO = -1;
	    private TextView tx_coste, tx_km;
	    /**
	     * Set only when the user picks a date in the dialog. Null means the date was not changed,
	     * so saving falls back to the record's stored date.
	     */
	    private Date dFecha;
	    /**
	     * Starts at the current time and keeps the last picked day, so the dialog reopens on that
	     * day.
	     */
	    private Calendar myCalendar;
	    private DatePickerDialog.OnDateSetListener date;

	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	    	setContentView(R.layout.mantenimiento_coche_edicion);
	        this.context = getApplicationContext();
	        servicio = new MantenimientoCocheService(context);
			servicioCombos = new CombosService(context);
			LeerDatosPreferencias leerDatosPreferencias = new LeerDatosPreferencias(context);
			tx_coste = findViewById(R.id.textView_edicion_mantenimiento_coste);
			tx_km = findViewById(R.id.textView_edicion_mantenimiento_kilometros);
			// The cost label gets the currency from preferences added in parentheses. The distance
			// label depends on whether the unit preference equals UNIDAD_KM.
			tx_coste.setText(getString(R.string.mantenimiento_coste) + " (" + leerDatosPreferencias.getMoneda() + ")");
			if(leerDatosPreferencias.getUnidades().equals(Constantes.UNIDAD_KM)) {
				tx_km.setText(R.string.coche_kilometrose);
			} else {
				tx_km.setText(R.string.coche_millas);
			}
			// The validator is given the activity's root content view, and guardarMantenimiento
			// later runs all its checks through it.
			validador = new Validador(findViewById(android.R.id.content));
	        
	        Intent intent = getIntent();

			coche = intent.getParcelableExtra(Constantes.EXTRA_COCHE);

	        mantenimiento = intent.getParcelableExtra(Constantes.EXTRA_MANTENIMIENTO);

	        sp_mantenimiento = findViewById(R.id.spinner_mantenimiento);
			otro_mantenimiento = findViewById(R.id.editText_mantenimiento_otro_mantenimiento);
	        fecha = findViewById(R.id.editText_mantenimiento_fecha);
	        kilometros = findViewById(R.id.editText_mantenimiento_kilometros);
	        coste = findViewById(R.id.editText_mantenimiento_coste);
			descripcion = findViewById(R.id.editText_mantenimiento_descripcion);
			layoutOtroMantenimiento = findViewById(R.id.layout_otroMantenimiento);

			// Besides the inherited filtroDeEntrada, the description is cut at 250 characters.
			descripcion.setFilters(new InputFilter[] {filtroDeEntrada, new InputFilter.LengthFilter(250)});

			myCalendar = Calendar.getInstance();
			date = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
	            	myCalendar.set(Calendar.MONTH, monthOfYear);
	            	myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            	fecha.setText(fechaFormateada(myCalendar.getTime()));
					dFecha = myCalendar.getTime();
	            }
			};
			// The first tap only gives the field focus, and this listener turns that into the date
			// dialog; once the field has focus, later taps reach the click listener below. Both
			// check hasFocus so that losing focus does not open the dialog.
			fecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean b) {
						if (fecha.hasFocus() ) {
							new DatePickerDialog(MantenimientoEdicionActivity.this, date,
									myCalendar.get(Calendar.YEAR),
									myCalendar.get(Calendar.MONTH),
									myCalendar.get(Calendar.DAY_OF_MONTH)).show();
						}
					}
				});
			fecha.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fecha.hasFocus() ) {
							new DatePickerDialog(MantenimientoEdicionActivity.this, date, myCalendar.get(Calendar.YEAR),
									myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
						}
						
					}
				});
	        
	        // The spinner has to be filled here, before the try block below, because
	        // seleccionarValorSpinner searches this adapter's items.
	        cargarSpinner(sp_mantenimiento, servicioCombos.cargarCombos(new MantenimientoCocheDto()));
        	
			sp_mantenimiento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Choosing the "other" type shows the free-text name field and focuses it. Any
					// other choice hides the field and clears its text, so an old name is not left
					// behind.
					MantenimientoDto elemento = (MantenimientoDto) parent.getItemAtPosition(position);
					// 99 identifica la opcion "otro mantenimiento"
					if (Constantes.OTRO_MANTENIMIENTO == elemento.getId()) {
						layoutOtroMantenimiento.setVisibility(View.VISIBLE);
						otro_mantenimiento.requestFocus();
					} else {
						layoutOtroMantenimiento.setVisibility(View.GONE);
						otro_mantenimiento.setText("");
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			try {
	        	if (mantenimiento != null) {
	        		// An id of 0 only changes the title to the "new" text. Any other id loads
	        		// every field from the incoming record.
	        		if (0 != mantenimiento.getId()) {
						getSupportActionBar().setTitle(context.getResources().getString(R.string.mantenimiento_editar));
		        		seleccionarValorSpinner(sp_mantenimiento);
						otro_mantenimiento.setText(mantenimiento.getOtroMantenimiento());

		        		fecha.setText(fechaFormateada(new Date(mantenimiento.getFecha())));
		        		kilometros.setText(String.valueOf(mantenimiento.getKilometros()));
		        		// DecimalFormat follows the device locale and may write a comma as the
		        		// decimal mark, so the comma is turned into a dot for Double.parseDouble
		        		// on save. Example: 12.5 may format as "12,5" and is shown as "12.5"; at
		        		// most two decimals are kept.
		        		coste.setText(new DecimalFormat("#.##").format(mantenimiento.getCoste()).replace(",", "."));
		        		descripcion.setText(mantenimiento.getDescripcion());
					} else {
						getSupportActionBar().setTitle(context.getResources().getString(R.string.mantenimiento_nuevo));
					}
	        	}
	        } catch(Exception e) {
	        	// Any failure while filling the fields shows an error toast near the top instead
	        	// of stopping the screen. Fields set before the failure stay filled.
	        	String msg = context.getResources().getString( R.string.error_cargar_datos);
	    		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
	    		toast.setGravity(Gravity.TOP, 0, 100);
	    		View view = toast.getView();
	    		view.setBackgroundResource(R.drawable.mensaje_ko_toast);
	    		toast.show();
			}
   }

	/**
	 * Formats with FORMATO_FECHA in Locale.US, so the text does not change with the device
	 * language.
	 */
	private String fechaFormateada(Date date) {
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constantes.FORMATO_FECHA, Locale.US);
		return simpleDateFormat.format(date);
	}
    /**
     * For the type spinner, a placeholder with id ID_NO_VALIDO is inserted at position 0, which is
     * the one shown first. The list passed in is changed in place.
     */
    private void cargarSpinner(Spinner spinner, ArrayList lista) {
		if (spinner.getId() == R.id.spinner_mantenimiento) {
			MantenimientoDto mantenimientoDto = new MantenimientoDto();
			mantenimientoDto.setId(ID_NO_VALIDO);
			mantenimientoDto.setNombre(context.getResources().getString(R.string.opc_mantenimiento));
			lista.add(0, mantenimientoDto);
		}
	    adaptador = new ArrayAdapter(this, R.layout.edicion_array_adapter_spinner, lista);
	    spinner.setAdapter(adaptador);
    }
    
    /**
     * Selects the first adapter item whose toString equals the record's type name. With no match
     * the spinner stays at position 0, the placeholder. Needs mantenimiento to be non-null and the
     * adapter to be set already.
     */
    private void seleccionarValorSpinner(Spinner s) {
		int longitud = s.getAdapter().getCount();
		Adapter spinnerAdapter = s.getAdapter();
		String valor = mantenimiento.getMantenimiento();
		for(int i=0; i<longitud; i++) {
			if (valor.equals(spinnerAdapter.getItem(i).toString())) {
				s.setSelection(i);
				break;
			}
		}
    }
    
    /**
     * Checks run in this order: type chosen, name when the type is "other", date, then distance.
     * Cost and description are not checked.
     */
    private void guardarMantenimiento() {
    	MantenimientoDto mantenimientoDto = (MantenimientoDto) sp_mantenimiento.getSelectedItem();
    	
    	Resources recursos =  this.getResources();
    	validador.validaSpinnerObligatorio(recursos.getString( R.string.opc_mantenimiento), mantenimientoDto.getId());
		if (Constantes.OTRO_MANTENIMIENTO == mantenimientoDto.getId()) {
			validador.validaCampoObligatorio(recursos.getString( R.string.nombre), otro_mantenimiento);
		}
    	validador.validaCampoObligatorio(recursos.getString( R.string.mantenimiento_fecha), fecha);
    	validador.validaCampoObligatorio(recursos.getString( R.string.mantenimiento_km), kilometros);
    	
    	if (validador.validacionOK()) {
    		MantenimientoCocheDto dto = new MantenimientoCocheDto();
    		// The incoming record's id is kept, so the record that was opened is the one sent to
    		// the service with the form's values.
    		dto.setId(mantenimiento.getId());
    		dto.setId_coche(coche.getId());
    		dto.setId_mantenimiento(mantenimientoDto.getId());
    		// Without a newly picked date the stored one is reused; the required check above only
    		// made sure the date text is not empty.
    		if (dFecha != null) {
				dto.setFecha(dFecha.getTime());
			} else {
				dto.setFecha(mantenimiento.getFecha());
			}
    		dto.setKilometros(Long.parseLong(kilometros.getText().toString()));
			// An empty cost is saved as 0.
			if (coste.getText().toString().equals("")) {
				dto.setCoste(0.00);
			} else {
				dto.setCoste(Double.parseDouble(coste.getText().toString()));
			}

    		dto.setDescripcion(descripcion.getText().toString());
    		// Only for the "other" type is the name kept, with its first letter upper-cased:
    		// "aceite" becomes "Aceite". Every other type gets an empty string.
    		dto.setOtroMantenimiento(!otro_mantenimiento.getText().equals("") && Constantes.OTRO_MANTENIMIENTO == dto.getId_mantenimiento() ? otro_mantenimiento.getText().toString().substring(0,1).toUpperCase() + otro_mantenimiento.getText().toString().substring(1) : "");
			//obtiene un color aleatorio y lo asigna al mantenimiento
			TypedArray colores = context.getResources().obtainTypedArray(R.array.colores);
			// Math.random() is in [0, 1), so with 8 colours the index is 0 to 7. A new colour is
			// drawn on every save, edits included, and the TypedArray is recycled right after its
			// length is read.
			dto.setColor((int)(Math.random() * colores.length()));
			colores.recycle();

			DialogoDto dialogo = new DialogoDto();
    		// Any exception from the service becomes an error-level message rather than a crash.
    		// Both outcomes go through mostrarMensaje.
    		try {
    			servicio.guardar(dto);
				dialogo.setMensaje(context.getResources().getString( R.string.mantenimiento_insertado_correctamente));
				dialogo.setNivel(LEVEL_OK);
			} catch(Exception e) {
				dialogo.setMensaje(context.getResources().getString( R.string.error_guardar));
				dialogo.setNivel(LEVEL_ERROR);
			}
			mostrarMensaje(dialogo);
    	} else {
    		validador.mensajeCamposObligatorios();
    	}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
    	menuInflater.inflate(R.menu.menu_edicion_guardar, menu);
		return true;
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the service's database when the screen is destroyed.
		servicio.cerrarBD();
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The save item runs the checks and the save. Any other item, such as the up arrow,
    	// returns the incoming record without saving.
    	switch (item.getItemId())
        {
            case R.id.guardarCoche:
                guardarMantenimiento();
                break;
            default:
            	Map<String, Object> parametros = new HashMap<>();
            	parametros.put(Constantes.EXTRA_MANTENIMIENTO, mantenimiento );
            	regresarPantalla(parametros, null);
				break;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onBackPressed() {
		// Back does the same as the menu items that do not save and does not call super, so
		// closing always goes through regresarPantalla.
		Map<String, Object> parametros = new HashMap<>();
		parametros.put(Constantes.EXTRA_MANTENIMIENTO, mantenimiento );
		regresarPantalla(parametros, null);
	}
}
