/*
 * Command-line example that gets either the validation service or the talon service from
 * BeanFactory and prints its result for one annex file. main picks the branch from the first
 * argument and passes the second as the file path.
 */
package ec.gov.sri.dimm.opre.v01;

import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarTalon;
import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Critica;

import java.util.Collection;

/**
 * Does the host program's part: takes the services from BeanFactory and runs them on an annex file.
 * Usage: validar ARCHIVO | talon ARCHIVO
 */
public class EjemploOpre
{
    public static void main(String[] args)
    {
        // Any argument count other than two prints the usage and ends.
        if (args.length != 2)
        {
            System.out.println("Uso: validar ARCHIVO | talon ARCHIVO");
        }
        else if ("validar".equals(args[0]))
        {
            OpreServicioValidacion servicio = (OpreServicioValidacion) BeanFactory.getBean("servicioValidacionOpre");
            Collection<Critica> criticas = servicio.validarArchivo(args[1]);
            // Prints either the no-criticas message or the count, e.g. "3 criticas:", and then
            // lists each one.
            System.out.println(criticas.isEmpty() ? "El anexo no tiene criticas." : criticas.size() + " criticas:");
            for (Critica critica : criticas)
            {
                System.out.println(critica.getSeveridad() + ": " + critica.getMensaje().trim());
            }
        }
        else
        {
            OpreServicioGenerarTalon servicio = (OpreServicioGenerarTalon) BeanFactory.getBean("servicioGenerarTalonOpre");
            TalonOpre talon = servicio.generarTalon(args[1]);
            // The service gives null when it cannot build the talon, for example for a file that
            // does not exist.
            if (talon == null)
            {
                System.out.println("No se pudo generar el talon.");
                return;
            }
            System.out.println("RUC: " + talon.getNumeroRuc() + "  Anio fiscal: " + talon.getAnioFiscal());
            // An unregistered informante leaves these fields null, and string concatenation prints
            // them as "null", as it does for a line without a method.
            System.out.println("Razon social: " + talon.getRazonSocial() + "  RUC contador: " + talon.getRucContador()
                    + "  Identificacion: " + talon.getNumeroIdentificacion());
            for (TalonOpre.Linea linea : talon.getLineas())
            {
                System.out.println(linea.getDenominacion() + " | " + linea.getPais() + " | " + linea.getOperacion() + " | "
                        + linea.getMetodo() + " | " + linea.getValor());
            }
        }
    }
}
