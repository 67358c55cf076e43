package ec.gov.sri.validacion;

/**
 * A finding of the validation.
 */
public interface Critica {

	long getCodigo();

	Severidad getSeveridad();

	String getMensaje();
}
