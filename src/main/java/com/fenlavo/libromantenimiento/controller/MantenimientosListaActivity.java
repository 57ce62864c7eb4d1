/*
 * Shows one car's maintenance records. onCreate sets up the toolbar from the car passed in the
 * Intent, plus an ad banner, row taps that open the detail screen, and a button that opens the
 * editor with an empty record. onResume rereads the car and calls cargarListView, which loads the
 * records, refreshes the car's total cost, sorts by date, and rebuilds the adapter and the total
 * line. The sort menu items call cargarListView with another order. The adaptador field holds the
 * adapter from the last load, and the search box filters it as text is typed, while a context menu
 * on each row opens it for editing or deletes it and reloads.
 */
package com.fenlavo.libromantenimiento.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.base.BaseActivity;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.CocheDto;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.preferencias.LeerDatosPreferencias;
import com.fenlavo.libromantenimiento.servicio.CocheService;
import com.fenlavo.libromantenimiento.servicio.MantenimientoCocheService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MantenimientosListaActivity extends BaseActivity {

	private ListView listaMantenimientos;
	private CocheService servicio;
    private MantenimientoCocheService servicioMantenimiento;
    private CocheDto coche;
    private Context context;
	private ArrayAdapter adaptador;

	/**
	 * Order tokens passed to cargarListView. Only DEC is tested; any other value sorts oldest
	 * first.
	 */
	private String FECHA_DESCENCENTE = "DEC";
	private String FECHA_ASCENCENTE = "ASC";

	// Identificadores para el menu contextual
    private static final int MENU_EDITAR_MANTENIMIENTO = 1;
    private static final int MENU_ELIMINAR_MANTENIMIENTO = 2;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.detalle_coche);
        this.context = getApplicationContext();

		AdView adView = findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

        servicio = new CocheService(context);
        servicioMantenimiento = new MantenimientoCocheService(context);

        //Recuperar el coche seleccionado
        Intent intent = getIntent();

        coche = intent.getParcelableExtra(Constantes.EXTRA_COCHE);
        Toolbar myToolbar = findViewById(R.id.toolbar_personalizada);
        setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		TextView marca = findViewById(R.id.action_bar_title_1);
		TextView modelo = findViewById(R.id.action_bar_title_2);
		ImageView icono = findViewById(R.id.action_bar_icono);
		marca.setText(coche.getMarca());
		modelo.setText(coche.getModelo());
		// The logo bytes are decoded into a bitmap for the toolbar icon.
		icono.setImageBitmap(BitmapFactory.decodeByteArray(coche.getLogo(), 0, coche.getLogo().length));

		listaMantenimientos = findViewById(R.id.listView_mantenimientos);

		// Registering the list makes a long press build the menu in onCreateContextMenu.
		registerForContextMenu(listaMantenimientos);
		listaMantenimientos.setTextFilterEnabled(true);

		// A tap opens the detail screen with both the car and the chosen record.
		listaMantenimientos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> parent, View view, int pos, long id) {

				// Obtenemos el item al cual se hizo click
				MantenimientoCocheDto dto = (MantenimientoCocheDto) parent.getItemAtPosition(pos);
				Map<String, Object> parametros = new HashMap<>();
				parametros.put(Constantes.EXTRA_COCHE, coche);
				parametros.put(Constantes.EXTRA_MANTENIMIENTO, dto);
				redireccionarPantalla(DetalleMantenimientoActivity.class, parametros);
			}
		});

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, Object> parametros = new HashMap<String, Object>();
				parametros.put(Constantes.EXTRA_COCHE, coche);
				// An empty record is sent as the one to edit, together with the current car.
				parametros.put(Constantes.EXTRA_MANTENIMIENTO, new MantenimientoCocheDto());
				redireccionarPantalla(MantenimientoEdicionActivity.class, parametros);
			}
		});
    }

    /**
     * Gives the list a fixed height. Each row is built and measured unconstrained with measure(0,
     * 0), the heights are summed, and one average row height is added. Example: three rows of 100
     * px give 300 + 300/3 = 400 px. The caller passes only non-empty lists, since the average
     * divides by the row count.
     */
    private void setDynamicHeight(ListView mListView) {
		ListAdapter mListAdapter = mListView.getAdapter();
		if (mListAdapter == null) {
		    // when adapter is null
		    return;
		}
		int height = 0;
		for (int i = 0; i < mListAdapter.getCount(); i++) {
			View listItem = mListAdapter.getView(i, null, mListView);
		    listItem.measure(0, 0);
		    height += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		height += (height / mListAdapter.getCount());
		params.height = height;
		mListView.setLayoutParams(params);
		mListView.requestLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The car is read again too, since its edit screen saves a copy: the next edit then
		// starts from what was saved.
		for (CocheDto guardado : servicio.cargarCoches()) {
			if (guardado.getId() == coche.getId()) {
				coche = guardado;
			}
		}
		// Every return to this screen reloads newest first, whatever order was chosen before.
		cargarListView(FECHA_DESCENCENTE); 
	}

	private void cargarListView(final String orden) {
		MantenimientoCocheDto dto = new MantenimientoCocheDto();
        dto.setId_coche(coche.getId());
        
        final ArrayList mantenimientos = servicioMantenimiento.cargarMantenimientos(dto);
		// The total is worked out again on every load, so it follows additions and deletions.
		coche = servicio.recuperarTotalCostes(coche);
		// DEC compares the second date with the first, which puts the newest first: dates 100 and
		// 200 sort as 200, 100. Any other order gives 100, 200.
		Collections.sort(mantenimientos, new Comparator<MantenimientoCocheDto>() {
			@Override
			public int compare(MantenimientoCocheDto o1, MantenimientoCocheDto o2) {
				if (FECHA_DESCENCENTE.equals(orden)) {
					return o2.getFecha().compareTo(o1.getFecha());
				} else {
					return o1.getFecha().compareTo(o2.getFecha());
				}
			}
		});

		// A new adapter replaces the old one on each load, and the field is updated so the search
		// filter acts on the current rows.
		adaptador = new MantenimientoArrayAdapter(this, mantenimientos);
		listaMantenimientos.setAdapter(adaptador);
		// The height is fixed only when there are rows, which keeps setDynamicHeight from dividing
		// by zero.
		if (listaMantenimientos.getAdapter().getCount() != 0) {
			setDynamicHeight(listaMantenimientos);
		}
		TextView sin_registros = findViewById(R.id.textView_sinRegistrosMantenimiento);
		ListView costes = findViewById(R.id.listaCostesMantenimientos);
		// With no records, a placeholder message takes the space and the total-cost list is
		// hidden; with records, the total is shown again.
		if (adaptador.getCount() == 0) {
			sin_registros.setText(context.getResources().getString(R.string.detalle_sin_registros));
			sin_registros.setVisibility(View.VISIBLE);
			sin_registros.setHeight(1000);
			sin_registros.setPadding(40, 80, 50, 0);
			costes.setVisibility(View.GONE);
		} else {
			sin_registros.setVisibility(View.GONE);
			sin_registros.setText("");
			sin_registros.setHeight(0);
			costes.setVisibility(View.VISIBLE);
			LeerDatosPreferencias leerDatosPreferencias = new LeerDatosPreferencias(context);

			// No decimals are shown and thousands are grouped. Example: 1234567.8 formats as
			// 1,234,568 under a comma-grouping locale, the commas become dots, and the currency
			// and label are appended.
			DecimalFormat df = new DecimalFormat("###,###,###");

			String varCoste = df.format(coche.getTotal_costes());
			varCoste = varCoste.replace(",", ".") + leerDatosPreferencias.getMoneda() + " " + context.getResources().getString( R.string.gastos_totales);
			ArrayList listaTotal = new ArrayList();
			listaTotal.add(varCoste);
			costes.setAdapter(new ArrayAdapter(this, R.layout.lista_simple, listaTotal));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the car service's database when the screen is destroyed.
		servicio.cerrarBD();
	}
	
	private void abrirPantallaEdicionCoche() {
		Map<String, Object> parametros = new HashMap<>();
		parametros.put(Constantes.EXTRA_COCHE, coche);
		redireccionarPantalla(EdicionCocheActivity.class, parametros);
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
    	menuInflater.inflate(R.menu.menu_detalle, menu);

		// Casting to MenuBuilder lets the overflow items show their icons.
		MenuBuilder m = (MenuBuilder) menu;
		m.setOptionalIconsVisible(true);

		MenuItem itemBuscar = menu.findItem(R.id.menu_buscar);
		SearchView buscar = (SearchView) itemBuscar.getActionView();
		// The hint keeps its text with an ellipsis added.
		buscar.setQueryHint(buscar.getQueryHint() + "...");

		buscar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Every keystroke filters the current adapter by the typed text. Submitting does
				// nothing more, but returning true marks it as handled.
				adaptador.getFilter().filter(newText);
				return true;
			}
		});
		return true;
	}

    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Sort items reload in the chosen order, and edit and delete act on the whole car. Search
		// and order only host their action view or submenu and do nothing here. Anything else,
		// such as the up arrow, goes back; every path returns true.
		switch (item.getItemId())
        {
            case R.id.menu_fecha_desc:
            	cargarListView(FECHA_DESCENCENTE);
            	break;
            case R.id.menu_fecha_asc:
            	cargarListView(FECHA_ASCENCENTE);
            	break;
            case R.id.menu_detalle_editar:
            	abrirPantallaEdicionCoche();
                break;
            case R.id.menu_detalle_eliminar:
            	servicio.eliminar(coche, this);
            	break;
			case R.id.menu_buscar:
				break;
			case R.id.menu_orden:
				break;
			default:
        		onBackPressed();
        		this.onResume();
        		break;
        }
		return true;
    }


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only the maintenance list gets a menu. Its header names the row, using the free-text
		// name for the "other" type.
		if (v.getId() == R.id.listView_mantenimientos)
		{
			ListView list = (ListView) v;

			// Obtenemos el item seleccionado
			MantenimientoCocheDto seleccionado = (MantenimientoCocheDto) list.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
			// 99 identifica la opcion "otro mantenimiento"
			if (Constantes.OTRO_MANTENIMIENTO == seleccionado.getId_mantenimiento()) {
				menu.setHeaderTitle(seleccionado.getOtroMantenimiento());
			} else {
				menu.setHeaderTitle(seleccionado.getMantenimiento());
			}

			// Añadimos las opciones
			menu.add(0, MENU_EDITAR_MANTENIMIENTO, 0, context.getResources().getString(R.string.menu_lst_editar));
			menu.add(0, MENU_ELIMINAR_MANTENIMIENTO, 0, context.getResources().getString(R.string.menu_lst_eliminar));
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The row is taken from the position stored in the menu info, so it matches the row that
		// was long-pressed.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		MantenimientoCocheDto seleccionado = (MantenimientoCocheDto) listaMantenimientos.getItemAtPosition(info.position);

		switch(item.getItemId())
		{
			case MENU_EDITAR_MANTENIMIENTO:
				Map<String, Object> parametros = new HashMap<>();
				parametros.put(Constantes.EXTRA_COCHE, coche);
				parametros.put(Constantes.EXTRA_MANTENIMIENTO, seleccionado);
				redireccionarPantalla(MantenimientoEdicionActivity.class, parametros);
				return true;
			case MENU_ELIMINAR_MANTENIMIENTO:
				// After deleting, onResume reloads the car, the total and the list.
				servicioMantenimiento.eliminar(seleccionado, this);
				onResume();
				return true;
		}

		// Items this screen did not add fall through to the default handling.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
