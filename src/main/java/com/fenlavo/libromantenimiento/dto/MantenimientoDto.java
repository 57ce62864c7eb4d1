/*
 * Spinner item type with no fields of its own; it keeps the id and name parcel layout of
 * BaseSpinnerDto and only adds its constructors and a CREATOR of its own type.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class MantenimientoDto extends BaseSpinnerDto
{

    /**
     * PARACELABLE
     */
    public MantenimientoDto()
    {
        super();
    }

    public MantenimientoDto(Parcel in)
    {
        super(in);
    }

    /**
     * Lets unparceling rebuild a MantenimientoDto instead of the parent type.
     */
    public static final Creator<MantenimientoDto> CREATOR = new Creator<MantenimientoDto>()
    {
        public MantenimientoDto createFromParcel(Parcel in)
        {
            return new MantenimientoDto(in);
        }

        public MantenimientoDto[] newArray(int size)
        {
            return new MantenimientoDto[size];
        }
    };


}
