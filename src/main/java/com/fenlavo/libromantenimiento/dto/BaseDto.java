/*
 * Carries the integer id shared by the DTO subclasses and moves it through an Android Parcel.
 * Subclasses extend writeToParcel and readFromParceable and call the super version first, so the
 * id always leads the parcel and reads mirror writes in the same order.
 */
package com.fenlavo.libromantenimiento.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDto implements Parcelable
{

    /**
     * COMUN PA TOS
     */
    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * PARCELABLE
     */
    public BaseDto()
    {
    }

    /**
     * Delegates to readFromParceable, which dispatches to a subclass override when one exists.
     */
    public BaseDto(Parcel in)
    {
        this.readFromParceable(in);
    }

    public static final Creator<BaseDto> CREATOR = new Creator<BaseDto>()
    {
        public BaseDto createFromParcel(Parcel in)
        {
            return new BaseDto(in);
        }

        public BaseDto[] newArray(int size)
        {
            return new BaseDto[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
    }

    protected void readFromParceable(Parcel in)
    {
        // Reads the single int written by writeToParcel; a change on one side must be matched on
        // the other.
        this.id = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
