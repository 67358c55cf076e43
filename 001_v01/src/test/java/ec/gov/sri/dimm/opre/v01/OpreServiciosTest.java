/*
 * Runs the OPRE services against the database behind BeanFactory's single Spring context, so rows
 * persist from one test to the next. Each test therefore stores its own form and checks counts
 * relative to what it created. A taxpayer registered once before all tests lets store derive form
 * names from its razon social, and a second, unregistered informante shows the fallback to the
 * RUC. The tests follow the chain of ids the services share: form ids from store feed company
 * calls, and company ids feed operation calls.
 */
package ec.gov.sri.dimm.opre.v01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.editors.OpreEditorCreatorImpl;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarTalon;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The services as BeanFactory joins them, on the in-memory database that the build sets.
 */
public class OpreServiciosTest
{
    /**
     * Informante with a registered taxpayer; the talon test also replaces this exact text in the
     * annex file.
     */
    private static final String RUC = "1790011674001";
    /**
     * Relative path, resolved against the working directory the tests run in.
     */
    private static final String ANEXO = "src/test/resources/anexo-opre.xml";

    /**
     * These fields are fetched for each test instance, but BeanFactory's context is static, so
     * every test gets the same beans.
     */
    private final OpreFormularioService formularios = (OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre");
    private final OpreEmpresaService empresas = (OpreEmpresaService) BeanFactory.getBean("servicioEmpresaOpre");
    private final OpreOperacionService operaciones = (OpreOperacionService) BeanFactory.getBean("servicioOperacionOpre");

    @BeforeClass
    public static void registrarContribuyente()
    {
        Contribuyente contribuyente = new Contribuyente();
        contribuyente.setRuc(RUC);
        contribuyente.setRazonSocial("EMPRESA DEMO S.A.");
        contribuyente.setRucContador("1710034065001");
        contribuyente.setNumeroIdentificacion("1710034065");
        Session session = ((SessionFactory) BeanFactory.getBean("sessionFactory")).openSession();
        session.beginTransaction();
        // saveOrUpdate lets a run find the row already present without failing on a duplicate key,
        // and the commit makes the row visible to the services' own sessions.
        session.saveOrUpdate(contribuyente);
        session.getTransaction().commit();
        session.close();
    }

    private static OpreXmlFormulario formulario(String informante)
    {
        OpreXmlFormulario formulario = new OpreXmlFormulario();
        formulario.setInformante(informante);
        // Every expected form name below starts with this year, 2015.
        formulario.setAnioFiscal(2015);
        return formulario;
    }

    private static OpreXmlEmpresa empresa(String denominacion)
    {
        OpreXmlEmpresa empresa = new OpreXmlEmpresa();
        empresa.setTipoSujeto("02");
        empresa.setDenominacion(denominacion);
        empresa.setCodigoPais("032");
        // Derived from the denominacion, so each company built here has its own identification.
        empresa.setIdentificacionTributaria("ID-" + denominacion);
        empresa.setSupuestos("1");
        return empresa;
    }

    private static OpreXmlOperacion operacion(String valor)
    {
        OpreXmlOperacion operacion = new OpreXmlOperacion();
        operacion.setTipoOperacion("3");
        operacion.setCodTipoOperacion("301");
        // BigDecimal.equals compares scale, so the assertions build expected values from the same
        // strings: "10" would not equal "10.00".
        operacion.setValor(new BigDecimal(valor));
        operacion.setNumOperac(1);
        operacion.setUtilizaMetodo("N");
        return operacion;
    }

    @Test
    public void guardaYLeeElFormulario()
    {
        OpreXmlFormulario formulario = formulario(RUC);
        int id = formularios.store(formulario);
        // store writes the derived name back into the object passed to it, not only into the row.
        assertEquals("2015 EMPRESA DEMO S.A.", formulario.getNombre());
        assertEquals(RUC, formularios.find(id).getInformante());
        assertEquals("2015 EMPRESA DEMO S.A.", formularios.find(id).getNombre());
        assertTrue(formularios.load(id).contains(RUC));
        OpreFormulario fila = formularios.obtenerFormulario(id);
        assertEquals("2015 EMPRESA DEMO S.A.", fila.getNombre());
        // Expects the stored date to be today's, in the short format that DimmCoreUtilsCommon
        // gives.
        assertEquals(DimmCoreUtilsCommon.getShortFormat(new Date()), fila.getFecha());
        boolean listado = false;
        for (OpreFormulario otra : formularios.list())
        {
            // The |= keeps the flag true once any row matches, so the order of the listed rows
            // does not matter.
            listado |= otra.getId() == id && otra.getNombre().equals(fila.getNombre());
        }
        assertTrue(listado);

        OpreXmlFormulario sinRegistro = formulario("1760001550001");
        // This informante has no registered taxpayer, so the name falls back to the year and the
        // RUC.
        assertEquals("2015 1760001550001", formularios.obtenerFormulario(formularios.store(sinRegistro)).getNombre());

        formulario.setAnioFiscal(2016);
        // storeUpdate overwrites the row with this id with the changed document.
        formularios.storeUpdate(formulario, id);
        assertEquals(2016, formularios.find(id).getAnioFiscal());
    }

    @Test
    public void guardaActualizaYBorraEmpresas()
    {
        int idFormulario = formularios.store(formulario(RUC));
        OpreXmlEmpresa alfa = empresa("ALFA");
        alfa.setOperaciones(Collections.singletonList(operacion("10")));
        int idAlfa = empresas.store(alfa, idFormulario);
        int idBeta = empresas.store(empresa("BETA"), idFormulario);

        List<OpreXmlEmpresa> guardadas = empresas.listAsDocument(idFormulario);
        assertEquals(2, guardadas.size());
        // Expects companies to come back in the order they were stored.
        assertEquals(idAlfa, guardadas.get(0).getId());
        // ALFA was stored with one operation, but its listed document carries none, because the
        // company row holds the company without its operations.
        assertNull(guardadas.get(0).getOperaciones());
        // isUnicEmpresa is expected to be true for a company matching one already stored under the
        // form and false for GAMMA, which is not stored.
        assertTrue(empresas.isUnicEmpresa(empresa("ALFA"), idFormulario));
        assertFalse(empresas.isUnicEmpresa(empresa("GAMMA"), idFormulario));

        // Letters outside ASCII, written as Unicode escapes, must come back unchanged after
        // storing.
        empresas.storeUpdate(empresa("COMPA\u00d1\u00cdA"), idFormulario, idAlfa);
        empresas.delete(idBeta);
        guardadas = empresas.listAsDocument(idFormulario);
        assertEquals(1, guardadas.size());
        assertEquals("COMPA\u00d1\u00cdA", guardadas.get(0).getDenominacion());
    }

    @Test
    public void guardaActualizaYBorraOperaciones()
    {
        int idFormulario = formularios.store(formulario(RUC));
        int idEmpresa = empresas.store(empresa("ALFA"), idFormulario);
        operaciones.store(operacion("10"), idEmpresa);
        operaciones.store(operacion("20"), idEmpresa);

        List<OpreXmlOperacion> guardadas = operaciones.listAsDocument(idEmpresa);
        assertEquals(2, guardadas.size());
        int id = guardadas.get(0).getId();
        assertEquals(new BigDecimal("10"), operaciones.find(id).getValor());
        // Counts the operations across all companies of the form, here two under ALFA.
        assertEquals(2, operaciones.listaIdsByFormulario(idFormulario).size());

        operaciones.storeUpdate(operacion("30"), idEmpresa, id);
        assertEquals(new BigDecimal("30"), operaciones.find(id).getValor());
        operaciones.delete(id);
        assertEquals(1, operaciones.listAsDocument(idEmpresa).size());
        // deleteOperaciones removes the operation that remains.
        operaciones.deleteOperaciones(idEmpresa);
        assertTrue(operaciones.listAsDocument(idEmpresa).isEmpty());
    }

    @Test
    public void formularioValidoCuandoCadaEmpresaTieneOperaciones()
    {
        int idFormulario = formularios.store(formulario(RUC));
        int idEmpresa = empresas.store(empresa("ALFA"), idFormulario);
        // A form whose company has no operations is not yet valid.
        assertFalse(formularios.findVal(idFormulario));
        operaciones.store(operacion("10"), idEmpresa);
        assertTrue(formularios.findVal(idFormulario));
    }

    @Test
    public void borraElFormularioConSusEmpresasYOperaciones()
    {
        int idFormulario = formularios.store(formulario(RUC));
        int idEmpresa = empresas.store(empresa("ALFA"), idFormulario);
        operaciones.store(operacion("10"), idEmpresa);
        // Deleting the form removes its companies and their operations as well.
        formularios.delete(idFormulario);
        assertNull(formularios.obtenerFormulario(idFormulario));
        assertTrue(empresas.listAsDocument(idFormulario).isEmpty());
        assertTrue(operaciones.listAsDocument(idEmpresa).isEmpty());
    }

    @Test
    public void elCreadorGuardaElFormularioYAbreElEditorDeclarado() throws Exception
    {
        OpreXmlFormulario formulario = formulario(RUC);
        // The database is shared across tests, so the check counts relative to the forms already
        // stored.
        int guardados = formularios.list().size();
        try
        {
            // createEditor catches only Exception, so an Error raised while reaching for the
            // workbench reaches this catch.
            new OpreEditorCreatorImpl().createEditor(formulario);
        }
        catch (LinkageError sinWorkbench)
        {
            // No workbench runs here: the creator stops where it turns to it.
        }
        // The form was stored and named before the workbench step was reached.
        assertEquals("2015 EMPRESA DEMO S.A.", formulario.getNombre());
        assertEquals(guardados + 1, formularios.list().size());

        // Reads the first editor element of plugin.xml from the classpath.
        Element editor = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/plugin.xml")).getElementsByTagName("editor").item(0);
        assertEquals(OpreFormularioEditor.ID, editor.getAttribute("id"));
        assertEquals(OpreFormularioEditor.class.getName(), editor.getAttribute("class"));
    }

    @Test
    public void generaElTalonDelAnexo() throws Exception
    {
        OpreServicioGenerarTalon servicio = (OpreServicioGenerarTalon) BeanFactory.getBean("servicioGenerarTalonOpre");
        TalonOpre talon = servicio.generarTalon(ANEXO);
        assertEquals(RUC, talon.getNumeroRuc());
        assertEquals(2015, talon.getAnioFiscal());
        assertEquals("EMPRESA DEMO S.A.", talon.getRazonSocial());
        assertEquals("1710034065001", talon.getRucContador());
        assertEquals("1710034065", talon.getNumeroIdentificacion());
        // One line for each of the three operations in the sample annex.
        assertEquals(3, talon.getLineas().size());
        TalonOpre.Linea linea = talon.getLineas().get(0);
        assertEquals("ANDES TRADING S.A.|ARGENTINA|VENTA DE INVENTARIOS|PRECIO COMPARABLE NO CONTROLADO|150000.00",
                linea.getDenominacion() + "|" + linea.getPais() + "|" + linea.getOperacion() + "|" + linea.getMetodo() + "|"
                        + linea.getValor());
        // The second operation uses no method, so its lookup in the methods catalog gives null.
        assertNull(talon.getLineas().get(1).getMetodo());

        File otro = File.createTempFile("anexo", ".xml");
        otro.deleteOnExit();
        // Replaces every occurrence of the registered RUC, making the copy belong to an informante
        // with no taxpayer.
        Files.write(otro.toPath(), new String(Files.readAllBytes(Paths.get(ANEXO)), "UTF-8").replace(RUC, "1760001550001").getBytes("UTF-8"));
        TalonOpre sinRegistro = servicio.generarTalon(otro.getPath());
        assertEquals("1760001550001", sinRegistro.getNumeroRuc());
        assertEquals(3, sinRegistro.getLineas().size());
        // Without a taxpayer these fields stay null, while the lines are still built.
        assertNull(sinRegistro.getRazonSocial());
        assertNull(sinRegistro.getRucContador());
        assertNull(sinRegistro.getNumeroIdentificacion());

        // A missing file yields null rather than an exception.
        assertNull(servicio.generarTalon("no-existe.xml"));
    }
}
