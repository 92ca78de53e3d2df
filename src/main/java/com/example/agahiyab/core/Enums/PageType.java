/*
 * Two constants, Word with ordinal 0 and then Sentence with ordinal 1.
 */
package com.example.agahiyab.core.Enums;

public enum PageType {

    Word,
    Sentence;

}
