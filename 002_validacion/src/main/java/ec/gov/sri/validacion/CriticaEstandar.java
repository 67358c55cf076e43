/*
 * An immutable finding whose code, severity and message are fixed by the constructor; none of them
 * is checked for null or range.
 */
package ec.gov.sri.validacion;

public class CriticaEstandar implements Critica {

	private final long codigo;
	private final Severidad severidad;
	private final String mensaje;

	public CriticaEstandar(long codigo, Severidad severidad, String mensaje) {
		this.codigo = codigo;
		this.severidad = severidad;
		this.mensaje = mensaje;
	}

	@Override
	public long getCodigo() {
		return this.codigo;
	}

	@Override
	public Severidad getSeveridad() {
		return this.severidad;
	}

	@Override
	public String getMensaje() {
		return this.mensaje;
	}
}
