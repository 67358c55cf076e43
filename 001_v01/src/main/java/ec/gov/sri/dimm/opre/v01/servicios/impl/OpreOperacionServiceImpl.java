/*
 * Stores each operation of a company as one row that holds the operation marshalled to XML and is
 * linked to its company row. Writing marshals with JAXB in ISO-8859-1 and loads the company by id
 * to set the link; reading unmarshals rows back into objects. Besides single-row delete, there is
 * a bulk delete by company and a listing of operation ids across a whole form.
 */
package ec.gov.sri.dimm.opre.v01.servicios.impl;

import ec.gov.sri.dimm.opre.persistencia.OpreEmpresa;
import ec.gov.sri.dimm.opre.persistencia.OpreOperacion;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;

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

public class OpreOperacionServiceImpl extends HibernateDaoSupport
    implements OpreOperacionService
{

  private static final JAXBContext CONTEXT;

  static
  {
    try
    {
      CONTEXT = JAXBContext.newInstance(OpreXmlOperacion.class);
    }
    catch (JAXBException e)
    {
      throw new Error(e);
    }
  }

  @SuppressWarnings("unchecked")
  public List<OpreXmlOperacion> listAsDocument(int idEmpresa)
  {
    List<OpreXmlOperacion> ret = new ArrayList<OpreXmlOperacion>();
    Unmarshaller u = null;
    // The whole loop sits in one try, so a JAXB failure stops it and only the operations parsed so
    // far are returned; an empty list means either no rows or a failure on the first one.
    try
    {
      u = CONTEXT.createUnmarshaller();

      List<OpreOperacion> datos = (List<OpreOperacion>) getSession()
          .createQuery("from OpreOperacion o where o.opreEmpresa.id=:id")
          .setInteger("id", idEmpresa).list();

      for (OpreOperacion operacion : datos)
      {
        InputStream is = new ByteArrayInputStream(operacion.getXml()
            .getBytes(StandardCharsets.ISO_8859_1));
        OpreXmlOperacion xmlOperacion = (OpreXmlOperacion) u.unmarshal(is);
        // The row id is copied onto each object so callers can later pass it to storeUpdate or
        // delete.
        xmlOperacion.setId(operacion.getId());
        ret.add(xmlOperacion);
      }

      return ret;
    }
    catch (JAXBException e)
    {
      e.printStackTrace();
    }

    return ret;
  }

  public void store(OpreXmlOperacion xml, int idEmpresa)
  {

    OpreOperacion obj = new OpreOperacion();
    Marshaller m = null;
    try
    {
      m = CONTEXT.createMarshaller();
      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      //agregar codificacion
      m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
      Writer writer = new StringWriter();
      m.marshal(xml, writer);

      obj.setXml(writer.toString());

      // The company is read by id to set the link; unlike the company service, this store returns
      // no id.
      Query qry = getSession().createQuery(
          "from OpreEmpresa o where o.id=:id");
      qry.setInteger("id", idEmpresa);
      OpreEmpresa opreEmpresa = (OpreEmpresa) qry.uniqueResult();

      obj.setOpreEmpresa(opreEmpresa);

      getSession().save(obj);

    }
    catch (JAXBException e)
    {
      e.printStackTrace();
    }

  }

  public void storeUpdate(OpreXmlOperacion xml, int idEmpresa, int idOperacion)
  {

    // A new detached entity carrying the existing id goes to update, which replaces the row's XML
    // and company link.
    OpreOperacion obj = new OpreOperacion();
    Marshaller m = null;
    try
    {
      m = CONTEXT.createMarshaller();
      Writer writer = new StringWriter();

      m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      //agregar codificacion
      m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
      m.marshal(xml, writer);

      obj.setXml(writer.toString());
      obj.setId(idOperacion);

      Query qry = getSession().createQuery(
          "from OpreEmpresa o where o.id=:id");
      qry.setInteger("id", idEmpresa);

      OpreEmpresa opreEmpresa = (OpreEmpresa) qry.uniqueResult();
      obj.setOpreEmpresa(opreEmpresa);

      getSession().update(obj);
    }
    catch (JAXBException e)
    {
      e.printStackTrace();
    }

  }

  @SuppressWarnings("unchecked")
  public List<Integer> listaIdsByFormulario(int idFormulario)
  {

    // The HQL walks from operation to company to form and returns only the operation ids, as
    // Integers, for every company of the form.
    return (List<Integer>) getSession().createQuery(
        "select o.id from OpreOperacion o "
        + "where o.opreEmpresa.formularioOpre.id=:id").setInteger("id",
        idFormulario).list();

  }

  public OpreXmlOperacion find(int id)
  {
    OpreOperacion operacion = (OpreOperacion) getSession().get(
        OpreOperacion.class, id);

    Unmarshaller u = null;
    try
    {
      u = CONTEXT.createUnmarshaller();
      InputStream is = new ByteArrayInputStream(operacion.getXml()
          .getBytes(StandardCharsets.ISO_8859_1));
      // Unlike listAsDocument, this does not copy the row id onto the returned object.
      return (OpreXmlOperacion) u.unmarshal(is);

    }
    catch (JAXBException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  public void delete(int id)
  {
    OpreOperacion item = (OpreOperacion) getSession().get(
        OpreOperacion.class, id);
    getSession().delete(item);

  }

  public void deleteOperaciones(int idEmpresa)
  {
    try
    {

      // A bulk HQL delete runs straight against the database, so operation objects already loaded
      // in this session are not updated; failures are only printed.
      getSession()
          .createQuery(
              "delete from OpreOperacion o where o.opreEmpresa.id = :idEmpresa")
          .setInteger("idEmpresa", idEmpresa).executeUpdate();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

}
