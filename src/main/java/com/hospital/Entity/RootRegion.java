package com.hospital.Entity;

/**
 * A top-level region as stored in the local database (region_id, name).
 */
public class RootRegion extends Region {
}
