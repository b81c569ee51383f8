/*
 * Empty class: it declares no fields, methods or constructors.
 */
package com.vellenia.weinakewifivideo.base;

public class Base {
}
