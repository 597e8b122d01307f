/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.fentarex.models;

public class ModelAC {

}
