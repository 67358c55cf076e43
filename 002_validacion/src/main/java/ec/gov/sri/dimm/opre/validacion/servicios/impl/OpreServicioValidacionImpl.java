/*
 * Validates an OPRE annex XML file in two passes and returns its findings. Catalog maps come from
 * the cache and are placed in a VariablesGlobales under their cache keys, along with one codes map
 * per operation type id, for the validating parser. The first pass parses the file into an Anexo
 * only to check the year and the informant RUC. Only when that pass finds nothing is the file
 * reopened and parsed again against the rules, with a duplicate-company callback, keeping at most
 * the first 100 findings.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.core.avl.AvlTree;
import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.digester.ParserAnexoOpre;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacionAnio;
import ec.gov.sri.dimm.opre.validacion.utils.HashOpre;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Servicio de validacion del archivo del anexo OPRE.
 * 
 * 
 */
public class OpreServicioValidacionImpl implements OpreServicioValidacion {

	private static final Logger log = Logger
			.getLogger(OpreServicioValidacionImpl.class);

	private OpreManejadorCache manejadorCache = new OpreManejadorCache();

	private OpreServicioValidacionAnio opreServicioValidacionAnio;

	private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();

	@Override
	public Collection<Critica> validarArchivo(String path) {
		VariablesGlobales variables = new VariablesGlobales();
		Map<?, ?> mapaTipoSujeto = manejadorCache
				.obtenerMapaCache("keyTiposSujeto");
		Map<?, ?> mapaPaises = manejadorCache
				.obtenerMapaCache("keyPaises");
		Map<?, ?> mapaSupuestosRelacion = manejadorCache
				.obtenerMapaCache("keySupuestosRelacion");
		Map<?, ?> mapaTiposOperacion = manejadorCache
				.obtenerMapaCache("keyTiposOperacion");
		Map<?, ?> mapaMetodosPlenaCompetencia = manejadorCache
				.obtenerMapaCache("keyMetodosPlenaCompetencia");
		Map<?, ?> mapaMargenUtilidadPerdida = manejadorCache
				.obtenerMapaCache("keyMargenUtilidadPerdida");
		variables.setVariable("keyTiposSujeto", mapaTipoSujeto);
		variables.setVariable("keyPaises", mapaPaises);
		variables.setVariable("keySupuestosRelacion",
				mapaSupuestosRelacion);
		variables.setVariable("keyTiposOperacion",
				mapaTiposOperacion);

		Map<?, ?> mapaCodigosOperacion;
		// Each operation type id is both the cache key and the variable name for that type's codes
		// map, so ids must not clash with the fixed catalog keys.
		for (String idTipoOperacion : catalogoManager.obtenerIdsTiposOperacion()) {
			mapaCodigosOperacion = manejadorCache
					.obtenerMapaCacheCodigoOperacion(idTipoOperacion);
			variables.setVariable(idTipoOperacion, mapaCodigosOperacion);
		}
		variables.setVariable("keyMetodosPlenaCompetencia",
				mapaMetodosPlenaCompetencia);
		variables.setVariable("keyMargenUtilidadPerdida",
				mapaMargenUtilidadPerdida);

		List<Critica> criticas = new ArrayList<>();
		FileInputStream xmlFile = null;
		try {
			xmlFile = new FileInputStream(path);
			Anexo anexo = new ParserAnexoOpre().extraerAnexo(xmlFile);
			UtilidadesStream.cerrarStream(xmlFile);
			// This replaces the empty list with the year service's findings, and the RUC check
			// appends to that same list.
			criticas = opreServicioValidacionAnio.validarAnio(anexo.getAnio());
			if (!DimmCoreUtilsCommon.isValidRuc(anexo.getInformante())) {
				criticas.add(new CriticaEstandar(1L, Severidad.ERROR,
						"El ruc del informante no es v\ufffdlido."));
			}
			// For example, a year below the minimum yields one finding, the detailed pass is
			// skipped, and only that finding is returned.
			if (criticas.isEmpty()) {
				// The header hash takes the current date, so detail hashes are only compared
				// within this one validation run.
				final String hashCabecera = HashOpre.obtenerHashCabecera(
						anexo, new Date(), "OPRE");

				// The tree holds the int hashCode of each company detail hash seen so far. The
				// callback returns true when one repeats and otherwise records it.
				final AvlTree btree = new AvlTree();
				// Detecta empresas duplicadas por el hash de sus datos
				ValidacionDuplicadosCallback callback = new ValidacionDuplicadosCallback() {

					@Override
					public boolean validate(Object... obj) {
						String hashDetalle = "";
						if (obj[0] instanceof EmpresaXml) {

							EmpresaXml item = (EmpresaXml) obj[0];

							// The company key is the denomination, country code and tax id joined
							// without a separator.
							hashDetalle = HashOpre.obtenerHashDetalle(
									hashCabecera, "empresa",
									item.getDenominacion()
											+ item.getCodigoPais()
											+ item.getIdentificacionTributaria());
						}

						int hashCode = hashDetalle.hashCode();

						if (btree.find(hashCode) != null) {
							return Boolean.TRUE;
						} else {
							btree.insert(hashCode);
							return Boolean.FALSE;
						}

					}

				};
				btree.makeEmpty();
				// The file is reopened because the first stream was closed right after extracting
				// the Anexo.
				xmlFile = new FileInputStream(path);
				ParserValidacionOpre parser = new ParserValidacionOpre(
						variables);

				Analisis analisis = parser.parse(callback, xmlFile);

				UtilidadesStream.cerrarStream(xmlFile);
				// The findings from the first pass were empty here, so the result is just the
				// first 100 from the detailed analysis.
				criticas = CriticasUtils.extraer100Primeras(analisis);
			}
		} catch (FileNotFoundException e) {
			// On a read or parse failure the error is logged and added as a finding to those
			// collected so far.
			log.error("Error al obtener el archivo. ", e);
			e.printStackTrace();
			criticas.add(new CriticaEstandar(1L, Severidad.ERROR,
					"Error al obtener el archivo."));
		} catch (Exception e) {
			log.error("Error en la validaci\ufffdn el archivo. ", e);
			e.printStackTrace();
			criticas.add(new CriticaEstandar(1L, Severidad.ERROR,
					"Error en la validaci\ufffdn el archivo."));
		} finally {
			// The file may still be open if an exception occurred before the cerrarStream calls
			// above, so it is closed here.
			if (xmlFile != null) {
				UtilidadesStream.cerrarStream(xmlFile);
			}
		}

		return criticas;
	}

	/**
	 * This must be set before validarArchivo runs. Otherwise the year call throws a
	 * NullPointerException, which the generic catch reports as a validation error.
	 */
	public void setOpreServicioValidacionAnio(
			OpreServicioValidacionAnio opreServicioValidacionAnio) {
		this.opreServicioValidacionAnio = opreServicioValidacionAnio;
	}

}
