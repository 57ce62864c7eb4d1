/*
 * Spinner item type with no fields of its own; it keeps the id and name parcel layout of
 * BaseSpinnerDto and only supplies its own constructors and CREATOR.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class TipoCocheDto extends BaseSpinnerDto
{

    /**
     * PARACELABLE
     */
    public TipoCocheDto()
    {
        super();
    }

    public TipoCocheDto(Parcel in)
    {
        super(in);
    }

    public static final Creator<TipoCocheDto> CREATOR = new Creator<TipoCocheDto>()
    {
        public TipoCocheDto createFromParcel(Parcel in)
        {
            return new TipoCocheDto(in);
        }

        public TipoCocheDto[] newArray(int size)
        {
            return new TipoCocheDto[size];
        }
    };


}
