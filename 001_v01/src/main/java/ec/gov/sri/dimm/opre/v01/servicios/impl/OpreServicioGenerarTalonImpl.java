/*
 * Builds a talon from an XML file on disk. Cached catalog maps are loaded into a VariablesGlobales
 * and handed to ParserTalonOpre, and the parsed talon is then filled with taxpayer data looked up
 * by its RUC. Any failure while reading or parsing is printed and null is returned.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarTalon;
import ec.gov.sri.dimm.opre.v01.talon.ParserTalonOpre;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreManejadorCache;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.FileInputStream;
import java.util.Map;

public class OpreServicioGenerarTalonImpl implements
    OpreServicioGenerarTalon
{

  private ServicioContribuyente servicioContribuyente;
  private OpreManejadorCache manejadorCache = new OpreManejadorCache();
  private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();

  public TalonOpre generarTalon(String path)
  {

    // The taxpayer service is fetched from the bean factory on every call, replacing whatever the
    // field held.
    servicioContribuyente = (ServicioContribuyente) BeanFactory
        .getBean("servicioContribuyente");

    VariablesGlobales variables = new VariablesGlobales();

    Map<?, ?> mapaPaises = manejadorCache
        .obtenerMapaCache("keyPaises");
    Map<?, ?> mapaMetodosPlenaCompetencia = manejadorCache
        .obtenerMapaCache("keyMetodosPlenaCompetencia");

    variables.setVariable("keyPaises", mapaPaises);
    // Each operation type gets its own map of operation codes, stored with that type id as the
    // key.
    for (String idTipoOperacion : catalogoManager
        .obtenerIdsTiposOperacion())
    {
      Map<?, ?> mapaCodigosOperacion = manejadorCache
          .obtenerMapaCacheCodigoOperacion(idTipoOperacion);
      variables.setVariable(idTipoOperacion, mapaCodigosOperacion);
    }

    variables.setVariable("keyMetodosPlenaCompetencia",
        mapaMetodosPlenaCompetencia);

    // Try-with-resources closes the file whether parsing succeeds or not.
    try (FileInputStream xmlFile = new FileInputStream(path))
    {
      ParserTalonOpre parser = new ParserTalonOpre(variables);
      parser.parse(xmlFile);

      TalonOpre talonOpre = parser.getTalon();
      Contribuyente contribuyente = servicioContribuyente
          .findByRuc(talonOpre.getNumeroRuc());

      // When no taxpayer is found, the talon keeps whatever the parser set for these fields.
      if (contribuyente != null)
      {
        talonOpre.setRazonSocial(contribuyente.getRazonSocial());
        talonOpre.setRucContador(contribuyente.getRucContador());
        talonOpre.setNumeroIdentificacion(contribuyente
            .getNumeroIdentificacion());
      }

      return talonOpre;

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return null;

  }

}
