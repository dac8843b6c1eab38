/*
 * Declares an empty type with no fields, constructors or methods.
 */
package com.velrevex.special_route.entity;

public class WaybillLocations {
}
