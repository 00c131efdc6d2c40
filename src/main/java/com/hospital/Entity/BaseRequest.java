/*
 * Empty marker type; implementing it lets a class be the body of BaseJsonConstr.
 */
package com.hospital.Entity;

public interface BaseRequest {
}
