/*
 * Keeps each form as one row that holds the whole form marshalled to XML, plus a generated name
 * and the date it was saved. store and storeUpdate marshal with JAXB in ISO-8859-1 and build the
 * name from the fiscal year and the taxpayer found by the informant's RUC; find reverses this and
 * restores the name from the row. delete removes operations, then companies, then the form.
 * findVal uses the company and operation services to check that each company has at least one
 * operation, so both services, and the taxpayer service for store, must be set through their
 * setters first.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OpreFormularioServiceImpl extends HibernateDaoSupport implements OpreFormularioService
{
    /**
     * Shared by every call; each method creates its own marshaller or unmarshaller from it.
     */
    private static final JAXBContext CONTEXT;
    private OpreOperacionService opreServicioOperacion;
    private OpreEmpresaService opreServicioEmpresa;
    private ServicioContribuyente servicioContribuyente;

    static
    {
        try
        {
            CONTEXT = JAXBContext.newInstance(OpreXmlFormulario.class);
        }
        catch (JAXBException e)
        {
            throw new Error(e);
        }
    }

    public String load(int id)
    {

        Session session = getSession();
        // Hibernate's load returns a proxy, so an unknown id fails when getXml is read instead of
        // yielding null.
        OpreFormulario formulario = (OpreFormulario) session.load(OpreFormulario.class, id);

        return formulario.getXml();

    }

    public int store(OpreXmlFormulario formulario)
    {
        OpreFormulario obj = new OpreFormulario();

        // The lookup runs before the try block, so an exception here reaches the caller; a null
        // result only changes how the name is built.
        Contribuyente contribuyente = this.servicioContribuyente.findByRuc(formulario.getInformante());
        Marshaller m = null;

        try
        {
            m = CONTEXT.createMarshaller();

            //para legibilidad
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            //agregar codificacion
            m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
            Writer writer = new StringWriter();
            m.marshal(formulario, writer);

            obj.setXml(writer.toString());

            Date fechaActual = new Date();
            obj.setFecha(DimmCoreUtilsCommon.getShortFormat(fechaActual));

            // When a taxpayer is found, the name is the year, a space and the business name;
            // otherwise the informant's RUC takes the place of the business name.
            String nombre = contribuyente != null ? (formulario.getAnioFiscal() + " " + contribuyente.getRazonSocial()) : formulario.getAnioFiscal() + " " + formulario.getInformante();
            obj.setNombre(nombre);

            // Writing the name back onto the caller's object lets OpreEditorCreatorImpl read it
            // right after store returns; because this happens after marshalling, the stored XML
            // keeps the name the object had before the call.
            formulario.setNombre(obj.getNombre());

            getSession().save(obj);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return obj.getId();
    }

    public int storeUpdate(OpreXmlFormulario formulario, int id)
    {
        // Loads the existing row and overwrites its XML, date and name; unlike store, only JAXB
        // errors are caught here.
        OpreFormulario obj = (OpreFormulario) getSession().load(OpreFormulario.class, id);

        Contribuyente contribuyente = this.servicioContribuyente.findByRuc(formulario.getInformante());
        Marshaller m = null;

        try
        {
            m = CONTEXT.createMarshaller();

            //para legibilidad
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            //agregar codificacion
            m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
            Writer writer = new StringWriter();
            m.marshal(formulario, writer);

            obj.setXml(writer.toString());

            Date fechaActual = new Date();
            obj.setFecha(DimmCoreUtilsCommon.getShortFormat(fechaActual));

            String nombre = contribuyente != null ? (formulario.getAnioFiscal() + " " + contribuyente.getRazonSocial()) : formulario.getAnioFiscal() + " " + formulario.getInformante();
            obj.setNombre(nombre);

            formulario.setNombre(obj.getNombre());
            getSession().update(obj);

        }
        catch (JAXBException e)
        {
            e.printStackTrace();
        }
        return obj.getId();
    }

    @SuppressWarnings("unchecked")
    public List<OpreFormulario> list()
    {
        Query q = getSession().createQuery("select o from OpreFormulario o");
        return q.list();
    }

    public OpreXmlFormulario find(int id)
    {

        Query qry = getSession().createQuery("select o from OpreFormulario o where o.id=:id");
        qry.setInteger("id", id);

        OpreFormulario form = (OpreFormulario) qry.uniqueResult();

        Unmarshaller u = null;

        try
        {
            u = CONTEXT.createUnmarshaller();

            InputStream is = new ByteArrayInputStream(form.getXml().getBytes(StandardCharsets.ISO_8859_1));
            OpreXmlFormulario xmlFormulario = (OpreXmlFormulario) u.unmarshal(is);
            // The name lives in its own column, so it is copied from the row onto the unmarshalled
            // form.
            xmlFormulario.setNombre(form.getNombre());

            return xmlFormulario;

        }
        catch (JAXBException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    public void delete(int idFormulario)
    {

        Connection conn = null;

        PreparedStatement psDeleteParametro = null;

        try
        {
            // Rows are removed from child to parent: first the operations of the form's companies,
            // then the companies, then the form, so no remaining row points at a removed parent.
            // The raw SQL runs on the session's own JDBC connection.
            conn = getSession().connection();

            //Borrar la Operacion
            psDeleteParametro =
                    conn.prepareStatement("delete from OPREOPERACION where OPREEMPRESA_ID " +
                            "in (select ID from OPREEMPRESA as e where e.FORMULARIOOPRE_ID = ? )");

            psDeleteParametro.setInt(1, idFormulario);
            psDeleteParametro.execute();
            psDeleteParametro.close();

            //Borrar las Empresas
            psDeleteParametro =
                    conn.prepareStatement("delete from OPREEMPRESA as e where e.FORMULARIOOPRE_ID = ? ");

            psDeleteParametro.setInt(1, idFormulario);
            psDeleteParametro.execute();
            psDeleteParametro.close();

            //Borrar el Formulario
            OpreFormulario f = (OpreFormulario) getSession().get(OpreFormulario.class, idFormulario);
            // The form row is removed through Hibernate rather than SQL, so the session's state
            // stays in step with the database.
            getSession().delete(f);
        }
        catch (HibernateException he)
        {
            he.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns false as soon as one company of the form has no operations, and true otherwise,
     * including when the form has no companies; for example, two companies with 3 and 0 operations
     * give false.
     */
    public boolean findVal(int idForm)
    {
        List<OpreXmlEmpresa> empresas = opreServicioEmpresa.listAsDocument(idForm);

        for (OpreXmlEmpresa empresa : empresas)
        {
            List<OpreXmlOperacion> operaciones = opreServicioOperacion.listAsDocument(empresa.getId());
            if (operaciones.size() <= 0)
                return Boolean.FALSE;
        }

        return Boolean.TRUE;

    }

    public void setOpreServicioOperacion(OpreOperacionService opreServicioOperacion)
    {
        this.opreServicioOperacion = opreServicioOperacion;
    }

    public void setOpreServicioEmpresa(OpreEmpresaService opreServicioEmpresa)
    {
        this.opreServicioEmpresa = opreServicioEmpresa;
    }

    public OpreFormulario obtenerFormulario(int id)
    {

        // Returns the persistent row as stored, or null when no form has that id, without
        // unmarshalling its XML.
        return (OpreFormulario) getSession().createQuery("select o from OpreFormulario o where o.id=:id").setInteger("id", id).uniqueResult();
    }

    public void setServicioContribuyente(ServicioContribuyente servicioContribuyente)
    {
        this.servicioContribuyente = servicioContribuyente;
    }
}
