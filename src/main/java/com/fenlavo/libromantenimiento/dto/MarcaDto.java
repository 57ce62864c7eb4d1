/*
 * Spinner item type with no fields of its own, reusing the id and name parcel layout of
 * BaseSpinnerDto and supplying a CREATOR that returns MarcaDto.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class MarcaDto extends BaseSpinnerDto
{

    /**
     * PARACELABLE
     */
    public MarcaDto()
    {
        super();
    }

    public MarcaDto(Parcel in)
    {
        super(in);
    }

    public static final Creator<MarcaDto> CREATOR = new Creator<MarcaDto>()
    {
        public MarcaDto createFromParcel(Parcel in)
        {
            return new MarcaDto(in);
        }

        public MarcaDto[] newArray(int size)
        {
            return new MarcaDto[size];
        }
    };
}
