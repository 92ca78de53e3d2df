/*
 * Two constants, NotFree with ordinal 0 and then Free with ordinal 1.
 */
package com.example.agahiyab.core.Enums;

public enum CategoryType {

    NotFree,
    Free;

}
