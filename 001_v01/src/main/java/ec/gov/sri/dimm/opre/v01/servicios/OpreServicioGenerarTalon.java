/*
 * Builds the talon for the annex file at path; the tests expect null for a missing file.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.talon.TalonOpre;

public interface OpreServicioGenerarTalon
{
    TalonOpre generarTalon(String path);
}
