/*
 * Parses only the root's informante and anioFiscal into an Anexo, storing anioFiscal in property
 * anio. Every other element is ignored, and each call builds its own Digester.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.Anexo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Reads the header of an annex file.
 */
public class ParserAnexoOpre {

	public Anexo extraerAnexo(InputStream is) throws IOException, SAXException {
		Digester digester = new Digester();
		digester.addObjectCreate("opre", Anexo.class);
		digester.addBeanPropertySetter("opre/informante");
		digester.addBeanPropertySetter("opre/anioFiscal", "anio");
		return (Anexo) digester.parse(is);
	}
}
