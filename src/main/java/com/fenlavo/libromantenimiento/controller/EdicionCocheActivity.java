package com.fenlavo.libromantenimiento.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.base.BaseActivity;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.dto.CombustibleDto;
import com.fenlavo.libromantenimiento.dto.DialogoDto;
import com.fenlavo.libromantenimiento.dto.MarcaDto;
import com.fenlavo.libromantenimiento.dto.ModeloDto;
import com.fenlavo.libromantenimiento.dto.TipoCocheDto;
import com.fenlavo.libromantenimiento.preferencias.LeerDatosPreferencias;
import com.fenlavo.libromantenimiento.servicio.CocheService;
import com.fenlavo.libromantenimiento.servicio.CombosService;
import com.fenlavo.libromantenimiento.servicio.ModeloService;
import com.fenlavo.libromantenimiento.validador.Validador;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Edición de 1 coche
 *
 */
public class EdicionCocheActivity extends BaseActivity {

	// ----------------------------------------------
	// CONSTANTE
	// ----------------------------------------------

	public static final int ID_NO_VALIDO = -1;

	// ----------------------------------------------
	// ATRIBUTOS
	// ----------------------------------------------

	private Context context;
	private CocheService servicio;
	private ModeloService servicioModelos;
	private CombosService servicioCombos;

	private Spinner sp_marcas;
	private Spinner sp_modelos;
	private Spinner sp_combustibles;
	private Spinner sp_coche_tipo;
	private EditText coche_kilometros;
	private EditText coche_matricula;
	private EditText coche_anno;
	private EditText coche_cilindrada;
	private EditText coche_potencia;
	private EditText coche_color;
	private TextView tx_coche_km;
	private TextView tx_coche_potencia;
	private ArrayAdapter adaptador;
	private CocheDto coche;

	AlertDialog.Builder dialogoNuevoModelo;

	// ----------------------------------------------
	// MÉTODOS
	// ----------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edicion_coche);

		/* Sacamos el contexto de la APP */
		context = getApplicationContext();

		/* Servicios de acceso a las bases de datos */
		servicio = new CocheService(context);
		servicioModelos = new ModeloService(context);
		servicioCombos = new CombosService(context);

		// ----------------------------------------------
		// INICIALIZAMOS LOS COMPONENTES DE LA PANTALLA
		// ----------------------------------------------

		/* Spinners de la pantalla */
		sp_marcas = findViewById(R.id.spinner_marcas);
		sp_modelos = findViewById(R.id.spinner_modelos);
		sp_combustibles = findViewById(R.id.spinner_combustibles);
		sp_coche_tipo = findViewById(R.id.spinner_coche_tipo);

		/* EditTexts de la pantalla */
		coche_kilometros = findViewById(R.id.editText_coche_kilometros);
		coche_matricula = findViewById(R.id.editText_coche_matricula);
		coche_anno = findViewById(R.id.editText_coche_anno);
		coche_cilindrada = findViewById(R.id.editText_coche_cilindrada);
		coche_potencia = findViewById(R.id.editText_coche_potencia);
		coche_color = findViewById(R.id.editText_coche_color);

		/* TextViews de la pantalla */
		tx_coche_km = findViewById(R.id.textView_coche_kilometros);
		tx_coche_potencia = findViewById(R.id.textView_coche_potencia);

		// CAMBIAMOS LA ETIQUETA DEL KILOMETRAJE SEGUN LAS PREFERENCIAS
		LeerDatosPreferencias leerDatosPreferencias = new LeerDatosPreferencias(
				context);

		if (leerDatosPreferencias.getUnidades().equals(Constantes.UNIDAD_KM)) {
			tx_coche_km.setText(R.string.coche_kilometrose);
		} else {
			tx_coche_km.setText(R.string.coche_millas);
		}

		// CAMBIAMOS LA ETIQUETA DE LA POTENCIA SEGÚN LAS PREFERENCIAS
		tx_coche_potencia.setText(tx_coche_potencia.getText() + " (" + leerDatosPreferencias.getPotencia() + ")");

		/* Filtro de entrada y longitud máxima de los campos de texto */
		coche_matricula.setFilters(new InputFilter[] { filtroDeEntrada,
				new InputFilter.LengthFilter(10) });

		coche_color.setFilters(new InputFilter[] { filtroDeEntrada,
				new InputFilter.LengthFilter(20) });

		/***************************************************************
		 * CARGAMOS EN TODOS LOS SPINNERS LOS VALORES DE LAS BASES DE DATOS *
		 ***************************************************************/

		/* Marcas de coche */
		cargarSpinner(sp_marcas, servicioCombos.cargarCombos(new MarcaDto()));

		/* Modelos de coche */
		cargarSpinner(sp_modelos, servicioCombos.cargarCombos(new ModeloDto()));

		/* Combustibles de coche */
		cargarSpinner(sp_combustibles,
				servicioCombos.cargarCombos(new CombustibleDto()));

		/* Tipos de coche */
		cargarSpinner(sp_coche_tipo,
				servicioCombos.cargarCombos(new TipoCocheDto()));

		/* Cargamos el coche si se ha pasado al activity */
		coche = getIntent().getParcelableExtra(Constantes.EXTRA_COCHE);

		if (coche != null) {
			try {
				if (coche.getId() != 0) {
					/*
					 * Si el coche que hemos obtenido es distinto de 0 es que
					 * estamos editando un coche existente, si es 0 estamos
					 * añadiendo un coche.
					 */
					getSupportActionBar().setTitle(
							context.getResources().getString(
									R.string.coche_editar));

					/* Cargamos el spinner de modelos de la marca del coche */
					ModeloDto modelo = new ModeloDto();
					modelo.setId_marca(coche.getId_marca());
					// This replaces the full model list loaded above with only the models of the
					// car's brand. It must run before the model is selected, because selection
					// matches the car's model name against the spinner's current items.
					cargarSpinner(sp_modelos, servicioCombos.cargarCombos(modelo));

					seleccionarValorSpinner(sp_marcas);
					seleccionarValorSpinner(sp_modelos);

					// Type and fuel may be null on a stored car. seleccionarValorSpinner calls
					// equals on the text, so it is only called when a value exists.
					if(coche.getTipo() != null) {
						seleccionarValorSpinner(sp_coche_tipo);
					}

					if(coche.getCombustible() != null) {
						seleccionarValorSpinner(sp_combustibles);
					}

					coche_kilometros
							.setText(String.valueOf(coche.getKilometros()));

					coche_matricula.setText(coche.getMatricula());

					coche_anno.setText(String.valueOf(coche.getAnno()));

					coche_cilindrada.setText(String.valueOf(coche
							.getCilindrada()));

					coche_potencia
							.setText(String.valueOf(coche.getPotencia()));

					coche_color.setText(coche.getColor());

					// A zero year, engine size or power is shown as an empty field rather than
					// "0". guardarCoche stores an empty one of these optional fields as 0.
					if (coche.getAnno() == 0)
						coche_anno.setText("");

					if (coche.getCilindrada() == 0)
						coche_cilindrada.setText("");

					if (coche.getPotencia() == 0)
						coche_potencia.setText("");
				} else
					// Si el id es 0, estamos añadiendo un coche
					getSupportActionBar().setTitle(
							context.getResources().getString(
									R.string.coche_annadir_nuevo));
			} catch (Exception e) {
				// Any exception while filling the form ends loading at that point and shows a
				// toast at the top, 100 px down. Fields set before the failure keep their values.
				String mensaje = context.getResources().getString(
						R.string.error_cargar_datos);
				Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 100);
				toast.getView().setBackgroundResource(R.drawable.mensaje_ko_toast);
				toast.show();
			}
		}

		// ----------------------------------------------
		// CONTROLADOR DEL SPINNER PARA QUE AL SELECCIONAR
		// LA MARCA SE RECARGEN LOS MODELOS
		// ----------------------------------------------

		sp_marcas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				// This also fires when the adapter is first set, with the placeholder at position
				// 0. The placeholder's id is -1 (ID_NO_VALIDO), so it gets no "other model" entry.
				MarcaDto obj = (MarcaDto) parent.getItemAtPosition(pos);

				ModeloDto m = new ModeloDto();
				m.setId_marca(obj.getId());

				ArrayList lista = servicioCombos.cargarCombos(m);

				// The "other model" entry with id 999999 goes last. cargarSpinner then inserts the
				// placeholder at index 0, giving: placeholder, the brand's models, "other model".
				if (ID_NO_VALIDO != m.getId_marca()) {
					ModeloDto otroModelo = new ModeloDto();
					otroModelo.setId(Constantes.ID_OTRO_MODELO);
					otroModelo.setNombre(context.getResources().getString(R.string.otro_modelo));

					lista.add(otroModelo);
				}

				cargarSpinner(sp_modelos, lista);

				// selecciona automaticamente el modelo que tenía el coche
				// si la marca es la suya
				if (coche.getId() != 0) {
					if (coche.getMarca().equals(obj.getNombre())) {
						seleccionarValorSpinner(sp_modelos);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// ----------------------------------------------
		// DIALOGO PERSONALIZADO PARA AÑADIR UN MODELO
		// ----------------------------------------------

		sp_modelos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				ModeloDto modelo = (ModeloDto) adapterView.getItemAtPosition(pos);

				// SI SELECCIONA LA OPCIÓN DE OTROS QUE ES "999999"
				if (Constantes.ID_OTRO_MODELO == modelo.getId()){
					// llamamos al dialogo para añadir el nuevo modelo
					final EditText input = new EditText(EdicionCocheActivity.this);

					new AlertDialog.Builder(EdicionCocheActivity.this)
					.setTitle(context.getResources().getString(R.string.annadir))
					.setView(input)
					.setPositiveButton(
							context.getResources().getString(R.string.menu_dialogo_annadir),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialogInterface, int which) {
									// The name is trimmed before saving, and the same trimmed text
									// is later used to find the new item in the spinner.
									String modelo = input.getText().toString().trim();
									MarcaDto marca = (MarcaDto) sp_marcas.getSelectedItem();

									ModeloDto nuevoModelo = new ModeloDto();
									nuevoModelo.setNombre(modelo);
									nuevoModelo.setId_marca(marca.getId());

									// The new model carries the selected brand's id. It is then
									// reused to reload that brand's list, so the list includes the
									// model just saved.
									servicioModelos.guardarModelo(nuevoModelo);

									// recargamos el spinner con el modelo nuevo introducido
									ArrayList lista = servicioCombos.cargarCombos(nuevoModelo);

									if (ID_NO_VALIDO != nuevoModelo.getId_marca()) {
										ModeloDto otroModelo = new ModeloDto();
										otroModelo.setId(Constantes.ID_OTRO_MODELO);
										otroModelo.setNombre(context.getResources().getString(R.string.otro_modelo));

										lista.add(otroModelo);
									}

									cargarSpinner(sp_modelos, lista);

									// recorremos los items del spinner para que muestre como seleccionado el que se añadió
									Adapter adap = sp_modelos.getAdapter();

									// The new model is found by display text, and the first match
									// wins. If no item matches, the spinner keeps whatever
									// selection the reload gave it.
									for (int i = 0; i < adap.getCount(); i++) {
										if (modelo.equals(adap.getItem(i).toString()))	{
											sp_modelos.setSelection(i);
											break;
										}
									}
								}
					})
					// DEJAMOS SELECCIONADO EL PRIMER ITEM
					.setNegativeButton(
							context.getResources().getString(R.string.menu_dialogo_cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Cancelling resets the spinner to the placeholder at index 0,
									// so "other model" never stays selected and the dialog is not
									// reopened with that choice.
									sp_modelos.setSelection(0, true);
								}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing without a button (back key, touch outside) resets to the
							// placeholder, the same as the cancel button.
							sp_modelos.setSelection(0, true);
						}
					})
					.show();
				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) { }

		});
	} // fin del onCreate()


	/**
	 * Función para marcar como seleccionado el item del coche en un spinner.
	 *
	 * @param spinner
	 *            , spinner sobre el que queremos seleccionar el item.
	 */
	private void seleccionarValorSpinner(Spinner spinner) {
		// Items are matched by their display text against the car's stored name. If nothing
		// matches, the current selection is left unchanged.
		Adapter adap = spinner.getAdapter();
		String text = "";

		switch (spinner.getId()) {
		case R.id.spinner_marcas:
			text = coche.getMarca();

			break;
		case R.id.spinner_modelos:
			// With no model name, text stays "" and only an item displaying an empty string would
			// match.
			if (coche.getModelo() != null)
				text = coche.getModelo();
			break;
		case R.id.spinner_combustibles:
			text = coche.getCombustible();
			break;
		case R.id.spinner_coche_tipo:
			text = coche.getTipo();
			break;
		}

		for (int i = 0; i < adap.getCount(); i++) {
			if (text.equals(adap.getItem(i).toString())) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Función para rellenar los spinners con sus valores.
	 *
	 * @param s
	 *            , spinner que vamos a rellenar.
	 */
	private void cargarSpinner(Spinner s, ArrayList lista) {

		// The passed list itself is modified: a placeholder with id -1 is inserted at index 0.
		// Calling this twice with the same list would add two placeholders.
		switch (s.getId()) {
		case R.id.spinner_marcas:
			MarcaDto marcas = new MarcaDto();
			marcas.setId(ID_NO_VALIDO);
			marcas.setNombre(context.getResources().getString(R.string.opc_marca));
			lista.add(0, marcas);
			break;
		case R.id.spinner_modelos:
			ModeloDto modelos = new ModeloDto();
			modelos.setId(ID_NO_VALIDO);
			modelos.setNombre(context.getResources().getString(R.string.opc_modelo));
			lista.add(0, modelos);
			break;
		case R.id.spinner_combustibles:
			CombustibleDto combustible = new CombustibleDto();
			combustible.setId(ID_NO_VALIDO);
			combustible.setNombre(context.getResources().getString(R.string.opc_combustible));
			lista.add(0, combustible);
			break;
		case R.id.spinner_coche_tipo:
			TipoCocheDto tipos = new TipoCocheDto();
			tipos.setId(ID_NO_VALIDO);
			tipos.setNombre(context.getResources().getString(R.string.opc_tipo));
			lista.add(0, tipos);
			break;
		}

		// Only the adapter of the last spinner filled is kept in this field.
		adaptador = new ArrayAdapter(this,
				R.layout.edicion_array_adapter_spinner, lista);

		s.setAdapter(adaptador);
	}

	/**
	 * Guardamos el coche en la base de datos.
	 *
	 */
	private void guardarCoche() {
		MarcaDto marca = (MarcaDto) sp_marcas.getSelectedItem();
		ModeloDto modelo = (ModeloDto) sp_modelos.getSelectedItem();
		CombustibleDto combustible = (CombustibleDto) sp_combustibles.getSelectedItem();
		TipoCocheDto tipo = (TipoCocheDto) sp_coche_tipo.getSelectedItem();

		// Textos para colocar en los mensajes de los dialogos
		String etiqueta_marca = context.getResources().getString(R.string.opc_marca);
		String etiqueta_modelo = context.getResources().getString(R.string.opc_modelo);
		String etiqueta_combustible = context.getResources().getString(R.string.opc_combustible);
		String etiqueta_tipo = context.getResources().getString(R.string.opc_tipo);
		String etiqueta_km = context.getResources().getString(R.string.coche_kilometrose);
		String etiqueta_matricula = context.getResources().getString(R.string.coche_matricula);
		String etiqueta_anno = context.getResources().getString(R.string.coche_anno);
		String etiqueta_cilindrada = context.getResources().getString(R.string.coche_cilindrada);
		String etiqueta_potencia = context.getResources().getString(R.string.coche_potencia);

		Validador v = new Validador(findViewById(android.R.id.content));

		// Only brand, model, mileage and plate are checked. Fuel and type may still be the
		// placeholder, in which case their id -1 is stored on the car.
		v.validaSpinnerObligatorio(etiqueta_marca, marca.getId());
		v.validaSpinnerObligatorio(etiqueta_modelo, modelo.getId());
		v.validaCampoObligatorio(etiqueta_km, coche_kilometros);
		v.validaCampoObligatorio(etiqueta_matricula, coche_matricula);

		if (v.validacionOK()) {
			coche.setId_marca(marca.getId());
			coche.setId_modelo(modelo.getId());

			coche.setId_combustible(combustible.getId());

			coche.setId_tipo(tipo.getId());

			// Mileage is required, so the text is non-empty here before it is parsed.
			coche.setKilometros(Integer.parseInt(coche_kilometros.getText()
					.toString()));

			coche.setMatricula(coche_matricula.getText().toString());

			/* Controlamos que informen estos campos opcionales */

			if (!Strings.isNullOrEmpty(coche_anno.getText().toString()))
				coche.setAnno(Integer.parseInt(coche_anno.getText().toString()));
			else
				coche.setAnno(0);

			if (!Strings.isNullOrEmpty(coche_cilindrada.getText().toString()))
				coche.setCilindrada(Integer.parseInt(coche_cilindrada.getText()
						.toString()));
			else
				coche.setCilindrada(0);

			if (!Strings.isNullOrEmpty(coche_potencia.getText().toString()))
				coche.setPotencia(Integer.parseInt(coche_potencia.getText()
						.toString()));
			else
				coche.setPotencia(0);

			coche.setColor(coche_color.getText().toString());

			// ------------------------------------------------
			// * - Nuevo DTO de diálogo a mostrar al usuario
			// ------------------------------------------------

			DialogoDto d = new DialogoDto();

			try {
				servicio.guardar(coche);

				d.setMensaje(context.getResources().getString(
						R.string.coche_insertado_correctamente));

				// Level 0 goes with the success message and level 3 with the save error;
				// mostrarMensaje receives both.
				d.setNivel(LEVEL_OK);
			} catch (Exception e) {
				d.setMensaje(context.getResources().getString(
						R.string.error_guardar));
				d.setNivel(LEVEL_ERROR);
			}

			mostrarMensaje(d);

		} else {
			v.mensajeCamposObligatorios();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cerramos la conexión con la base de datos.
		servicio.cerrarBD();
		servicioModelos.cerrarBD();
	}

	/* -- seccion dedicada al menu de opciones -- */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edicion_guardar, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// boton de guardar
		if (item.getItemId() == R.id.guardarCoche) {
			guardarCoche();

			return true;
		}

		onBackPressed();

		return true;
	}

	@Override
    public void onBackPressed() {
		// Si es edición de un coche existente, regresamos a la pantalla anterior
		if (coche.getId() != 0) {
			// Construimos un mapa para enviar el coche a la pantalla anterior
			Map mapa = new HashMap();
			mapa.put(Constantes.EXTRA_COCHE, coche);

			regresarPantalla(mapa, null);
		} else {
			// Un coche nuevo se abandona sin guardar
			super.onBackPressed();
		}
	}
} // fin de la clase
