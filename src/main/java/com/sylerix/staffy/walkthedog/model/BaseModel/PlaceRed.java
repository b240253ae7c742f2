/*
 * Adds nothing to Red; its only difference is the type itself.
 */
package com.sylerix.staffy.walkthedog.model.BaseModel;

public class PlaceRed extends Red {
}
