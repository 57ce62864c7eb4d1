/*
 * Spinner item that adds an id_marca to the id and name, so a parcel holds id, name, then
 * id_marca. ModeloDao reads the brand id and name from it when inserting a row.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class ModeloDto extends BaseSpinnerDto
{

    private int id_marca;

    public ModeloDto()
    {
        super();
    }

    public ModeloDto(Parcel in)
    {
        // Uses super() rather than super(in): BaseSpinnerDto(Parcel) would already run this
        // overridden reader, and the call below would then read the parcel twice.
        super();
        this.readFromParceable(in);
    }

    public static final Creator<ModeloDto> CREATOR = new Creator<ModeloDto>()
    {
        public ModeloDto createFromParcel(Parcel in)
        {
            return new ModeloDto(in);
        }

        public ModeloDto[] newArray(int size)
        {
            return new ModeloDto[size];
        }
    };

    public int getId_marca()
    {
        return id_marca;
    }

    public void setId_marca(int id_marca)
    {
        this.id_marca = id_marca;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(id_marca);
    }

    @Override
    protected void readFromParceable(Parcel in)
    {
        super.readFromParceable(in);

        // Read last because writeToParcel writes it after the id and name.
        id_marca = in.readInt();
    }
}
