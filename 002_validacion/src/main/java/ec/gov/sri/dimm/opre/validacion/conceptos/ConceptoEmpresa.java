/*
 * Checks one related-company record against three lookup maps held in the shared global variables,
 * and records an error critique for each code it cannot find. The constructor passes the critique
 * and variable handlers to inicializar and keeps the variables handler for later lookups.
 * validarConcepto casts its argument, fetches the three maps by key and runs three independent
 * checks. A single record can therefore produce anywhere from zero to three critiques.
 */
package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.util.Map;

public class ConceptoEmpresa extends Concepto {

	private final VariablesGlobales variables;

	/** Creates a new instance of ConceptoEmpresa */
	public ConceptoEmpresa(final CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler) {
		inicializar(criticasHandler, variableHandler);

		this.variables = variableHandler;

	}

	@Override
	public void validarConcepto(Object obj) {

		final EmpresaXml item = (EmpresaXml) obj;

		// The maps are fetched on every call, so they must already be registered under these keys
		// before any record is validated.
		final Map<?, ?> mapaTipoSujeto = (Map<?, ?>) variables.getVariable("keyTiposSujeto");
		final Map<?, ?> mapaPaises = (Map<?, ?>) variables.getVariable("keyPaises");
		final Map<?, ?> mapaSupuestosRelacion = (Map<?, ?>) variables.getVariable("keySupuestosRelacion");

		// A code counts as registered only if it maps to a non-null value; for example, a
		// tipoSujeto "X" that is absent from the map yields one ERROR naming "X".
		if (mapaTipoSujeto.get(item.getTipoSujeto()) == null) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl tipo parte relacionada: "
							+ item.getTipoSujeto()
							+ ", no se encuentra registrada.");
			super.addCritica(c);
		}

		if (mapaPaises.get(item.getCodigoPais()) == null) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl código de país de dominio fiscal: "
							+ item.getCodigoPais()
							+ ", no se encuentra registrada.");
			super.addCritica(c);
		}

		if (mapaSupuestosRelacion.get(item.getSupuestos()) == null) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl supuesto: "
							+ item.getSupuestos()
							+ ", no se encuentra registrado.");
			super.addCritica(c);
		}

	}

}
