/*
 * Holds a record tying an id_coche to an id_mantenimiento, with a logo byte array, texts, a boxed
 * Long fecha, kilometres, a cost and a color int, and moves it through a Parcel. writeToParcel and
 * readFromParceable list the fields in the same order after the BaseDto id, with the logo preceded
 * by an extra length int.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class MantenimientoCocheDto extends BaseDto
{
    private int id_coche;
    private int id_mantenimiento;
    private byte[] logo;
    private String mantenimiento;
    private Long fecha;
    private long kilometros;
    private double coste;
    private String descripcion;
    private String otroMantenimiento;
    private int color;

    /**
     * Starts logo as an empty array and fecha at 0 so writeToParcel can read logo.length and unbox
     * fecha on a fresh instance; coste, color and the strings keep Java defaults.
     */
    public MantenimientoCocheDto()
    {
        super();

        this.logo = new byte[0];
        this.fecha = 0L;
        this.kilometros = 0;
    }

    public MantenimientoCocheDto(Parcel in)
    {
        super();
        // Calls super() first so the parcel is read once, by this class's overridden reader.
        readFromParceable(in);
    }

    public int getId_coche()
    {
        return id_coche;
    }

    public void setId_coche(int id_coche)
    {
        this.id_coche = id_coche;
    }

    public int getId_mantenimiento()
    {
        return id_mantenimiento;
    }

    public void setId_mantenimiento(int id_mantenimiento)
    {
        this.id_mantenimiento = id_mantenimiento;
    }

    public String getMantenimiento()
    {
        return mantenimiento;
    }

    public void setMantenimiento(String mantenimiento)
    {
        this.mantenimiento = mantenimiento;
    }

    public byte[] getLogo()
    {
        return logo;
    }

    public void setLogo(byte[] logo)
    {
        this.logo = logo;
    }

    public Long getFecha()
    {
        return fecha;
    }

    public void setFecha(Long fecha)
    {
        this.fecha = fecha;
    }

    public long getKilometros()
    {
        return kilometros;
    }

    public void setKilometros(long kilometros)
    {
        this.kilometros = kilometros;
    }

    public double getCoste()
    {
        return coste;
    }

    public void setCoste(double coste)
    {
        this.coste = coste;
    }

    public String getDescripcion()
    {
        return descripcion;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    public String getOtroMantenimiento()
    {
        return otroMantenimiento;
    }

    public void setOtroMantenimiento(String otroMantenimiento)
    {
        this.otroMantenimiento = otroMantenimiento;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public static final Creator<MantenimientoCocheDto> CREATOR = new Creator<MantenimientoCocheDto>()
    {
        public MantenimientoCocheDto createFromParcel(Parcel in)
        {
            return new MantenimientoCocheDto(in);
        }

        public MantenimientoCocheDto[] newArray(int size)
        {
            return new MantenimientoCocheDto[size];
        }
    };

    /**
     * PARACELABLE
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(id_coche);
        dest.writeInt(id_mantenimiento);
        // The length goes before the array so the reader can size its buffer first; a 3-byte logo
        // becomes the int 3, then the array as writeByteArray stores it. logo must be non-null
        // here because logo.length is read.
        dest.writeInt(logo.length);
        dest.writeByteArray(logo);
        dest.writeString(mantenimiento);
        // Unboxes fecha, so a null value set through setFecha throws NullPointerException here.
        dest.writeLong(fecha);
        dest.writeLong(kilometros);
        dest.writeDouble(coste);
        dest.writeString(descripcion);
        dest.writeString(otroMantenimiento);
        dest.writeInt(color);
    }

    @Override
    protected void readFromParceable(Parcel in)
    {
        super.readFromParceable(in);

        this.id_coche = in.readInt();
        this.id_mantenimiento = in.readInt();
        // Sizes the buffer from the extra length int; readByteArray then fills it and requires
        // that size to equal the length stored by writeByteArray.
        logo = new byte[in.readInt()];
        in.readByteArray(logo);
        this.mantenimiento = in.readString();
        this.fecha = in.readLong();
        this.kilometros = in.readLong();
        this.coste = in.readDouble();
        this.descripcion = in.readString();
        this.otroMantenimiento = in.readString();
        this.color = in.readInt();
    }
}
