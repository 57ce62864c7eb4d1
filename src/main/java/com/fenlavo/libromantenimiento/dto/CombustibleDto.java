/*
 * Spinner item type with no fields of its own; it keeps the id and name parcel layout of
 * BaseSpinnerDto and only supplies its own constructors and CREATOR.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class CombustibleDto extends BaseSpinnerDto
{

    /**
     * PARACELABLE
     */
    public CombustibleDto()
    {
        super();
    }

    public CombustibleDto(Parcel in)
    {
        super(in);
    }

    /**
     * Lets unparceling rebuild a CombustibleDto instead of the parent type.
     */
    public static final Creator<CombustibleDto> CREATOR = new Creator<CombustibleDto>()
    {
        public CombustibleDto createFromParcel(Parcel in)
        {
            return new CombustibleDto(in);
        }

        public CombustibleDto[] newArray(int size)
        {
            return new CombustibleDto[size];
        }
    };
}
