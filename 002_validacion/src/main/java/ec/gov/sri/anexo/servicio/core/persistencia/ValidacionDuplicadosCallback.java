package ec.gov.sri.anexo.servicio.core.persistencia;

/**
 * Tells whether an item of the annex was already seen.
 */
public interface ValidacionDuplicadosCallback {

	boolean validate(Object... obj);
}
