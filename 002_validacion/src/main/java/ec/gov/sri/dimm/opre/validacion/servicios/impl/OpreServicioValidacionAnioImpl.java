/*
 * Checks a declared annex year against a minimum read from anios.properties and against the
 * current calendar year. It adds one error finding for each bound the year breaks. The properties
 * load on the first call and are then shared by all instances.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacionAnio;
import ec.gov.sri.dimm.opre.validacion.utils.ResourceUtils;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class OpreServicioValidacionAnioImpl implements
		OpreServicioValidacionAnio {
	private static final String ANIOS_PROPERTIES = "anios.properties";

	private static Properties properties = null;

	/**
	 * Synchronized so that concurrent first calls load the file only once. If loading fails,
	 * properties stays non-null, so later calls skip loading and fail at the anioPermitido lookup.
	 */
	public static synchronized void cargarPropiedades() {
		if (properties == null) {
			properties = new Properties();

			try (InputStream is = ResourceUtils.loadStream(ANIOS_PROPERTIES)) {
				properties.load(is);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("No se encuentra el archivo "
						+ ANIOS_PROPERTIES);
			}
		}
	}

	@Override
	public List<Critica> validarAnio(int anio) {
		cargarPropiedades();
		List<Critica> criticas = new ArrayList<Critica>();
		String anioPermitido = properties.getProperty("anioPermitido");

		if (anioPermitido == null) {

			throw new RuntimeException(
					"No existe la propiedad solicitada anioPermitido");
		}

		// With anioPermitido 2015, the year 2014 adds an error and 2015 passes.
		if (Integer.valueOf(anioPermitido) > anio) {

			criticas.add(new CriticaEstandar(1L, Severidad.ERROR,
					"El a\ufffdo m\u00ednimo permitido es " + anioPermitido + "."));
		}

		Calendar cal = Calendar.getInstance();
		// This uses the server clock. A year equal to the current one passes, and both checks can
		// add findings for the same input.
		if (cal.get(Calendar.YEAR) < anio) {
			criticas.add(new CriticaEstandar(1L, Severidad.ERROR,
					"El a\ufffdo del anexo no puede superar el a\ufffdo "
							+ cal.get(Calendar.YEAR) + "."));
		}
		return criticas;
	}

}
