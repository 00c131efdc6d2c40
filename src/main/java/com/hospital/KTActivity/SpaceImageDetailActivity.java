/*
 * Declares a class in this package with no fields or methods.
 */
package com.hospital.KTActivity;

public class SpaceImageDetailActivity {
}
