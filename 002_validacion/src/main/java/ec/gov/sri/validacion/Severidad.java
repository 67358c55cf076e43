/*
 * Severity of a finding; ERROR is its only value.
 */
package ec.gov.sri.validacion;

public enum Severidad {
	ERROR
}
