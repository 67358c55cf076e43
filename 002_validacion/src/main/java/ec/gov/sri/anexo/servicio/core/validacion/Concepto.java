package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * One validation rule set over an item of the annex. Its findings go to the handler.
 */
public abstract class Concepto {

	private CriticasConceptoHandler criticasHandler;
	private VariablesGlobales variables;

	protected void inicializar(CriticasConceptoHandler criticasHandler, VariablesGlobales variables) {
		this.criticasHandler = criticasHandler;
		this.variables = variables;
	}

	public abstract void validarConcepto(Object obj);

	public void addCritica(Critica critica) {
		criticasHandler.addCritica(critica);
	}
}
