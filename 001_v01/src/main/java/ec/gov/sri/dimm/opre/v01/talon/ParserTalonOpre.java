/*
 * Builds a TalonOpre from an annex in one pass. parse takes the digester that ParserValidacionOpre
 * sets up, adds a rule that turns each finished operation into a line, and then copies the
 * informante and fiscal year from the parsed root. The result goes into talon only after the whole
 * parse succeeds. A failing parse therefore leaves getTalon returning what it returned before, or
 * null if nothing has been parsed yet.
 */
package ec.gov.sri.dimm.opre.v01.talon;

import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.SAXException;

/**
 * Reads an annex file into its talon. The descriptions come from the catalog maps in the
 * variables: keyPaises, keyMetodosPlenaCompetencia and, under each tipo de operacion, its codes.
 */
public class ParserTalonOpre
{
    private final VariablesGlobales variables;
    private TalonOpre talon;

    public ParserTalonOpre(VariablesGlobales variables)
    {
        this.variables = variables;
    }

    public void parse(InputStream is) throws IOException, SAXException
    {
        final TalonOpre nuevo = new TalonOpre();
        final Map<?, ?> paises = (Map<?, ?>) variables.getVariable("keyPaises");
        final Map<?, ?> metodos = (Map<?, ?>) variables.getVariable("keyMetodosPlenaCompetencia");

        // The operation rule is added after crearDigester's rules. Digester calls end methods in
        // reverse order of addition, so this rule runs before those rules finish with the same
        // operation.
        Digester digester = ParserValidacionOpre.crearDigester();
        // Runs when an operation ends, while the operation and its company are on the stack.
        digester.addRule(ParserValidacionOpre.OPERACION, new Rule()
        {
            @Override
            public void end(String namespace, String name)
            {
                OperacionXml operacion = (OperacionXml) getDigester().peek();
                EmpresaXml empresa = (EmpresaXml) getDigester().peek(1);
                // The codes map is looked up under the operation's tipo as the variable key. A
                // code missing from a map yields a null description. A tipo with no map leaves
                // codigos null, and the get on it throws.
                Map<?, ?> codigos = (Map<?, ?>) variables.getVariable(operacion.getTipoOperacion());
                nuevo.getLineas().add(new TalonOpre.Linea(empresa.getDenominacion(),
                        (String) paises.get(empresa.getCodigoPais()),
                        (String) codigos.get(operacion.getCodTipoOperacion()),
                        (String) metodos.get(operacion.getMetPlenaComp()), operacion.getValor()));
            }
        });

        FormularioXml formulario = (FormularioXml) digester.parse(is);
        nuevo.setNumeroRuc(formulario.getInformante());
        nuevo.setAnioFiscal(formulario.getAnioFiscal());
        talon = nuevo;
    }

    public TalonOpre getTalon()
    {
        return talon;
    }
}
