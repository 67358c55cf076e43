package ec.gov.sri.dimm.opre.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.Collection;

public interface OpreServicioValidacion {

	/** The findings of the annex file at path: at most the first 100. */
	Collection<Critica> validarArchivo(String path);
}
