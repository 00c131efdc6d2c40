package com.hospital.Entity;

/**
 * A top-level region as stored in the local database (region_id, name), named like Region.
 */
public class RootRegion {
	private int RegionId;
	private String Name;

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
}
