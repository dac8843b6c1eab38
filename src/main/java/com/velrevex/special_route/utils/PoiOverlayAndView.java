/*
 * Declares an empty public class with no members.
 */
package com.velrevex.special_route.utils;

public class PoiOverlayAndView  {
}
