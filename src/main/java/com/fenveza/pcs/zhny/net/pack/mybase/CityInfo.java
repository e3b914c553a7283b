/*
 * Parcelable and Serializable city node that holds a name, a code and its CountysInfo children,
 * and exposes the name through NamedItem. writeToParcel writes name, then code, then the typed
 * county list, and each county in turn writes its own children, so parceling a city carries its
 * whole subtree.
 */
package com.fenveza.pcs.zhny.net.pack.mybase;

import android.os.Parcel;
import android.os.Parcelable;

import lib.pcs.zhny.core.net.pack.model.NamedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityInfo implements Serializable,Parcelable,NamedItem {
	public String name;
	public List<CountysInfo> countys = new ArrayList<CountysInfo>();
	public String code;
	
	public static final Creator<CityInfo> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new CityInfo(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new CityInfo[size];
        }
    };
    
    public CityInfo(){}
	/**  
	 * name
	 * @return  the name  
	 */
	@Override
	public String getName() {
		return name;
	}
	
	@Override  
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
		dest.writeTypedList(countys);
	}
		
	/**
	 * Reads in the same order writeToParcel wrote and rebuilds the counties through
	 * CountysInfo.CREATOR; a null countys list is written as absent and read back as null rather
	 * than as an empty list.
	 */
	public CityInfo(Parcel in){
		name = in.readString();
		code = in.readString();
		countys = in.createTypedArrayList(CountysInfo.CREATOR);
	}
	
}
