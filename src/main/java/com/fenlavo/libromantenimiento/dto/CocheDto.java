package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

/**
 * One car with the names of its brand, model, fuel and type. Parcel layout: id, id_marca,
 * id_modelo, id_combustible, id_tipo, marca, modelo, logo length, logo bytes, kilometros,
 * matricula, anno, cilindrada, potencia, combustible, color, tipo, fechaUltimoMantenimiento,
 * total_costes.
 */
public class CocheDto extends BaseDto
{
    private int id_marca;
    private int id_modelo;
    private int id_combustible;
    private int id_tipo;
    private String marca;
    private String modelo;
    private byte[] logo;
    private int kilometros;
    private String matricula;
    private int anno;
    private int cilindrada;
    private int potencia;
    private String combustible;
    private String color;
    private String tipo;
    private long fechaUltimoMantenimiento;
    private float total_costes;

    public CocheDto()
    {
        super();

        // An empty logo keeps logo.length valid when writing the parcel.
        this.logo = new byte[0];
    }

    /**
     * Calls super() and reads here, so the overridden read runs once.
     */
    public CocheDto(Parcel in)
    {
        super();
        readFromParceable(in);
    }

    public static final Creator<CocheDto> CREATOR = new Creator<CocheDto>()
    {
        public CocheDto createFromParcel(Parcel in)
        {
            return new CocheDto(in);
        }

        public CocheDto[] newArray(int size)
        {
            return new CocheDto[size];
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

    public int getId_modelo()
    {
        return id_modelo;
    }

    public void setId_modelo(int id_modelo)
    {
        this.id_modelo = id_modelo;
    }

    public int getId_combustible()
    {
        return id_combustible;
    }

    public void setId_combustible(int id_combustible)
    {
        this.id_combustible = id_combustible;
    }

    public int getId_tipo()
    {
        return id_tipo;
    }

    public void setId_tipo(int id_tipo)
    {
        this.id_tipo = id_tipo;
    }

    public String getMarca()
    {
        return marca;
    }

    public void setMarca(String marca)
    {
        this.marca = marca;
    }

    public String getModelo()
    {
        return modelo;
    }

    public void setModelo(String modelo)
    {
        this.modelo = modelo;
    }

    public byte[] getLogo()
    {
        return logo;
    }

    public void setLogo(byte[] logo)
    {
        this.logo = logo;
    }

    public int getKilometros()
    {
        return kilometros;
    }

    public void setKilometros(int kilometros)
    {
        this.kilometros = kilometros;
    }

    public String getMatricula()
    {
        return matricula;
    }

    public void setMatricula(String matricula)
    {
        this.matricula = matricula;
    }

    public int getAnno()
    {
        return anno;
    }

    public void setAnno(int anno)
    {
        this.anno = anno;
    }

    public int getCilindrada()
    {
        return cilindrada;
    }

    public void setCilindrada(int cilindrada)
    {
        this.cilindrada = cilindrada;
    }

    public int getPotencia()
    {
        return potencia;
    }

    public void setPotencia(int potencia)
    {
        this.potencia = potencia;
    }

    public String getCombustible()
    {
        return combustible;
    }

    public void setCombustible(String combustible)
    {
        this.combustible = combustible;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public String getTipo()
    {
        return tipo;
    }

    public void setTipo(String tipo)
    {
        this.tipo = tipo;
    }

    public long getFechaUltimoMantenimiento()
    {
        return fechaUltimoMantenimiento;
    }

    public void setFechaUltimoMantenimiento(long fechaUltimoMantenimiento)
    {
        this.fechaUltimoMantenimiento = fechaUltimoMantenimiento;
    }

    public float getTotal_costes()
    {
        return total_costes;
    }

    public void setTotal_costes(float total_costes)
    {
        this.total_costes = total_costes;
    }

    /**
     * PARACELABLE
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(id_marca);
        dest.writeInt(id_modelo);
        dest.writeInt(id_combustible);
        dest.writeInt(id_tipo);
        dest.writeString(marca);
        dest.writeString(modelo);
        // The length goes first so the reader can allocate an array of the same size.
        dest.writeInt(logo.length);
        dest.writeByteArray(logo);
        dest.writeInt(kilometros);
        dest.writeString(matricula);
        dest.writeInt(anno);
        dest.writeInt(cilindrada);
        dest.writeInt(potencia);
        dest.writeString(combustible);
        dest.writeString(color);
        dest.writeString(tipo);
        dest.writeLong(fechaUltimoMantenimiento);
        dest.writeFloat(total_costes);
    }

    @Override
    protected void readFromParceable(Parcel in)
    {
        super.readFromParceable(in);

        this.id_marca = in.readInt();
        this.id_modelo = in.readInt();
        this.id_combustible = in.readInt();
        this.id_tipo = in.readInt();
        this.marca = in.readString();
        this.modelo = in.readString();
        // Sized from the count written just before the bytes.
        logo = new byte[in.readInt()];
        in.readByteArray(logo);
        this.kilometros = in.readInt();
        this.matricula = in.readString();
        this.anno = in.readInt();
        this.cilindrada = in.readInt();
        this.potencia = in.readInt();
        this.combustible = in.readString();
        this.color = in.readString();
        this.tipo = in.readString();
        this.fechaUltimoMantenimiento = in.readLong();
        this.total_costes = in.readFloat();
    }
}
