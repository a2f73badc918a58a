/*
 * Declares an empty marker interface; implementing classes need provide no methods.
 */
package com.obtavio.xml.intf;

public interface INamespaceOperator {

}
