package ec.gov.sri.dimm.opre.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.List;

public interface OpreServicioValidacionAnio {

	/** The findings of a fiscal year out of the allowed range. */
	List<Critica> validarAnio(int anio);
}
