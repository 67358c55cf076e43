/*
 * Stores each company of a form as one row whose payload is the company marshalled to XML with
 * JAXB in ISO-8859-1, linked to the form row loaded by id. Reading unmarshals every row of a form
 * and copies the row id onto each object, and that id is what storeUpdate, delete and the
 * operation service expect. Operations are kept out of this XML and stored in rows of their own.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.opre.persistencia.OpreEmpresa;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OpreEmpresaServiceImpl extends HibernateDaoSupport implements OpreEmpresaService
{

    /**
     * Built once when the class loads, and a failure there is raised as an Error; each method
     * creates its own marshaller or unmarshaller from it.
     */
    private static final JAXBContext CONTEXT;

    static
    {
        try
        {
            CONTEXT = JAXBContext.newInstance(OpreXmlEmpresa.class);
        }
        catch (JAXBException e)
        {
            throw new Error(e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<OpreXmlEmpresa> listAsDocument(int idFormulario)
    {

        Unmarshaller u = null;

        try
        {
            u = CONTEXT.createUnmarshaller();
        }
        catch (JAXBException e)
        {

            e.printStackTrace();
        }

        List<OpreXmlEmpresa> xmlLista = new ArrayList<OpreXmlEmpresa>();

        // The HQL follows the company's form link, so only rows of that form come back, in no set
        // order.
        List<OpreEmpresa> empresaLista = (List<OpreEmpresa>) getSession().createQuery("from OpreEmpresa o where o.formularioOpre.id=:id").setInteger("id", idFormulario).list();

        for (OpreEmpresa empresa : empresaLista)
        {

            // The XML declares ISO-8859-1, so the string is turned back into bytes in that charset
            // for the parser; any character outside that charset becomes '?'.
            InputStream is = new ByteArrayInputStream(empresa.getXml().getBytes(StandardCharsets.ISO_8859_1));
            OpreXmlEmpresa xmlEmpresa = null;

            try
            {
                xmlEmpresa = (OpreXmlEmpresa) u.unmarshal(is);
                xmlEmpresa.setId(empresa.getId());
            }
            catch (JAXBException e)
            {
                e.printStackTrace();
            }

            // If unmarshalling fails, the error is printed and null is still added, so the list
            // keeps one entry per row.
            xmlLista.add(xmlEmpresa);
        }

        return xmlLista;

    }

    public int store(OpreXmlEmpresa empXml, int formulario)
    {

        OpreEmpresa newObj = new OpreEmpresa();

        Marshaller m = null;

        // Clears the operations on the caller's own object before marshalling, so the stored XML
        // holds only the company data.
        try
        {
            //
            // primero se reinicia las operaciones
            //
            empXml.setOperaciones(null);

            m = CONTEXT.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            //agregar codificacion
            m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
            Writer writer = new StringWriter();
            m.marshal(empXml, writer);

            newObj.setXml(writer.toString());

            Query qry = getSession().createQuery("from OpreFormulario o where o.id=:id");
            qry.setInteger("id", formulario);
            OpreFormulario form = (OpreFormulario) qry.uniqueResult();

            newObj.setFormularioOpre(form);

            getSession().save(newObj);

        }
        catch (JAXBException e)
        {
            e.printStackTrace();
        }

        // The id is generated by save; callers pass it as the company id when they store
        // operations.
        return newObj.getId();

    }

    public int storeUpdate(OpreXmlEmpresa empXml, int formulario, int empresa)
    {

        // A new detached entity carrying the existing id goes to update, which replaces the row's
        // XML and form link; the operations on the object are not cleared here.
        OpreEmpresa newObj = new OpreEmpresa();

        Marshaller m = null;

        try
        {

            m = CONTEXT.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            //agregar codificacion
            m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
            Writer writer = new StringWriter();
            m.marshal(empXml, writer);

            newObj.setXml(writer.toString());
            newObj.setId(empresa);

            Query qry = getSession().createQuery("from OpreFormulario o where o.id=:id");
            qry.setInteger("id", formulario);
            OpreFormulario form = (OpreFormulario) qry.uniqueResult();

            newObj.setFormularioOpre(form);

            getSession().update(newObj);

        }
        catch (JAXBException e)
        {
            e.printStackTrace();
        }

        return newObj.getId();

    }

    public void delete(int id)
    {
        OpreEmpresa item = (OpreEmpresa) getSession().get(OpreEmpresa.class, id);
        getSession().delete(item);
    }

    /**
     * Returns true when any company already stored for the form matches the new one on
     * denominacion, country code and tax identification, each compared with equals; a form with no
     * companies gives false.
     */
    public boolean isUnicEmpresa(OpreXmlEmpresa nueva, int idFormulario)
    {
        List<OpreXmlEmpresa> listaEmpresas = listAsDocument(idFormulario);

        for (OpreXmlEmpresa empresa : listaEmpresas)
        {
            if (empresa.getDenominacion().equals(nueva.getDenominacion())
                    && empresa.getCodigoPais().equals(nueva.getCodigoPais())
                    && empresa.getIdentificacionTributaria().equals(
                    nueva.getIdentificacionTributaria()))
                return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
