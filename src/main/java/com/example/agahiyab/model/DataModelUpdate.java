/*
 * Declares an empty class with no fields or methods.
 */
package com.example.agahiyab.model;

public class DataModelUpdate {

}
