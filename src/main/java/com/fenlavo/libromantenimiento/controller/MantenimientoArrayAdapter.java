/*
 * Shows a vehicle's maintenance records as list rows, one per record, and lets them be narrowed by
 * text. The constructor points both valuesList and filteredData at the same list. getView,
 * getCount and getItem read only filteredData, while ItemFilter always searches valuesList, so
 * each new query starts again from the full list. publishResults swaps in the matches and
 * refreshes the view. fechaFormateada reads the preferences that getView loads just before it.
 */
package com.fenlavo.libromantenimiento.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavo.libromantenimiento.R;
import com.fenlavo.libromantenimiento.constantes.Constantes;
import com.fenlavo.libromantenimiento.dto.MantenimientoCocheDto;
import com.fenlavo.libromantenimiento.preferencias.LeerDatosPreferencias;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Clase MantenimientoArrayAdapter.
 * Adaptador para sacar el listado de mantenimientos de un vehiculo.
 *
 */
public class MantenimientoArrayAdapter extends ArrayAdapter {

	// ----------------------------------------------
	// ATRIBUTOS
	// ----------------------------------------------

	private final Context context;
	/**
	 * Full list of records, the source for every filter pass.
	 */
	private List<MantenimientoCocheDto> valuesList;
	/**
	 * Rows currently shown. Each filter result replaces this list.
	 */
	private List<MantenimientoCocheDto> filteredData = null;
	private ItemFilter mFilter = new ItemFilter();
	private LeerDatosPreferencias leerDatosPreferencias;

	// ----------------------------------------------
	// METODOS
	// ----------------------------------------------

	public MantenimientoArrayAdapter(Context context, ArrayList values) {
		super(context, R.layout.detalle_coche, values);
		this.context = context;
		this.valuesList = values;

		// Until a filter runs, every record is shown.
		filteredData = values;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;

		// A fresh row is inflated on each call and the passed itemView is not reused.
		rowView = inflater.inflate(R.layout.detalle_coche_array_adapter_mantenimiento,
				parent, false);

		// Preferences are read again for each row, so currency and date format follow the current
		// settings.
		leerDatosPreferencias = new LeerDatosPreferencias(
				context);

		// FILTRO PARA MOSTRAR UNICAMENTE LOS ITEMS QUE HACEN MATCH
		MantenimientoCocheDto obj = filteredData.get(position);

		// COMPONENTES DEL LAYOUT
		TextView mTxMantenimiento = rowView.findViewById(R.id.textView_mantenimiento);
		TextView mTxFecha = rowView.findViewById(R.id.textView_fecha);
		TextView mTxCoste = rowView.findViewById(R.id.textView_coste);

		// COLOCAMOS EL MANTENIMIENTO
		if (Constantes.OTRO_MANTENIMIENTO == obj.getId_mantenimiento()) {
			mTxMantenimiento.setText(obj.getOtroMantenimiento());
		} else {
			mTxMantenimiento.setText(obj.getMantenimiento());
		}

		// COLOCAMOS LA FECHA
		Date date = new Date(obj.getFecha());
		mTxFecha.setText(fechaFormateada(date));

		// COLOCAMOS EL COSTE CON LA MONEDA DE LA PREFERENCIA
		mTxCoste.setText(new DecimalFormat("#.##").format(obj.getCoste())
				.replace(".", ",") + leerDatosPreferencias.getMoneda());

		// COLOCAMOS EL COLOR DEL ICONO DEL MANTENIMIENTO.
		ImageView logoColor = rowView.findViewById(R.id.imageView_mantenimiento_logo);

		TypedArray logoColores = context.getResources().obtainTypedArray(
				R.array.colores);
		// getColor is an index into the colores array, and fondo_icono1 is used when that entry
		// has no resource id.
		logoColor.setBackgroundResource(logoColores.getResourceId(
				obj.getColor(), R.drawable.fondo_icono1));

		// COLOCAMOS EL ICONO DEL MANTENIMIENTO
		logoColor.setImageBitmap(BitmapFactory.decodeByteArray(obj.getLogo(), 0,
				obj.getLogo().length));

		// The TypedArray must be recycled once its value has been read.
		logoColores.recycle();

		return rowView;
	}

	/**
	 * Funcion que recibe una fecha y la devuelve formateada
	 * segun el formato de fecha de las preferencias.
	 *
	 * @param fecha
	 *            , Objeto de la clase Date. Fecha que queremos formatear.
	 * @return String , Fecha formateada.
	 */
	private String fechaFormateada(Date fecha) {
		// The pattern comes from preferences. Locale.US fixes month and day names to English
		// whatever the device language.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				leerDatosPreferencias.getFormatoFecha(), Locale.US);

		return dateFormat.format(fecha);

	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so it changes as filtering changes.
		return position;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	// CLASE PARA FILTRAR LOS ITEMS DEL ADAPTER
	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Matching is a case-insensitive substring test, so "ACEITE" matches "Cambio de
			// aceite", and an empty query keeps every record.
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			final List<MantenimientoCocheDto> list = valuesList;

			int count = list.size();
			final ArrayList<MantenimientoCocheDto> nlist = new ArrayList<MantenimientoCocheDto>(
					count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				MantenimientoCocheDto obj = list.get(i);

				filterableString = obj.getMantenimiento();
				if (Constantes.OTRO_MANTENIMIENTO == obj.getId_mantenimiento()) {
					filterableString = obj.getOtroMantenimiento();
				}

				if (filterableString.toLowerCase().contains(filterString)) {
					nlist.add(obj);
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// From here on, getCount, getItem and getView use the new matches.
			filteredData = (ArrayList<MantenimientoCocheDto>) results.values;
			notifyDataSetChanged();
		}
	}
}
