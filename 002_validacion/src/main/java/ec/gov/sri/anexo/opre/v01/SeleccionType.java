package ec.gov.sri.anexo.opre.v01;

/**
 * A yes (S) or no (N) answer of the annex.
 */
public enum SeleccionType {
	S, N;

	public String value() {
		return name();
	}
}
