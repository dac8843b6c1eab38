/*
 * Declares GridViewAdapter with no fields, methods or superclass beyond Object.
 */
package com.velrevex.special_route.view.adapter;

public class GridViewAdapter{
}
