package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * Receives the findings of the concepts.
 */
public interface CriticasConceptoHandler {

	void addCritica(Critica critica);
}
