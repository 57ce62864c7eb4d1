/*
 * Adds a name to the parcelable id, laid out in the parcel as id followed by name. toString
 * returns that name so instances can be shown directly as spinner items; the subclasses without
 * fields reuse this layout as it is.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class BaseSpinnerDto extends BaseDto
{


    /**
     * COMUN PARA TODOS LOS DTOs DE LOS SPINERS
     */
    private String nombre;

    /**
     * PARACELA
     */
    public BaseSpinnerDto()
    {
        super();
    }

    public BaseSpinnerDto(Parcel in)
    {
        // Uses super() rather than super(in), because BaseDto(Parcel) would already run this
        // overridden reader and the call below would then read the parcel a second time.
        super();
        this.readFromParceable(in);
    }

    public static final Creator<BaseSpinnerDto> CREATOR = new Creator<BaseSpinnerDto>()
    {
        public BaseSpinnerDto createFromParcel(Parcel in)
        {
            return new BaseSpinnerDto(in);
        }

        public BaseSpinnerDto[] newArray(int size)
        {
            return new BaseSpinnerDto[size];
        }
    };


    /**
     * GETTER Y SETTER
     */
    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }


    @Override
    public String toString()
    {
        // A null name makes this return null.
        return nombre;
    }


    /**
     * PARACELABLE
     */

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(nombre);
    }

    @Override
    protected void readFromParceable(Parcel in)
    {
        super.readFromParceable(in);
        // Order matches writeToParcel: the id first through super, then the name string.
        nombre = in.readString();
    }
}
