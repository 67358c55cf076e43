/*
 * Validates one operation record: its type and code against lookup maps from the global variables,
 * that its value and count are positive, and that the arm's-length-method fields agree with the
 * S/N flag for using a method. Each failed rule adds its own ERROR critique through addCritica,
 * and checking continues after a failure, so one record can collect several critiques. The map of
 * operation codes is fetched using the operation type itself as the variable key. That lookup
 * therefore only runs once the type check has passed.
 */
package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.opre.v01.SeleccionType;
import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.Map;

public class ConceptoOperacion extends Concepto {

	private final VariablesGlobales variables;

	/** Creates a new instance of ConceptoOperacion */
	public ConceptoOperacion(final CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler) {
		inicializar(criticasHandler, variableHandler);
		this.variables = variableHandler;

	}

	@Override
	public void validarConcepto(Object obj) {

		final OperacionXml item = (OperacionXml) obj;
		final Map<?, ?> mapaTiposOperacion = (Map<?, ?>) variables.getVariable("keyTiposOperacion");
		final Map<?, ?> mapaMetodosPlenaCompetencia = (Map<?, ?>) variables.getVariable("keyMetodosPlenaCompetencia");
		final Map<?, ?> mapaMargenUtilidadPerdida = (Map<?, ?>) variables.getVariable("keyMargenUtilidadPerdida");

		// A type missing from the type map skips both the code check and the income/expense rule,
		// since both depend on a known type.
		if (mapaTiposOperacion.get(item.getTipoOperacion()) == null) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl tipo de operaci\ufffdn: "
							+ item.getTipoOperacion()
							+ ", no se encuentra registrado.");
			super.addCritica(c);
		}
		else {
			// The operation type doubles as the variable name of its own code map; for example,
			// type "1" reads the variable named "1", so each valid type needs such a map
			// registered.
			final Map<?, ?> mapaCodigosOperacion = (Map<?, ?>) variables.getVariable(item.getTipoOperacion());

			if (mapaCodigosOperacion.get(item.getCodTipoOperacion()) == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nEl c\ufffddigo de operaci\ufffdn: "
								+ item.getCodTipoOperacion()
								+ ", no se encuentra registrado o no pertenece al tipo de operaci\ufffdn.");
				super.addCritica(c);
			}

			// Types "1" and "2" require the method flag to be S. A null flag does not match N here
			// and is reported instead by the required-field check further down.
			if (("1".equals(item.getTipoOperacion()) || "2".equals(item.getTipoOperacion()))
					&& (SeleccionType.N.value().equals(item.getUtilizaMetodo()))) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nSi el tipo de operaci\ufffdn "
								+ item.getTipoOperacion()
								+ " es INGRESO(1) o EGRESO(2), la utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia "
								+ item.getUtilizaMetodo()
								+ " debe ser SI(S).");
				super.addCritica(c);
			}
		}

		// Null or non-positive values fail; for example, 0 or -5 adds a critique and 0.01 passes.
		if ((item.getValor() == null) || (item.getValor().compareTo(BigDecimal.ZERO) <= 0)) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl valor de la operaci\ufffdn "
							+ item.getTipoOperacion()
							+ " no puede ser nulo o ser menor o igual a cero.");
			super.addCritica(c);
		}

		// A count of 0 or any negative number fails this check.
		if ((item.getNumOperac() <= 0)) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl n\ufffdmero de operaciones de la operaci\ufffdn "
							+ item.getTipoOperacion()
							+ " no puede ser nulo o ser menor o igual a cero.");
			super.addCritica(c);
		}

		// The flag has three outcomes: null adds one critique, S validates the dependent fields,
		// and N forbids them. Any other value matches no branch and adds nothing here.
		if (item.getUtilizaMetodo() == null) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nEl campo de utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia es requerido y debe ser SI(S) o NO(N).");
			super.addCritica(c);
		}
		else if (SeleccionType.S.value().equals(item.getUtilizaMetodo())) {

			// Under S, the method must be present and must also be a key in the method map; a
			// missing method is reported only once.
			if (item.getMetPlenaComp() == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nSi la utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia es SI(S), el m\ufffdtodo para aplicar el Principio de Plena Competencia es requerido.");
				super.addCritica(c);
			}
			else if (mapaMetodosPlenaCompetencia.get(item.getMetPlenaComp()) == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nEl m\ufffdtodo para aplicar el Principio de Plena Competencia: "
								+ item.getMetPlenaComp()
								+ ", no se encuentra registrado.");
				super.addCritica(c);
			}

			// Under S, cumplePlenaComp decides ajustePtf: N requires an adjustment amount and S
			// forbids one. Any other value gets no adjustment check.
			if (item.getCumplePlenaComp() == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nSi la utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia es SI(S), el campo que indica si cumple con el principio de plena competencia debe ser SI(S) o NO(N).");
				super.addCritica(c);
			}
			else if (SeleccionType.N.value().equals(item.getCumplePlenaComp())
					&& (item.getAjustePtf() == null)) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nEl Monto de ajuste por precios de transferencia es requerido.");
				super.addCritica(c);
			}
			else if (SeleccionType.S.value().equals(item.getCumplePlenaComp())
					&& (item.getAjustePtf() != null)) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nEl Monto de ajuste por precios de transferencia no es requerido.");
				super.addCritica(c);
			}

			// The margin must be present and registered in the margin map, with the same
			// one-critique pattern as the method.
			if (item.getMargenObt() == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nSi la utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia es SI(S), el Margen obtenido de utilidad o p\ufffdrdida en operaci\ufffdn es requerido.");
				super.addCritica(c);
			}
			else if (mapaMargenUtilidadPerdida.get(item.getMargenObt()) == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nEl Margen obtenido de utilidad o p\ufffdrdida en operaci\ufffdn: "
								+ item.getMargenObt()
								+ ", no se encuentra registrado.");
				super.addCritica(c);
			}

			// The percentage is only checked for presence; its range is not checked.
			if (item.getPorcentMargen() == null) {
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR,
						"\r\nSi la utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia es SI(S), el Porcentaje de margen obtenido es requerido.");
				super.addCritica(c);
			}

		}
		else if (SeleccionType.N.value().equals(item.getUtilizaMetodo())
				&& ((item.getMetPlenaComp() != null) || (item.getCumplePlenaComp() != null)
						|| (item.getAjustePtf() != null) || (item.getMargenObt() != null)
						|| (item.getPorcentMargen() != null))) {
			// Under N, if any of the five dependent fields is set, exactly one critique is added,
			// however many of them are set.
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nSi la utilizaci\ufffdn de m\ufffdtodo de principio de plena competencia es NO(N), los campos correspondientes a: M\ufffdtodo para aplicar el Principio de Plena Competencia, Cumple con el Principio de Plena Competencia, Monto de ajuste por precios de transferencia, Margen obtenido de utilidad o p\ufffdrdida en operaci\ufffdn, Porcentaje de margen obtenido no son requeridos.");
			super.addCritica(c);
		}
	}

}
