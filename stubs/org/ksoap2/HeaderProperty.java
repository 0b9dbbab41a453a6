/*
 * Stand-in for ksoap2-android's HeaderProperty, which no registry here serves: CallSoap only names
 * the type for its (empty) list of extra HTTP headers.
 */
package org.ksoap2;

public class HeaderProperty {
}
