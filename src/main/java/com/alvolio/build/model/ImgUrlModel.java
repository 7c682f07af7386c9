/*
 * Declares a type with no fields or methods of its own.
 */
package com.alvolio.build.model;

public class ImgUrlModel {
}
