/*
 * Models a region that can hold a list of sub-regions. The fields cover a region's id and name,
 * its province id and name, and province and city sequence numbers. jsonToRegion builds an
 * instance from JSON, but it reads only the id and the name.
 */
package com.hospital.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Region {
	private int RegionId;
	private String Name;
	/**
	 * The sub-region list starts empty, so getSubRegions returns a list rather than null until
	 * setSubRegions(null) is called. setSubRegions keeps the given list, not a copy.
	 */
	private List<Region> SubRegions = new ArrayList<Region>();
	private int ProvinceId;
	private String Province;
	/**
	 * The spelling ProvinceSeqence carries into its getter and setter names, so the bean property
	 * is provinceSeqence.
	 */
	private int ProvinceSeqence;
	private int CitySequence;
	
	
	public int getCitySequence() {
		return CitySequence;
	}
	public void setCitySequence(int citySequence) {
		CitySequence = citySequence;
	}
	public int getProvinceSeqence() {
		return ProvinceSeqence;
	}
	public void setProvinceSeqence(int provinceSeqence) {
		ProvinceSeqence = provinceSeqence;
	}
	public int getRegionId() {
		return RegionId;
	}
	public void setRegionId(int regionId) {
		RegionId = regionId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public List<Region> getSubRegions() {
		return SubRegions;
	}
	public void setSubRegions(List<Region> subRegions) {
		SubRegions = subRegions;
	}
	public int getProvinceId() {
		return ProvinceId;
	}
	public void setProvinceId(int provinceId) {
		ProvinceId = provinceId;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}


	/**
	 * Only "RegionId" and "Name" are read. SubRegions, the province fields and the sequence
	 * numbers keep their defaults (an empty list, null or 0), so a caller needing them must set
	 * them afterwards. If "RegionId" is missing, the JSONException is printed, and a Region with
	 * id 0 and a null name is still returned. If only "Name" fails, the id is kept.
	 */
	public static Region jsonToRegion(JSONObject obj) {
		Region region = new Region();
		try{
			region.setRegionId(obj.getInt("RegionId"));
			region.setName(obj.getString("Name"));
		}catch(JSONException e){
			e.printStackTrace();
		}
		return region;
	}
}
