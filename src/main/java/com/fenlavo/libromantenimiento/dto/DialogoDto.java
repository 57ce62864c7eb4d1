/*
 * Holds a level, message and title on top of the id and moves them through a Parcel in the order
 * id, level, message, title. Each two-argument constructor sets the message plus either the level
 * or the title, leaving the other field at 0 or null.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;

public class DialogoDto extends BaseDto
{
    private int nivel;
    private String mensaje;
    private String titulo;

    public DialogoDto()
    {
        super();
    }

    public DialogoDto(int nivel, String mensaje)
    {
        this.nivel = nivel;
        this.mensaje = mensaje;
    }

    public DialogoDto(String titulo, String mensaje)
    {
        this.titulo = titulo;
        this.mensaje = mensaje;
    }

    public DialogoDto(Parcel in)
    {
        // Calling super() instead of a parcel-reading parent constructor keeps readFromParceable
        // from running twice on the same parcel.
        super();
        this.readFromParceable(in);
    }

    public static final Creator<DialogoDto> CREATOR = new Creator<DialogoDto>()
    {
        public DialogoDto createFromParcel(Parcel in)
        {
            return new DialogoDto(in);
        }

        public DialogoDto[] newArray(int size)
        {
            return new DialogoDto[size];
        }
    };

    public int getNivel()
    {
        return nivel;
    }

    public void setNivel(int nivel)
    {
        this.nivel = nivel;
    }

    public String getMensaje()
    {
        return mensaje;
    }

    public void setMensaje(String mensaje)
    {
        this.mensaje = mensaje;
    }

    public String getTitulo()
    {
        return titulo;
    }

    public void setTitulo(String titulo)
    {
        this.titulo = titulo;
    }

    /**
     * PARACELABLE
     */

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(nivel);
        dest.writeString(mensaje);
        // A null title or message is written as a null string and read back as null.
        dest.writeString(titulo);
    }

    @Override
    protected void readFromParceable(Parcel in)
    {
        super.readFromParceable(in);
        nivel = in.readInt();
        mensaje = in.readString();
        // Reads in exactly the order written: id, nivel, mensaje, titulo.
        titulo = in.readString();
    }
}
